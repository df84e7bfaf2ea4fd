/*
 * A repeatable annotation declaring a required Kotlin version with its level, message, error code
 * and version kind. SOURCE retention keeps it out of compiled classes.
 */
package platform

import kotlin.internal.RequireKotlinVersionKind

@Repeatable
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY, AnnotationTarget.CONSTRUCTOR, AnnotationTarget.TYPEALIAS)
@SinceKotlin("1.2")
annotation class RequiresKotlinVersion(
    val version: String,
    val level: DeprecationLevel = DeprecationLevel.ERROR,
    val message: String = "",
    val errorCode: Int = -1,
    val versionKind: RequireKotlinVersionKind = RequireKotlinVersionKind.LANGUAGE_VERSION,
)
