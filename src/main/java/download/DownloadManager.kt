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
import de.d_2
import de.l_2
import java.lang.ref.WeakReference

/**
 * Shared single instance; both maps below are keyed by the request id.
 */
object DownloadManager {

    private val TAG = DownloadManager::class.java.simpleName
    private val defaultConfig = de.e.a_2(AppContextProvider.getContext())
        .l(1)
        .i(0)
        .c(false)
        .w(PrioritySort.DESC)
        .g(true)
        .e(true)
        .f(false)
        .x(100L)
        .a()

    private val fetch: d_2 = d_2.a.c(defaultConfig).apply { Z() }

    /**
     * Maps request id to the caller's taskId. An entry is added only after enqueueing succeeds and
     * removed in RequestListener.h.
     */
    private val requestTaskIds = mutableMapOf<Int, String>()

    /**
     * Held weakly, so this map alone does not keep a listener reachable. There is at most one
     * listener per request id.
     */
    private val listenersById = mutableMapOf<Int, WeakReference<l_2>>()

    private fun describeError(e: Error): String {
        return "${e.name}(${e.e()})"
    }

    private val onEnqueued: (Request) -> Unit = {
        LogUtils.logDebug(TAG, "enqueue id: ${it.id}")
    }

    private val onEnqueueError: (Error) -> Unit = {
        LogUtils.logDebug(TAG, "enqueue error ${it.d()?.message}")
    }

    /**
     * Nothing happens if taskId was never enqueued or its entry is already cleared.
     */
    fun checkTaskStatus(taskId: String) {
        for ((index, item) in requestTaskIds) {
            if (item == taskId) {
                fetch.d1 { downloadList ->
                    for (download in downloadList) {
                        LogUtils.logDebug(TAG, "checkDownloadStatus id: ${download.id} Status: ${download.status}")
                        if (download.id == index) {
                            LogUtils.logDebug(TAG, "checkDownloadStatus matched id: ${download.id}, taskId $taskId Status: ${download.status}")
                            fetch.p0(download.id)
                            fetch.j1(download.id)
                            break
                        }
                    }
                }
                // Only the first request id mapped to this taskId is handled.
                break
            }
        }
    }

    fun download(taskId: String, downloadUrl: String, saveFile: String, listener: DownloadListener) {
        val request = Request(downloadUrl, saveFile).apply {
            priority = Priority.HIGH
            networkType = NetworkType.ALL
        }
        LogUtils.logDebug(TAG, "download request.id = ${request.id}, taskId $taskId  $listener")
        fetch.d1 { downloadList ->
            LogUtils.logDebug(TAG, "getDownloads downloadList ${downloadList.size} ")
            for (download in downloadList) {
                // An earlier entry counts only if its id, url and file all equal this request's.
                if (download.id == request.id && download.url == request.url && download.file == request.file) {
                    when (download.status) {
                        // FAILED is not removed first; it falls through to the break and is
                        // enqueued again.
                        Status.FAILED -> {
                            LogUtils.logDebug(TAG, "Already in download queue and Status: FAILED")
                        }
                        // Already running, so the new listener is attached and no second enqueue
                        // happens.
                        Status.DOWNLOADING -> {
                            LogUtils.logDebug(TAG, "Already in download queue and Status: DOWNLOADING, need to add listener")
                            addListener(request, listener)
                            return@d1 //ignore, wait for the download complete
                        }
                        // Finished earlier, so the caller hears of success at once and the entry
                        // is dropped; nothing new starts.
                        Status.COMPLETED -> {
                            LogUtils.logDebug(TAG, "onCompleted id: ${download.id}, downloaded before")
                            fetch.remove(download.id)
                            listener.onCompleted(taskId)
                            return@d1
                        }
                        else -> {
                            LogUtils.logDebug(TAG, "Already in download queue and Status: ${download.status}. remove and restart")
                            fetch.remove(download.id)
                        }
                    }
                    break
                }
            }
            LogUtils.logDebug(TAG, "Start downloading request.id = ${request.id}, taskId $taskId")
            // Reached when nothing matched, and after the FAILED or fallback branches.
            startDownload(taskId, request, listener)
        }
    }

    private fun addListener(request: Request, listener: DownloadListener) {
        val requestListener = RequestListener(request, listener)
        listenersById[request.id]?.get()?.let { fetch.I(it) }
        listenersById[request.id] = WeakReference(requestListener)
        fetch.x0(requestListener)
    }

    private fun startDownload(taskId: String, request: Request, listener: DownloadListener) {
        addListener(request, listener)
        fetch.Y0(request,
            { requestTaskIds[request.id] = taskId; onEnqueued(it) },
            { onEnqueueError(it) }
        )
    }

    /**
     * Handles events only for its own request id. Caller callbacks need a taskId in requestTaskIds
     * and stay silent without one.
     */
    class RequestListener(
        private val mRequest: Request,
        private val listener: DownloadListener
    ) : l_2 {

        override fun f(download: Download) {
            if (download.id == mRequest.id) {
                LogUtils.logDebug(TAG, "onAdded id: ${download.id}  $listener")
            }
        }

        override fun r(download: Download) {
            if (download.id == mRequest.id) {
                LogUtils.logDebug(TAG, "onCompleted id: ${download.id} $listener")
                // taskId is still mapped here because map cleanup happens only in h.
                requestTaskIds[download.id]?.also {
                    listener.onCompleted(it)
                }
                fetch.remove(download.id)
            }
        }

        override fun b(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long) {
            if (download.id == mRequest.id) {
                LogUtils.logDebug(TAG, "onProgress progress: ${download.progress}, etaInMilliSeconds $etaInMilliSeconds, downloadedBytesPerSecond $downloadedBytesPerSecond $listener")
                requestTaskIds[download.id]?.also {
                    listener.onProgress(it, download.progress)
                }
            }
        }

        override fun y(download: Download) {
            if (download.id == mRequest.id) {
                LogUtils.logDebug(TAG, "onPaused id: ${download.id}")
            }
        }

        /**
         * After this, callbacks for the id find no taskId and stay silent.
         */
        override fun h(download: Download) {
            if (download.id == mRequest.id) {
                LogUtils.logDebug(TAG, "onRemoved id: ${download.id}  $listener")
                requestTaskIds.remove(download.id)
                listenersById.remove(download.id)
                fetch.I(this)
            }
        }

        override fun p(download: Download, waitingOnNetwork: Boolean) {
            if (download.id == mRequest.id) {
                LogUtils.logDebug(TAG, "onQueued id: ${download.id}  $listener")
            }
        }

        override fun c(download: Download, downloadBlocks: List<DownloadBlock>, totalBlocks: Int) {
            if (download.id == mRequest.id) {
                LogUtils.logDebug(TAG, "onStarted id: ${download.id}")
            }
        }

        override fun d(download: Download, downloadBlock: DownloadBlock, totalBlocks: Int) {
            if (download.id == mRequest.id) {
                LogUtils.logDebug(TAG, "onDownloadBlockUpdated id: ${download.id}  $listener")
            }
        }

        override fun n(download: Download) {
            if (download.id == mRequest.id) {
                LogUtils.logDebug(TAG, "onCancelled id: ${download.id}  $listener")
                fetch.remove(download.id)
            }
        }

        override fun o(download: Download) {
            if (download.id == mRequest.id) {
                LogUtils.logDebug(TAG, "onResumed id: ${download.id}")
            }
        }

        override fun t(download: Download) {
            if (download.id == mRequest.id) {
                LogUtils.logDebug(TAG, "onWaitingNetwork id: ${download.id}  $listener")
            }
        }

        override fun x(download: Download) {
            if (download.id == mRequest.id) {
                LogUtils.logDebug(TAG, "onDeleted id: ${download.id}  $listener")
                fetch.remove(download.id)
            }
        }

        /**
         * The caller is notified before the entry is removed, while the taskId is still mapped.
         */
        override fun a(download: Download, error: Error, throwable: Throwable?) {
            if (download.id == mRequest.id) {
                val errorStr = describeError(error)
                LogUtils.logDebug(TAG, "onError id: ${download.id}, error $errorStr  $listener")
                requestTaskIds[download.id]?.also {
                    listener.onFailed(it, error, throwable)
                }
                fetch.remove(download.id)
            }
        }
    }

    interface DownloadListener {
        fun onProgress(taskId: String, progress: Int)

        fun onCompleted(taskId: String)

        fun onFailed(taskId: String, error: Error, throwable: Throwable?)
    }
}
