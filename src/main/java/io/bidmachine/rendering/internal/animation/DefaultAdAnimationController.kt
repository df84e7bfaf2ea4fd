/*
 * Keeps one ViewAnimation per view id and plays it on request for ad elements and phases. Each
 * public call launches a coroutine on the background dispatcher, switches to the main dispatcher
 * to get the view, and stops quietly if the view is null. An animation must be registered under
 * the view's id by addAndPrepare before animate or prepareAndAnimate can use it. If no animation
 * is registered, those calls just run onStart and then onEnd. remove and removeAll cancel
 * animations and drop them from the map.
 */
package io.bidmachine.rendering.internal.animation

import android.view.View
import io.bidmachine.rendering.internal.AdElement
import io.bidmachine.rendering.internal.AdPhase
import io.bidmachine.rendering.internal.CoroutineDispatchers
import io.bidmachine.rendering.model.AnimationEventType
import io.bidmachine.util.awaitLayout
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class DefaultAdAnimationController(
    private val coroutineScope: CoroutineScope,
    private val coroutineDispatchers: CoroutineDispatchers
) : AdAnimationController {

    /**
     * Keyed by View.id, so a second registration under the same id replaces the first. It is a
     * concurrent map because it is read and written from coroutines launched on the background
     * dispatcher.
     */
    private val animations = ConcurrentHashMap<Int, ViewAnimation>()

    /**
     * Returns false when no animation is registered for the id, as well as when the registered one
     * is idle.
     */
    override fun isAnimating(id: Int): Boolean {
        val animationByView = animations[id]
        return animationByView?.isAnimating() ?: false
    }

    override fun addAndPrepare(
        adElement: AdElement,
        skipAnimation: Boolean,
        eventType: AnimationEventType
    ) {
        // Returns before any work is done. If the element has no view yet, the coroutine ends and
        // nothing is registered.
        coroutineScope.launch(coroutineDispatchers.background) {
            val view = adElement.getViewImmediate() ?: return@launch
            // skipAnimation is handed to the factory here, unlike the phase variant below, which
            // passes only the animation type.
            val animation = AdManager.createAnimation(adElement.animationType, skipAnimation)
            addAndPrepare(view, animation, eventType, adElement.shouldAwaitLayout())
        }
    }

    override fun addAndPrepare(
        adPhase: AdPhase,
        eventType: AnimationEventType
    ) {
        coroutineScope.launch(coroutineDispatchers.background) {
            val view = adPhase.getViewGroupImmediate() ?: return@launch
            val animation = AdManager.createAnimation(adPhase.animationType)
            // Phases always wait for layout; elements decide through shouldAwaitLayout.
            addAndPrepare(view, animation, eventType, true)
        }
    }

    suspend fun addAndPrepare(
        view: View,
        animation: ViewAnimation,
        eventType: AnimationEventType,
        awaitLayout: Boolean
    ) {
        // The entry is stored before the layout wait, so isAnimating and animate can already find
        // it while this coroutine is still suspended.
        animations[view.id] = animation
        if (awaitLayout) {
            view.awaitLayoutImmediate()
        }
        // When awaitLayout is true, prepare runs only after the view has been laid out.
        animation.prepare(view, eventType)
    }

    override fun prepareAndAnimate(
        adElement: AdElement,
        eventType: AnimationEventType,
        skip: Boolean,
        onStart: Runnable?,
        onEnd: Runnable?
    ) {
        coroutineScope.launch(coroutineDispatchers.background) {
            val view = adElement.getViewImmediate() ?: return@launch
            val awaitLayout = adElement.shouldAwaitLayout()
            prepareAndAnimate(view, eventType, skip, awaitLayout, onStart, onEnd)
        }
    }

    override fun animate(
        adElement: AdElement,
        eventType: AnimationEventType,
        skip: Boolean,
        onStart: Runnable?,
        onEnd: Runnable?
    ) {
        coroutineScope.launch(coroutineDispatchers.background) {
            val view = adElement.getViewImmediate() ?: return@launch
            val awaitLayout = adElement.shouldAwaitLayout()
            animate(view, eventType, skip, awaitLayout, onStart, onEnd)
        }
    }

    /**
     * Calls prepare again before animating, whereas animate relies on the state left by an earlier
     * addAndPrepare.
     */
    suspend fun prepareAndAnimate(
        view: View,
        eventType: AnimationEventType,
        skip: Boolean,
        awaitLayout: Boolean,
        onStart: Runnable?,
        onEnd: Runnable?
    ) {
        // Without a registered animation the callbacks are still invoked.
        val animation = animations[view.id]
        // With no registered animation, onStart and onEnd run back to back on the current
        // background context, not on the main dispatcher.
        if (animation == null) {
            onStart?.run()
            onEnd?.run()
        } else {
            if (awaitLayout) {
                view.awaitLayoutImmediate()
            }
            animation.prepare(view, eventType)
            animation.animate(view, eventType, onStart, onEnd, skip)
        }
    }

    suspend fun animate(
        view: View,
        eventType: AnimationEventType,
        skip: Boolean,
        awaitLayout: Boolean,
        onStart: Runnable?,
        onEnd: Runnable?
    ) {
        // Without a registered animation the callbacks are still invoked.
        val animation = animations[view.id]
        if (animation == null) {
            onStart?.run()
            onEnd?.run()
        } else {
            if (awaitLayout) {
                view.awaitLayoutImmediate()
            }
            animation.animate(view, eventType, onStart, onEnd, skip)
        }
    }

    override fun animate(
        adPhase: AdPhase,
        eventType: AnimationEventType,
        skip: Boolean,
        onStart: Runnable?,
        onEnd: Runnable?
    ) {
        coroutineScope.launch(coroutineDispatchers.background) {
            val view = adPhase.getViewGroupImmediate() ?: return@launch
            val animation = animations[view.id]
            if (animation == null) {
                onStart?.run()
                onEnd?.run()
            } else {
                // Unlike the element path, the phase path waits for layout unconditionally before
                // animating.
                view.awaitLayoutImmediate()
                animation.animate(view, eventType, onStart, onEnd, skip)
            }
        }
    }

    override fun remove(adElement: AdElement) {
        coroutineScope.launch(coroutineDispatchers.background) {
            val view = adElement.getViewImmediate() ?: return@launch
            removeAnimation(view)
        }
    }

    override fun remove(adPhase: AdPhase) {
        coroutineScope.launch(coroutineDispatchers.background) {
            val view = adPhase.getViewGroupImmediate() ?: return@launch
            removeAnimation(view)
        }
    }

    override fun removeAll() {
        coroutineScope.launch(coroutineDispatchers.background) {
            // Cancels every animation before clearing, so none keeps running after its entry is
            // gone.
            animations.forEach { it.value.cancel() }
            animations.clear()
        }
    }

    suspend fun removeAnimation(view: View) {
        // remove returns null when the id was never registered, and then nothing is cancelled.
        val removedAnimation = animations.remove(view.id)
        removedAnimation?.cancel()
    }

    /**
     * Waits for layout on the main dispatcher and suspends the calling coroutine until it
     * completes.
     */
    private suspend fun View.awaitLayoutImmediate() = withContext(coroutineDispatchers.main) {
        awaitLayout()
    }

    /**
     * Reads the view on the main dispatcher; a null result makes the callers above end their
     * coroutine early.
     */
    private suspend fun AdElement.getViewImmediate() = withContext(coroutineDispatchers.main) {
        getView()
    }

    private suspend fun AdPhase.getViewGroupImmediate() = withContext(coroutineDispatchers.main) {
        getViewGroup()
    }

}
