package app.bubble;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import meta.KotlinRetention;

@Retention(RetentionPolicy.SOURCE)
@KotlinRetention(AnnotationRetention.SOURCE)
public @interface SourceOnly {}
