package com.game.paint.manager.resource

import com.game.paint.utils.LogUtils
import io.reactivex.disposables.Disposable
import of.d_2

/**
 * Anim loading is optional, so only errors are acted on, and only by logging.
 */
class TaskAnimObserver : d_2 {

    override fun b(d: Disposable) {

    }

    override fun onComplete() {

    }

    override fun onError(e: Throwable) {
        LogUtils.logVerbose("tag_data", "handleTaskAnim failed: ${e.message}")
    }

}
