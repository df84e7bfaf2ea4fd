/*
 * Deduplicates concurrent downloads of the same URL and fans each result out to every caller that
 * asked for that URL. startDownload first checks the on-disk cache under a per-URL lock and
 * answers at once on a full, valid hit. Otherwise it queues the caller's listener in
 * pendingListeners and calls download. download starts a request only if the URL is not already in
 * downloadingUrls, so later callers merely wait in the queue. notifyPendingListeners later
 * delivers one result to all queued listeners for a URL and clears them.
 */
package com.vallania.sdk.base.common.download;

import android.text.TextUtils;

import com.vallania.sdk.ads.interstitialads.ErrorFormatter;
import com.vallania.sdk.base.common.download.internal.DownloadRequestRegistry;
import com.vallania.sdk.base.common.download.request.DownloadRequest;
import com.vallania.sdk.base.common.executor.TaskExecutor;
import com.vallania.sdk.base.common.logging.VallaniaLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class FileDownloadManager {
    /**
     * URLs with a request already started. Membership is checked and added under this queue's
     * monitor so that only one caller per URL gets past download's guard.
     */
    public static final ConcurrentLinkedQueue<String> downloadingUrls = new ConcurrentLinkedQueue<>();
    /**
     * Plain HashMap, so every read and write goes through synchronized (pendingListeners).
     */
    public static final HashMap<String, List<FileDownloadListener>> pendingListeners = new HashMap<>();
    /**
     * One ReentrantLock per URL, serialising cache checks for the same URL while leaving different
     * URLs independent.
     */
    public static final ConcurrentHashMap<String, Lock> urlLocks = new ConcurrentHashMap<>();

    public static void downloadFileAsync(String url, FileDownloadListener downloadListener) {
        // Returns immediately; the work runs later through DownloadTask on the shared executor.
        TaskExecutor.execute(new DownloadTask(url, downloadListener));
    }

    public static void downloadFile(String url, FileDownloadListener downloadListener) {
        try {
            startDownload(url, downloadListener);
        } catch (Exception e) {
            logMessage("downloadFile catch " + url);
        }
    }

    public static void logMessage(String msg) {
        try {
            VallaniaLog.log(VallaniaLog.SdkLogEvent.CUSTOM, msg);
        } catch (Exception ignored) {
        }
    }

    public static void startDownload(String url, FileDownloadListener downloadListener) {
        logMessage("downloadFile start download url " + url);

        // Rejected before getLock, which would return null for an empty URL and make lock() throw.
        if (TextUtils.isEmpty(url)) {
            callbackFinishListener(downloadListener, null, "url is empty");
            return;
        }


        Lock lock = getLock(url);
        try {
            lock.lock();
            // Requires 100 percent, so a partially downloaded file falls through to a new
            // download. On a hit, the listener gets onProgress(100), when the file exists,
            // followed by onFinished, and the URL's lock is dropped from the map.
            if (FileCache.loadAndCheckCache(100, url)) {
                File cacheFile = FileCache.getCacheFile(url);
                if (cacheFile != null && cacheFile.exists()) {
                    callbackProgressListener(downloadListener, 100);
                }
                logMessage("downloadFile, has cache and cache is valid, url = " + url);
                callbackFinishListener(downloadListener, cacheFile, null);
                removeUrlLock(url);
                return;
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [FileDownloadManager]  downloadFile Failed: " + e);
        } finally {
            // Unlocks the local reference, so it still releases correctly after removeUrlLock has
            // removed the map entry.
            lock.unlock();
        }

        // The listener is queued before download is called, so it is in place by the time the
        // request is started.
        addPendingListener(url, downloadListener);

        download(url);
    }

    public static void addPendingListener(String url, FileDownloadListener downloadListener) {
        if (downloadListener == null) {
            return;
        }

        try {
            synchronized (pendingListeners) {
                List<FileDownloadListener> pendingTask = pendingListeners.get(url);

                if (pendingTask == null) {
                    pendingTask = new ArrayList<>();
                    pendingListeners.put(url, pendingTask);
                }

                pendingTask.add(downloadListener);
                logMessage("downloadFile addToPendingTask FileDownloadListener.size()  = " + pendingTask.size());
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ErrorFormatter.format("    >> [FileDownloadManager]  addToPendingTask Failed: ", e));
        }
    }

    public static void notifyPendingListeners(String url, File file, String error) {
        try {
            // Callbacks run while this monitor is held, so a concurrent addPendingListener for the
            // same URL blocks until every listener has been notified and the list has been
            // removed. That caller then starts a fresh list.
            synchronized (pendingListeners) {
                List<FileDownloadListener> pendingTask = pendingListeners.get(url);
                if (pendingTask == null || pendingTask.isEmpty()) {
                    return;
                }

                for (FileDownloadListener downloadListener : pendingTask) {
                    if (downloadListener == null) {
                        continue;
                    }
                    // Progress 100 is sent only when a real file exists, so error results reach
                    // listeners through onFinished alone.
                    if (file != null && file.exists()) {
                        callbackProgressListener(downloadListener, 100);
                    }
                    callbackFinishListener(downloadListener, file, error);
                }

                // Removing the list after delivery means a second notification for the same URL
                // finds nothing and returns without calling anyone.
                pendingListeners.remove(url);
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ErrorFormatter.format("    >> [FileDownloadManager]  callbackPendingTaskFinished Failed: ", e));
        }
    }

    private static void callbackFinishListener(FileDownloadListener downloadListener, File file, String error) {
        if (downloadListener == null) {
            return;
        }

        // Exceptions thrown by listener code are logged and swallowed, so one failing listener
        // does not stop the rest of the loop in notifyPendingListeners.
        try {
            downloadListener.onFinished(file, error);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ErrorFormatter.format("    >> [FileDownloadManager]  callbackFinishListener Failed: ", e));
        }
    }

    private static void callbackProgressListener(FileDownloadListener downloadListener, int progress) {
        if (downloadListener == null) {
            return;
        }

        try {
            downloadListener.onProgress(progress);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ErrorFormatter.format("    >> [FileDownloadManager]  callbackProgressListener Failed: ", e));
        }
    }

    private static void download(String url) {
        try {
            synchronized (downloadingUrls) {
                if (downloadingUrls.contains(url)) {
                    logMessage("downloadFile, but the url is downloading, " + url);
                    return;
                }

                downloadingUrls.add(url);
            }
            logMessage("downloadFile start downloading " + url);

            // Reuses a request already held in the registry for this URL, if there is one; either
            // way, it receives fresh listener and callback objects bound to this URL.
            DownloadRequest request = DownloadRequestRegistry.instance.requests.get(url);
            if (request == null) {
                request = new DownloadRequest(url);
            }
            request.progressListener = new RequestProgressListener(url);
            request.start(new DownloadCallback(url));
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ErrorFormatter.format("    >> [FileDownloadManager]  download Failed: ", e));
        }
    }

    private static Lock getLock(String url) {
        Lock lock = null;
        try {
            if (!TextUtils.isEmpty(url)) {
                // The synchronized block keeps two threads from each creating a different lock for
                // the same URL.
                synchronized (urlLocks) {
                    lock = urlLocks.get(url);
                    if (lock == null) {
                        lock = new ReentrantLock();
                        urlLocks.put(url, lock);
                    }
                }
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ErrorFormatter.format("    >> [FileDownloadManager]  getLock Failed: ", e));
        }
        return lock;
    }

    public static void removeUrlLock(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                urlLocks.remove(url);
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ErrorFormatter.format("    >> [FileDownloadManager]  removeLock Failed: ", e));
        }
    }


    /**
     * onProgress has an empty default, so implementers must supply only onFinished. On success,
     * onFinished receives the file and a null message; on failure, the file may be null and the
     * message carries the error text.
     */
    public interface FileDownloadListener {
        void onFinished(File file, String message);

        default void onProgress(int progress) {
        }
    }
}
