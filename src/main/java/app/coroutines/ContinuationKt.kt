/*
 * Supplies pass-through hooks: asContinuation returns its argument unchanged, and both frame hooks
 * do nothing.
 */
package app.coroutines

import kotlin.coroutines.Continuation

@SinceKotlin("1.3")
public fun <T> asContinuation(completion: Continuation<T>): Continuation<T> =
    completion

@SinceKotlin("1.3")
public fun enterFrame(frame: Continuation<*>) {}

@SinceKotlin("1.3")
public fun exitFrame(frame: Continuation<*>) {}
