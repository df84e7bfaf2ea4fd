// Stand-in for Fetch2 (com.tonyodev.fetch2, not served): only the members the app calls; downloads
// are done by OkHttp on a pool of `concurrentLimit` threads, listeners hear of them on the main
// thread. The download list lives in memory.
package com.tonyodev.fetch2;

import android.os.Handler;
import android.os.Looper;

import com.tonyodev.fetch2core.DownloadBlock;
import com.tonyodev.fetch2core.Func;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

public interface Fetch {
    void getDownloads(Func<List<Download>> func);

    void enqueue(Request request, Func<Request> func, Func<Error> func2);

    void addListener(FetchListener listener);

    void removeListener(FetchListener listener);

    void pause(int id);

    void resume(int id);

    void remove(int id);

    void resumeAll();

    class Impl implements Fetch {
        private static Impl instance;

        private final OkHttpClient client = new OkHttpClient();
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final ExecutorService executor;
        private final long progressInterval;
        private final Map<Integer, Item> downloads = Collections.synchronizedMap(new LinkedHashMap<>());
        private final List<FetchListener> listeners = new CopyOnWriteArrayList<>();

        private Impl(FetchConfiguration configuration) {
            executor = Executors.newFixedThreadPool(configuration.concurrentLimit);
            progressInterval = configuration.progressReportingIntervalMillis;
        }

        /**
         * The first configuration wins: later calls return the same instance and their
         * configuration is ignored, whereas Fetch2's Impl.getInstance builds a new instance for
         * each call.
         */
        public static synchronized Fetch getInstance(FetchConfiguration configuration) {
            if (instance == null) {
                instance = new Impl(configuration);
            }
            return instance;
        }

        private interface Event {
            void send(FetchListener listener);
        }

        private void post(Event event) {
            mainHandler.post(() -> {
                for (FetchListener listener : listeners) {
                    event.send(listener);
                }
            });
        }

        @Override
        public void getDownloads(Func<List<Download>> func) {
            List<Download> list;
            synchronized (downloads) {
                list = new ArrayList<>(downloads.values());
            }
            mainHandler.post(() -> func.call(list));
        }

        @Override
        public void enqueue(Request request, Func<Request> func, Func<Error> func2) {
            Item item = new Item(request);
            if (downloads.containsKey(request.getId())) {
                mainHandler.post(() -> func2.call(Error.UNKNOWN));
                return;
            }
            downloads.put(request.getId(), item);
            mainHandler.post(() -> func.call(request));
            post(l -> l.onAdded(item));
            start(item);
        }

        private void start(Item item) {
            item.status = Status.QUEUED;
            post(l -> l.onQueued(item, false));
            item.future = executor.submit(() -> run(item));
        }

        private void run(Item item) {
            if (item.status != Status.QUEUED) return;
            item.status = Status.DOWNLOADING;
            // Every download is reported as one block with an empty block list, where Fetch2
            // reports the parallel chunks it really splits a download into.
            post(l -> l.onStarted(item, new ArrayList<DownloadBlock>(), 1));
            okhttp3.Request httpRequest = new okhttp3.Request.Builder().url(item.getUrl()).build();
            File file = new File(item.getFile());
            try (okhttp3.Response response = client.newCall(httpRequest).execute()) {
                if (!response.isSuccessful()) {
                    fail(item, response.code() == 404 ? Error.HTTP_NOT_FOUND : Error.REQUEST_NOT_SUCCESSFUL,
                            new RuntimeException("HTTP " + response.code() + " " + item.getUrl()));
                    return;
                }
                ResponseBody body = response.body();
                if (body == null) {
                    fail(item, Error.EMPTY_RESPONSE_FROM_SERVER, null);
                    return;
                }
                long total = body.contentLength();
                File parent = file.getParentFile();
                if (parent != null) parent.mkdirs();
                long done = 0;
                long lastReport = 0;
                long startTime = System.currentTimeMillis();
                // The file is opened without append, so a download resumed after pause starts
                // again from its first byte and overwrites what was written; Fetch2 continues a
                // paused download from where it stopped.
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (item.status != Status.DOWNLOADING) return;
                        out.write(buffer, 0, n);
                        done += n;
                        item.progress = total > 0 ? (int) (done * 100 / total) : -1;
                        long now = System.currentTimeMillis();
                        if (now - lastReport >= progressInterval) {
                            lastReport = now;
                            long elapsed = Math.max(1, now - startTime);
                            long speed = done * 1000 / elapsed;
                            long eta = total > 0 && speed > 0 ? (total - done) * 1000 / speed : -1;
                            post(l -> l.onProgress(item, eta, speed));
                        }
                    }
                }
                item.progress = 100;
                item.status = Status.COMPLETED;
                post(l -> l.onCompleted(item));
            } catch (SocketTimeoutException e) {
                fail(item, Error.CONNECTION_TIMED_OUT, e);
            } catch (UnknownHostException e) {
                fail(item, Error.UNKNOWN_HOST, e);
            } catch (Exception e) {
                fail(item, Error.UNKNOWN, e);
            }
        }

        private void fail(Item item, Error error, Throwable throwable) {
            item.status = Status.FAILED;
            item.error = error;
            error.setThrowable(throwable);
            post(l -> l.onError(item, error, throwable));
        }

        @Override
        public void addListener(FetchListener listener) {
            listeners.add(listener);
        }

        @Override
        public void removeListener(FetchListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void pause(int id) {
            Item item = downloads.get(id);
            if (item == null || (item.status != Status.DOWNLOADING && item.status != Status.QUEUED)) return;
            item.status = Status.PAUSED;
            // Pausing interrupts the worker thread; the read loop also stops at its next chunk
            // because the status is no longer DOWNLOADING, and it leaves a partial file behind.
            if (item.future != null) item.future.cancel(true);
            post(l -> l.onPaused(item));
        }

        @Override
        public void resume(int id) {
            Item item = downloads.get(id);
            if (item == null || item.status != Status.PAUSED) return;
            post(l -> l.onResumed(item));
            start(item);
        }

        @Override
        public void remove(int id) {
            Item item = downloads.remove(id);
            if (item == null) return;
            Status previous = item.status;
            item.status = Status.REMOVED;
            if (previous == Status.DOWNLOADING || previous == Status.QUEUED) {
                if (item.future != null) item.future.cancel(true);
            }
            post(l -> l.onRemoved(item));
        }

        @Override
        public void resumeAll() {
            List<Item> items;
            synchronized (downloads) {
                items = new ArrayList<>(downloads.values());
            }
            for (Item item : items) {
                // Items that are not PAUSED are skipped by resume, so only paused downloads
                // restart here.
                resume(item.getId());
            }
        }

        private static class Item implements Download {
            final Request request;
            volatile Status status = Status.ADDED;
            volatile int progress = -1;
            volatile Error error = Error.NONE;
            volatile Future<?> future;

            Item(Request request) {
                this.request = request;
            }

            @Override public int getId() { return request.getId(); }

            @Override public String getUrl() { return request.getUrl(); }

            @Override public String getFile() { return request.getFile(); }

            @Override public Status getStatus() { return status; }

            @Override public int getProgress() { return progress; }

            @Override public Error getError() { return error; }
        }
    }
}
