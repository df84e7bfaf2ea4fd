package app.bubble;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.n_2;

@Retention(RetentionPolicy.RUNTIME)
@n_2
public @interface RuntimeRetained {}
