/*
 * Adapts a callback into a function value that runs it on invoke.
 */
package com.game.paint.activity

class ColorDoneAnimationAction(
    private val afterAnimCallback: () -> Unit
) : () -> Unit {

    override fun invoke() {
        afterAnimCallback.invoke()
    }
}
