/*
 * Downloads a URL to a file through one shared Fetch instance for a caller-supplied taskId, and
 * reports progress, success and failure through DownloadListener. download() first looks through
 * Fetch's existing downloads for one with the same request id, URL and file. A running one only
 * gets a new listener, and a completed one is removed and reported as a success. A failed one is
 * enqueued again as is, and any other status is removed first and then enqueued again. Two maps
 * shared by all calls link each Fetch request id to a taskId and to a weakly held RequestListener.
 * RequestListener forwards events only while a taskId is mapped, and it clears both maps in
 * onRemoved, which the completion, error, cancel and delete events reach by calling fetch.remove.
 */
package download

import com.game.paint.utils.AppContextProvider
import com.game.paint.utils.LogUtils
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.NetworkType
import com.tonyodev.fetch2.Priority
import com.tonyodev.fetch2.PrioritySort
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2.Status
import com.tonyodev.fetch2core.DownloadBlock
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration
import com.tonyodev.fetch2.FetchListener
import java.lang.ref.WeakReference

object DownloadManager {

    private val TAG = DownloadManager::class.java.simpleName
    /**
     * Runs one download at a time with no automatic retries and orders the queue with
     * PrioritySort.DESC. It retries when the network returns, starts enqueued requests
     * automatically and reports progress at most every 100 ms.
     */
    private val defaultConfig = FetchConfiguration.Builder(AppContextProvider.getContext())
        .setDownloadConcurrentLimit(1)
        .setAutoRetryMaxAttempts(0)
        .enableLogging(false)
        .setPrioritySort(PrioritySort.DESC)
        .enableRetryOnNetworkGain(true)
        .enableAutoStart(true)
        .enableFileExistChecks(false)
        .setProgressReportingInterval(100L)
        .build()

    /**
     * resumeAll runs once, when this object is first initialized, and resumes downloads left
     * paused in Fetch.
     */
    private val fetch: Fetch = Fetch.Impl.getInstance(defaultConfig).apply { resumeAll() }

    /**
     * Maps request id to the caller's taskId. An entry is added only after enqueueing succeeds and
     * removed in RequestListener.onRemoved.
     */
    private val requestTaskIds = mutableMapOf<Int, String>()

    /**
     * Holds at most one listener per request id, weakly, so that addListener can find and detach
     * the previous listener.
     */
    private val listenersById = mutableMapOf<Int, WeakReference<FetchListener>>()

    /**
     * Formats an error as its enum name followed by its numeric value, so an error named X with
     * value 3 gives X(3); it is used only in onError logging.
     */
    private fun describeError(e: Error): String {
        return "${e.name}(${e.value})"
    }

    private val onEnqueued: (Request) -> Unit = {
        LogUtils.logDebug(TAG, "enqueue id: ${it.id}")
    }

    /**
     * The throwable can be null, and then the logged message reads null.
     */
    private val onEnqueueError: (Error) -> Unit = {
        LogUtils.logDebug(TAG, "enqueue error ${it.throwable?.message}")
    }

    /**
     * Finds a request id by scanning for taskId among the map's values, then lists all Fetch
     * downloads and pauses and resumes the one with that id. It does nothing when taskId is not
     * mapped.
     */
    fun checkTaskStatus(taskId: String) {
        for ((index, item) in requestTaskIds) {
            if (item == taskId) {
                fetch.getDownloads { downloadList ->
                    for (download in downloadList) {
                        LogUtils.logDebug(TAG, "checkDownloadStatus id: ${download.id} Status: ${download.status}")
                        if (download.id == index) {
                            LogUtils.logDebug(TAG, "checkDownloadStatus matched id: ${download.id}, taskId $taskId Status: ${download.status}")
                            fetch.pause(download.id)
                            fetch.resume(download.id)
                            break
                        }
                    }
                }
                // Only the first request id mapped to taskId is handled.
                break
            }
        }
    }

    /**
     * HIGH priority puts this request ahead of lower ones under the DESC sort, and NetworkType.ALL
     * lets it run on any connection.
     */
    fun download(taskId: String, downloadUrl: String, saveFile: String, listener: DownloadListener) {
        val request = Request(downloadUrl, saveFile).apply {
            priority = Priority.HIGH
            networkType = NetworkType.ALL
        }
        LogUtils.logDebug(TAG, "download request.id = ${request.id}, taskId $taskId  $listener")
        // Every decision happens inside this callback: attach a listener and return, report
        // success and return, or fall through to startDownload.
        fetch.getDownloads { downloadList ->
            LogUtils.logDebug(TAG, "getDownloads downloadList ${downloadList.size} ")
            for (download in downloadList) {
                if (download.id == request.id && download.url == request.url && download.file == request.file) {
                    when (download.status) {
                        // A FAILED entry is not removed; the break below leads straight to
                        // enqueueing the same request again.
                        Status.FAILED -> {
                            LogUtils.logDebug(TAG, "Already in download queue and Status: FAILED")
                        }
                        Status.DOWNLOADING -> {
                            LogUtils.logDebug(TAG, "Already in download queue and Status: DOWNLOADING, need to add listener")
                            // Only the listener is swapped, and requestTaskIds keeps the taskId
                            // mapped at the first enqueue, so later events report that earlier
                            // taskId.
                            addListener(request, listener)
                            return@getDownloads //ignore, wait for the download complete
                        }
                        Status.COMPLETED -> {
                            LogUtils.logDebug(TAG, "onCompleted id: ${download.id}, downloaded before")
                            // Removing the entry fires onRemoved in any RequestListener still
                            // registered for this id, which clears both maps.
                            fetch.remove(download.id)
                            listener.onDownloadSuccess(taskId)
                            return@getDownloads
                        }
                        else -> {
                            LogUtils.logDebug(TAG, "Already in download queue and Status: ${download.status}. remove and restart")
                            // Statuses such as queued or paused are dropped so that the enqueue
                            // below starts over.
                            fetch.remove(download.id)
                        }
                    }
                    // Only the first matching entry is handled.
                    break
                }
            }
            LogUtils.logDebug(TAG, "Start downloading request.id = ${request.id}, taskId $taskId")
            // Reached when nothing matched, after a FAILED entry, or after another status was
            // removed.
            startDownload(taskId, request, listener)
        }
    }

    /**
     * Replaces any listener already registered for this request id, so that one request reports to
     * one DownloadListener.
     */
    private fun addListener(request: Request, listener: DownloadListener) {
        val requestListener = RequestListener(request, listener)
        listenersById[request.id]?.get()?.let { fetch.removeListener(it) }
        listenersById[request.id] = WeakReference(requestListener)
        fetch.addListener(requestListener)
    }

    /**
     * The listener is attached before enqueueing, but the taskId is mapped only in the success
     * callback. Progress, success or failure events that arrive before that mapping are dropped by
     * the requestTaskIds checks in RequestListener.
     */
    private fun startDownload(taskId: String, request: Request, listener: DownloadListener) {
        addListener(request, listener)
        fetch.enqueue(request,
            { requestTaskIds[request.id] = taskId; onEnqueued(it) },
            { error ->
                onEnqueueError(error)
                // The same request enqueued just before still runs and reports to the listener above.
                if (!requestTaskIds.containsKey(request.id)) {
                    // Detaches the listener and reports the enqueue error once, with this call's
                    // taskId.
                    listenersById.remove(request.id)?.get()?.let { fetch.removeListener(it) }
                    listener.onDownloadFailed(taskId, error, error.throwable)
                }
            }
        )
    }

    /**
     * The id check at the top of every callback makes each instance handle only the request it was
     * created for and ignore events for other downloads.
     */
    class RequestListener(
        private val mRequest: Request,
        private val listener: DownloadListener
    ) : FetchListener {

        override fun onAdded(download: Download) {
            if (download.id == mRequest.id) {
                LogUtils.logDebug(TAG, "onAdded id: ${download.id}  $listener")
            }
        }

        override fun onCompleted(download: Download) {
            if (download.id == mRequest.id) {
                LogUtils.logDebug(TAG, "onCompleted id: ${download.id} $listener")
                // taskId is still mapped here because map cleanup happens only in onRemoved.
                requestTaskIds[download.id]?.also {
                    listener.onDownloadSuccess(it)
                }
                // Removing the entry after success leads to onRemoved, which unmaps the task and
                // unregisters this listener.
                fetch.remove(download.id)
            }
        }

        override fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long) {
            if (download.id == mRequest.id) {
                LogUtils.logDebug(TAG, "onProgress progress: ${download.progress}, etaInMilliSeconds $etaInMilliSeconds, downloadedBytesPerSecond $downloadedBytesPerSecond $listener")
                // Forwards download.progress unchanged, and only once the taskId is mapped.
                requestTaskIds[download.id]?.also {
                    listener.onDownloading(it, download.progress)
                }
            }
        }

        override fun onPaused(download: Download) {
            if (download.id == mRequest.id) {
                LogUtils.logDebug(TAG, "onPaused id: ${download.id}")
            }
        }

        /**
         * The only place where both maps are cleared and this listener is unregistered; the other
         * callbacks that end a download arrive here through fetch.remove.
         */
        override fun onRemoved(download: Download) {
            if (download.id == mRequest.id) {
                LogUtils.logDebug(TAG, "onRemoved id: ${download.id}  $listener")
                requestTaskIds.remove(download.id)
                listenersById.remove(download.id)
                fetch.removeListener(this)
            }
        }

        override fun onQueued(download: Download, waitingOnNetwork: Boolean) {
            if (download.id == mRequest.id) {
                LogUtils.logDebug(TAG, "onQueued id: ${download.id}  $listener")
            }
        }

        override fun onStarted(download: Download, downloadBlocks: List<DownloadBlock>, totalBlocks: Int) {
            if (download.id == mRequest.id) {
                LogUtils.logDebug(TAG, "onStarted id: ${download.id}")
            }
        }

        override fun onDownloadBlockUpdated(download: Download, downloadBlock: DownloadBlock, totalBlocks: Int) {
            if (download.id == mRequest.id) {
                LogUtils.logDebug(TAG, "onDownloadBlockUpdated id: ${download.id}  $listener")
            }
        }

        override fun onCancelled(download: Download) {
            if (download.id == mRequest.id) {
                LogUtils.logDebug(TAG, "onCancelled id: ${download.id}  $listener")
                // A cancelled download is removed without notifying the DownloadListener.
                fetch.remove(download.id)
            }
        }

        override fun onResumed(download: Download) {
            if (download.id == mRequest.id) {
                LogUtils.logDebug(TAG, "onResumed id: ${download.id}")
            }
        }

        override fun onWaitingNetwork(download: Download) {
            if (download.id == mRequest.id) {
                LogUtils.logDebug(TAG, "onWaitingNetwork id: ${download.id}  $listener")
            }
        }

        override fun onDeleted(download: Download) {
            if (download.id == mRequest.id) {
                LogUtils.logDebug(TAG, "onDeleted id: ${download.id}  $listener")
                // A deleted download is also removed silently, which ends in onRemoved.
                fetch.remove(download.id)
            }
        }

        /**
         * Failure is reported only while a taskId is mapped. The removal that follows clears that
         * state, so a later download() call for the same request starts a fresh enqueue.
         */
        override fun onError(download: Download, error: Error, throwable: Throwable?) {
            if (download.id == mRequest.id) {
                val errorStr = describeError(error)
                LogUtils.logDebug(TAG, "onError id: ${download.id}, error $errorStr  $listener")
                requestTaskIds[download.id]?.also {
                    listener.onDownloadFailed(it, error, throwable)
                }
                fetch.remove(download.id)
            }
        }
    }

    /**
     * Every callback receives a caller's taskId, either from the current call or the one mapped
     * earlier for the same request id, and never the Fetch id.
     */
    interface DownloadListener {
        fun onDownloading(taskId: String, progress: Int)

        fun onDownloadSuccess(taskId: String)

        fun onDownloadFailed(taskId: String, error: Error, throwable: Throwable?)
    }
}
