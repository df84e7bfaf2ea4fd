/*
 * Holds the fixed messages used for invalid bubble input: a bad target activity, a bad icon, or a
 * bad stack key. INSTANCE is the single shared holder.
 */
package app.bubble;

import org.jetbrains.annotations.NotNull;

public final class ErrorMessages {
    public static final ErrorMessages INSTANCE = new ErrorMessages();

    @NotNull
    public static final String INVALID_TARGET_ACTIVITY = "Invalid target activity provided.";

    @NotNull
    public static final String INVALID_BUBBLE_ICON = "Invalid bubble icon provided.";

    @NotNull
    public static final String INVALID_STACK_KEY = "Invalid stack key provided.";
}
