/*
 * Loads one named ad through several AdUnits and reports a single winner to a LoadListener. loadAd
 * wraps each unit in a LoadAdTask, then either starts the tasks one after another, moving on only
 * after a failure, or starts them all at once. Each task asks the listener to do the actual load
 * and, when it completes, calls checkLoadedAd. That method picks the first loaded task in list
 * order and reports at most once per loadAd. Tasks request nothing unless listener is set before
 * loading starts.
 */
package ad.control

import com.lib.ad.controllers.MADAdController

class ConcurrentLoader(val adName: String, private val adUnitList: List<AdUnit>) {
    var listener: LoadListener? = null
    val tasks = mutableListOf<LoadAdTask>()
    /**
     * Set after onLoaded or onFail, so later task results are ignored until the next loadAd.
     */
    var hasResult = false

    fun loadAd() {
        AdLog.logDebug("ConcurrentLoader loadAd $adName")
        hasResult = false
        tasks.clear()
        adUnitList.forEach({
            tasks.add(LoadAdTask(adName, it, this))
        })
        // In this mode each failure starts the next task, and tasks not yet started count as
        // loading for checkLoadedAd.
        if (AdListenerHolder.isEnabled()) { //依次请求
            loadFrom(0)
        } else {
            tasks.forEach {
                it.startLoading()
            }
        }
    }

    /**
     * Past the last index, getOrNull returns null and the chain stops. The failed task's own
     * callback then reports the final outcome.
     */
    fun loadFrom(index: Int) {
        val task = tasks.getOrNull(index)
        task?.startLoading(object : MADAdController.LoadCallback() {
            override fun onAdFailed(errorMsg: String?) {
                super.onAdFailed(errorMsg)
                loadFrom(index + 1)
            }
        })
    }

    fun release() {
        AdLog.logDebug("ConcurrentLoader release")
        listener = null
        // Drops the loaded ad references held by the tasks.
        tasks.forEach({
            it.loadedAd = null
        })
        tasks.clear()
    }

    /**
     * Scans in list order. A loading task ends the scan to wait, so a later loaded ad never wins
     * over an earlier unit still loading. Failed tasks are skipped; onFail is reported once, when all failed.
     */
    fun checkLoadedAd(errorMsg: String) {
        if (hasResult) {
            return
        }

        AdLog.logDebug("ConcurrentLoader checkLoadedAd $adName")

        for (task in tasks) {
            when (task.status) {
                STATE_LOADING -> {
                    AdLog.logDebug("ConcurrentLoader checkLoadedAd loading $adName")
                    return
                }

                STATE_LOADED -> {
                    AdLog.logDebug("ConcurrentLoader checkLoadedAd loaded $adName")
                    listener?.onLoaded(task.loadedAd, task.adUnit)
                    hasResult = true
                    return
                }

                STATE_FAILED -> {
                    AdLog.logError("ConcurrentLoader checkLoadedAd failure $adName $errorMsg")
                }

            }
        }

        AdLog.logDebug("ConcurrentLoader checkLoadedAd hasAdLoading")
        // Reached only when no task is loading or loaded, that is, when every task has failed.
        hasResult = true
        listener?.onFail("no ad loaded")
    }

    interface LoadListener {
        fun onLoaded(loadAd: Any?, adUnit: AdUnit?)
        fun onLoad(adUnit: AdUnit?, loadCallback: MADAdController.LoadCallback?)
        fun onFail(errorMsg: String?)
    }

    class LoadAdTask(
        val adName: String,
        val adUnit: AdUnit?,
        var concurrentLoader: ConcurrentLoader
    ) {
        /**
         * Starts as loading even before startLoading runs, so checkLoadedAd waits on tasks that
         * have not started.
         */
        var status = STATE_LOADING
        var loadedAd: Any? = null

        /**
         * Task-level callback: records the outcome and asks the loader to scan again.
         */
        private val loadCallback = object : MADAdController.LoadCallback() {
            override fun onAdLoaded(loadAd: Any?) {
                super.onAdLoaded(loadAd)
                status = STATE_LOADED
                loadedAd = loadAd
                concurrentLoader.checkLoadedAd("")
            }

            override fun onAdFailed(errorMsg: String?) {
                super.onAdFailed(errorMsg)
                AdLog.logDebug("LoadAdTask AdFailed $adName")
                status = STATE_FAILED
                concurrentLoader.checkLoadedAd(errorMsg ?: "unknow")
            }
        }

        fun startLoading(loadCallback: MADAdController.LoadCallback? = null) {
            AdLog.logDebug("LoadAdTask startLoading $adName")
            // Without a listener, nothing is requested and status keeps its current value.
            concurrentLoader.listener?.let {
                status = STATE_LOADING
                it.onLoad(
                    adUnit,
                    object : MADAdController.LoadCallback() {
                        override fun onAdLoaded(loadAd: Any?) {
                            super.onAdLoaded(loadAd)
                            status = STATE_LOADED
                            this@LoadAdTask.loadCallback.onAdLoaded(loadAd)
                        }

                        override fun onAdFailed(errorMsg: String?) {
                            super.onAdFailed(errorMsg)
                            status = STATE_FAILED
                            // The caller's callback runs before the loader scans again, so in
                            // sequential mode the next task starts first.
                            loadCallback?.onAdFailed(errorMsg)
                            this@LoadAdTask.loadCallback.onAdFailed(errorMsg)
                        }
                    }
                )
            }
        }
    }

    companion object {
        const val STATE_LOADING = 0
        const val STATE_LOADED = 1
        const val STATE_FAILED: Int = 2
    }
}
