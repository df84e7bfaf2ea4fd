/*
 * Adapts a Kotlin function to a LiveData Observer: onChanged simply calls it, and equality and
 * hashing both go through the wrapped function, so two wrappers of equal functions count as the
 * same observer.
 */
package com.game.paint.activity

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<T>(val function: (T) -> Unit) : Observer<T>, FunctionAdapter {

    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            // Bound references to the same method on the same receiver compare equal in Kotlin, so
            // wrappers of ::onX built at different times match here.
            getFunctionDelegate() == other.functionDelegate
        } else {
            false
        }
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun onChanged(value: T) {
        function(value)
    }
}
