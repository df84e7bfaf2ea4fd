/*
 * Marker annotation that Java and Kotlin keep only in source. It is therefore absent from class
 * files and cannot be seen by reflection.
 */
package app.bubble;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;


@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
public @interface SourceOnly {}
