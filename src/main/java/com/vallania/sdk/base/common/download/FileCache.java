/*
 * Maps download URLs to files under an app-private "vallania" directory and keeps an in-memory
 * index of each URL's download metadata. The root directory is created on demand, and its "cache"
 * subfolder holds each media file next to a sibling header file named with the "-header" suffix.
 * loadAndCheckCache reads that header from disk into the index and judges it. existCacheSync
 * judges only what is already indexed. A cached entry counts as usable only if it has not expired
 * against server time and has reached the requested percentage of its total length.
 */
package com.vallania.sdk.base.common.download;

import android.net.Uri;
import android.text.TextUtils;

import com.vallania.sdk.ads.interstitialads.ErrorFormatter;
import com.vallania.sdk.base.common.download.model.DownloadModel;
import com.vallania.sdk.base.common.download.utils.CacheInitTask;
import com.vallania.sdk.base.common.download.utils.DownloadModelReader;
import com.vallania.sdk.base.common.download.utils.DownloadUtils;
import com.vallania.sdk.base.common.executor.TaskExecutor;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.AppContextHolder;
import com.vallania.sdk.base.common.util.FileUtils;
import com.vallania.sdk.base.common.util.StreamUtils;
import com.vallania.sdk.base.manager.ServerClock;
import com.vallania.sdk.base.manager.SdkConfigHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;

/**
 * On-disk cache rooted at the app's files dir under "vallania", with "persistent" and "cache"
 * subfolders, plus an in-memory index of download headers keyed by URL.
 */
public class FileCache {
    /**
     * In-memory index from URL to the model last read or reported for it. Keys always equal the
     * model's own url, because updateDownloadModel refuses mismatches. ConcurrentHashMap rejects
     * null keys and values, so callers go through updateDownloadModel, which filters both.
     */
    public static final ConcurrentHashMap<String, DownloadModel> downloadModels = new ConcurrentHashMap<>();

    public static File getRootDir() {
        // Stays null if the context lookup throws; callers that dereference the result then fail
        // inside their own try blocks.
        File file = null;
        try {
            String rootPath = AppContextHolder.getInstance().getContext().getFilesDir().getAbsolutePath() + File.separator + "vallania";
            file = new File(rootPath);
            if (!file.exists()) {
                // The mkdirs result is ignored, so the returned File may name a directory that
                // could not be created.
                file.mkdirs();
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, ErrorFormatter.format("    >> [FileCache] getRootDir Failed: ", e));
        }
        return file;
    }

    public static void initCache() {
        // The three directories are created synchronously on the calling thread, so they exist
        // before CacheInitTask runs on the executor.
        try {
            getRootDir();
            getPersistentDir();
            getCacheDir();
            TaskExecutor.execute(new CacheInitTask());
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, ErrorFormatter.format("    >> [FileCache]  initCache Failed: ", e));
        }
    }

    public static File getPersistentDir() {
        try {
            // If getRootDir returned null, this throws a NullPointerException; it is caught, and
            // the method returns null.
            String filePath = getRootDir().getAbsolutePath() + File.separator + "persistent";
            File file = new File(filePath);
            FileUtils.ensureDir(filePath);
            return file;
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, ErrorFormatter.format("    >> [FileCache] getPersistentDir Failed: ", e));
        }
        return null;
    }

    public static File getCacheFile(String url) {
        return getCacheFileWithSuffix(url, null);
    }

    public static File getCacheFileWithSuffix(String url, String suffix) {
        try {
            String path = getFilePathWithSuffix(url, suffix);
            // getFilePathWithSuffix signals "no usable path" with null in some cases and with an
            // empty string after an exception; isEmpty covers both.
            if (TextUtils.isEmpty(path)) {
                return null;
            }

            File file = new File(path);

            DownloadUtils.prepareFile(file);
            return file;
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, ErrorFormatter.format("    >> [FileCache]  getCacheFileWithSuffix Failed: ", e));
        }
        return null;
    }

    /**
     * Synchronized on the class, so concurrent disk reads and index updates through this method
     * run one at a time. Returns false when either the media file or its header file is missing,
     * when the header cannot be read, or when isDownloadValid rejects it. On every successful read
     * the index is refreshed as a side effect, including removal when the reader yields null.
     */
    public static synchronized boolean loadAndCheckCache(int targetProgress, String url) {
        try {
            File mediaFile = getCacheFile(url);
            File headerFile = getCacheFileWithSuffix(url , "-header");
            if (!FileUtils.exists(headerFile) || !FileUtils.exists(mediaFile)) {
                VallaniaLog.log("FileCache", VallaniaLog.AdLogEvent.CUSTOM, "existCache, no cache, header or content not exists   url = " + url);
                return false;
            }

            DownloadUtils.prepareFile(headerFile);
            DownloadUtils.prepareFile(mediaFile);
            DownloadModel downloadModel = DownloadModelReader.read(headerFile);
            updateDownloadModel(url, downloadModel);
            return isDownloadValid(downloadModel, targetProgress);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, "    >> [FileCache]  existCacheSync Failed: " + e + "   url = " + url);
        }
        return false;
    }

    public static boolean isDownloadValid(DownloadModel downloadModel, int targetProgress) {
        try {
            VallaniaLog.log("FileCache", VallaniaLog.AdLogEvent.CUSTOM, "isDownloadValid, downloadModel = " + downloadModel);
            if (downloadModel == null) {
                return false;
            }
            long updateStamp = downloadModel.updateStamp;
            long expirationAge = downloadModel.expirationAge;
            // Expiry applies only when both values are positive. For example, updateStamp 1000
            // plus expirationAge 500 gives 1500, which is below a server time of 1600, so the
            // entry is rejected.
            if (updateStamp > 0 && expirationAge > 0) {
                ReentrantReadWriteLock configLock = SdkConfigHolder.configLock;
                if (updateStamp + expirationAge < ServerClock.instance.currentTimeMillis()) {
                    VallaniaLog.log("FileCache", VallaniaLog.AdLogEvent.CUSTOM, "isDownloadValid, no cache, cache file is timeout   url = " + downloadModel.url);
                    return false;
                }
            }

            // The division is done in double and then truncated, so 1023 of 1024 bytes gives 99,
            // and a target of 100 then fails. If totalLength is 0, dividing 0 by 0 gives NaN,
            // which casts to 0, while a positive length divided by 0 gives Infinity, which casts
            // to Integer.MAX_VALUE.
            int progress = (int) (((double) downloadModel.downloadedLength / downloadModel.totalLength) * 100);
            boolean hasCache = progress >= targetProgress;
            if (hasCache) {
                VallaniaLog.log("FileCache", VallaniaLog.AdLogEvent.CUSTOM, "isDownloadValid, has cache    url = " + downloadModel.url);
            } else {
                VallaniaLog.log("FileCache", VallaniaLog.AdLogEvent.CUSTOM, "isDownloadValid, no cache, currentProgress is less than target   url = " + downloadModel.url);
            }
            return hasCache;
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, ErrorFormatter.format("    >> [FileCache]  isDownloadValid Failed: ", e));
        }
        return false;
    }

    /**
     * Touches no files; it answers only from entries already placed in the index by
     * loadAndCheckCache or updateDownloadModel, so an unloaded URL reports false.
     */
    public static boolean existCacheSync(int targetProgress, String url) {
        try {
            if (!downloadModels.containsKey(url)) {
                return false;
            }
            DownloadModel downloadModel = downloadModels.get(url);
            return isDownloadValid(downloadModel, targetProgress);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, ErrorFormatter.format("    >> [FileCache]  existCacheSync Failed: ", e));
        }
        return false;
    }

    /**
     * A null model evicts the URL's entry. A model whose url differs from the key is silently
     * ignored, which keeps the index consistent with the models it holds.
     */
    public static void updateDownloadModel(String k, DownloadModel downloadModel) {
        try {
            if (TextUtils.isEmpty(k)) {
                return;
            }
            if (downloadModel == null) {
                downloadModels.remove(k);
                return;
            }
            if (!TextUtils.equals(k, downloadModel.url)) {
                return;
            }
            downloadModels.put(k, downloadModel);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, ErrorFormatter.format("    >> [FileCache]  updateDownloadModel Failed: ", e));
        }
    }

    public static String getFilePathWithSuffix(String path, String suffix) {
        File cacheDir = getCacheDir();
        String filePath = "";
        try {
            File file;
            // URLs beginning with "http" are mapped into the cache directory. Anything else is
            // parsed as a Uri, and its path is used directly as a local file.
            if (path.startsWith("http")) {
                HashMap<String, String> pathList = DownloadUtils.parseUrl(path);
                String pathPrefix = pathList.get("path");
                String filename = pathList.get("name");
                if (TextUtils.isEmpty(filename)) {
                    return null;
                }
                String fileName = TextUtils.isEmpty(suffix) ? filename : filename + suffix;
                // parseUrl supplies the "path" and "name" entries. The path prefix is concatenated
                // straight onto the file name, so any separator has to come from the prefix
                // itself.
                file = new File(cacheDir, pathPrefix + fileName);
                // Rejects names that resolve outside the cache directory, for example a prefix
                // containing "../". When cacheDir is null the check is skipped.
                if (cacheDir != null && !isInsideDir(cacheDir, file)) {
                    return null;
                }
            } else {
                Uri uri = Uri.parse(path);
                if (TextUtils.isEmpty(uri.getPath())) {
                    return null;
                }

                if (TextUtils.isEmpty(suffix)) {
                    file = new File(uri.getPath());
                } else {
                    file = new File(uri.getPath() + "-header");
                }
            }
            filePath = file.getPath();
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, ErrorFormatter.format("    >> [FileCache]  getFilePathWithSuffix Failed: ", e));
        }
        return filePath;
    }

    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String target = file.getCanonicalPath();
        // The trailing separator stops a sibling with a shared prefix from matching: with base
        // "/x/cache", the target "/x/cache2/f" does not start with "/x/cache/".
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }

    public static File getCacheDir() {
        try {
            String imagePath = getRootDir().getAbsolutePath() + File.separator + "cache";
            File file = new File(imagePath);
            FileUtils.ensureDir(imagePath);
            return file;
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, ErrorFormatter.format("    >> [FileCache] getFileDir Failed: ", e));
        }
        return null;
    }

    public static String getCacheFileType(String url) {
        try {
            File mediaFile = getCacheFile(url);
            File headerFile = getCacheFileWithSuffix(url, "-header");
            // Requires both files, mirroring loadAndCheckCache. The header is parsed as a JSON
            // object, and optString yields an empty string when "Content-Type" is absent.
            if (FileUtils.exists(mediaFile) && FileUtils.exists(headerFile)) {
               FileInputStream headerFileInputStream = null;
                if (headerFile != null && headerFile.exists()) {
                    headerFileInputStream = new FileInputStream(headerFile);
                }
               FileInputStream stream = headerFileInputStream;
               if(stream == null){
                   return null;
               }
               String headerStr = StreamUtils.readString(stream);
               if(TextUtils.isEmpty(headerStr)){
                   return null;
               }
               JSONObject headerJsonObj = new JSONObject(headerStr);
               return headerJsonObj.optString("Content-Type");
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, ErrorFormatter.format("    >> [FileCache]  getCacheFileType Failed: ", e));
        }
        return null;
    }

}
