/*
 * Marker annotation kept at runtime, so Java and Kotlin reflection can both see it.
 */
package app.bubble;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;


@Retention(RetentionPolicy.RUNTIME)
@kotlin.annotation.Retention
public @interface RuntimeRetained {}
