/*
 * Observes a completable task: it keeps the subscription handle on the activity, redraws the task
 * view on completion and ignores errors.
 */
package com.game.paint.activity

import io.reactivex.disposables.Disposable

import io.reactivex.CompletableObserver

class TaskObserver(
    private val activity: PaintingTaskActivity
) : CompletableObserver {

    override fun onSubscribe(d: Disposable) {
        activity.disposable = d
    }

    override fun onError(e: Throwable) = Unit

    override fun onComplete() {
        activity.taskView.invalidate()
    }
}
