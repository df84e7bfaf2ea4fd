package com.game.paint.activity

import io.reactivex.disposables.Disposable

import observer.CompletionObserver

class TaskObserver(
    private val activity: PaintingTaskActivity
) : CompletionObserver {

    override fun onSubscribe(d: Disposable) {
        // Keep the subscription on the activity.
        activity.rewardSubscription = d
    }

    /**
     * Errors are ignored. Only completion redraws the task view.
     */
    override fun onError(e: Throwable) = Unit

    override fun onComplete() {
        activity.taskView.invalidate()
    }
}
