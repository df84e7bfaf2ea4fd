/*
 * Terminal subscriber for handleTaskAnim's Completable: subscription and completion are ignored,
 * the Disposable is not kept, and errors are only logged.
 */
package com.game.paint.manager.resource

import com.game.paint.utils.LogUtils
import io.reactivex.disposables.Disposable
import io.reactivex.CompletableObserver

class TaskAnimObserver : CompletableObserver {

    override fun onSubscribe(d: Disposable) {

    }

    override fun onComplete() {

    }

    override fun onError(e: Throwable) {
        LogUtils.logVerbose("tag_data", "handleTaskAnim failed: ${e.message}")
    }

}
