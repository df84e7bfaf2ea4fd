/*
 * Static helpers for local files: quiet closing, creating and recursively deleting directories,
 * choosing a cache directory, saving a bitmap into the device media store, reading a text file,
 * extracting a zip archive and copying a file. getCacheDirectory falls back in stages from a
 * folder under the external storage root to the context's first external cache and then its
 * internal cache, and getSubCacheDirectory builds on it. Most failures are logged through LogUtils
 * and turned into null, false or a fallback; readFileToString and copyFile throw instead.
 */
package com.game.paint.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.game.paint.GameApplication;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {

  public static final String logTag = "h";

  /**
   * cursor关闭，io流关闭，即释放
   */
  public static void closeQuietly(@Nullable final Closeable closeable) {
    // Only IOException from close is swallowed; a null argument is a no-op, and unchecked
    // exceptions still reach the caller.
    try {
      if (closeable != null) {
        closeable.close();
      }
    } catch (IOException ignored) {
    }
  }

  /**
   * 确认目录存在，如果目录不存在，进行文件夹创建
   */
  public static boolean ensureDirectory(File dir) {
    if (dir == null) {
      return false;
    }
    if (dir.exists() && dir.isDirectory()) {
      return true;
    }
    // Reached when the path is missing or is a regular file; in the file case mkdirs returns
    // false, so callers learn the directory is unusable.
    return dir.mkdirs();
  }


  /**
   * 删除本地缓存文件
   */
  public static void deleteRecursively(File file) {
    if (!file.exists()) {
      return;
    }
    // Children go first because File.delete removes a directory only once it is empty.
    if (file.isDirectory()) {
      for (File child : file.listFiles()) {
        deleteRecursively(child);
      }
    }
    file.delete();
  }

  /**
   * 得到缓存目录
   */
  public static File getCacheDirectory(@NonNull Context ctx) {
    try {
      // First choice is a cache folder under the external storage root, named by the application's
      // data folder; any exception here falls through to the next stage.
      String path = Environment.getExternalStorageDirectory() + "/Android/data/" + GameApplication.instance.getDataFolderName() + "/cache";
      File file = new File(path);
      if (file.exists() && file.isDirectory()) {
        return file;
      } else if (file.mkdirs()) {
        return file;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      File[] cacheArray = null;
      cacheArray = ContextCompat.getExternalCacheDirs(ctx);
      if ((cacheArray == null || cacheArray.length == 0) || cacheArray[0] == null) {
        return ctx.getCacheDir();
      } else {
        // more than 1 cache directory may be present, e.g. removable SDCard.
        // normally, let's use the first return value
        File cacheToUse = cacheArray[0];
        // The ensureDirectory result is not checked, so this directory is returned even if it
        // could not be created.
        ensureDirectory(cacheToUse);
        return cacheToUse;
      }
    } catch (Throwable t) {
      LogUtils.logErrorWithTrace(logTag, "fail to get cache dir", t);
    }
    return ctx.getCacheDir();
  }

  public static File getSubCacheDirectory(@NonNull Context ctx, @NonNull String subFolderName) {
    File retFile = getCacheDirectory(ctx);
    File subFolder = new File(retFile, subFolderName);
    // Creation is not checked; the subfolder is returned either way.
    ensureDirectory(subFolder);
    return subFolder;
  }

  /**
   * 保持图片到相册
   */
  public static final String saveImageToGallery(ContentResolver cr, Bitmap source, String title,
                                                String description) {
    // The media store row is inserted with this metadata before any pixels are written, so each
    // later failure path deletes it again.
    ContentValues values = new ContentValues();
    values.put(MediaStore.Images.Media.TITLE, title);
    values.put(MediaStore.Images.Media.DESCRIPTION, description);
    values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

    Uri url = null;
    String stringUrl = null;

    try {
      url = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
      if (url == null) {
        return null;
      }

      if (source == null) {
        LogUtils.logError(logTag, "Failed to create thumbnail, removing original");
        cr.delete(url, null, null);
        url = null;
      } else {
        OutputStream imageOut = cr.openOutputStream(url);
        try {
          // Encodes as JPEG at quality 90 straight into the row's stream; the finally block closes
          // it even if compression throws.
          source.compress(Bitmap.CompressFormat.JPEG, 90, imageOut);
        } finally {
          imageOut.close();
        }
        // Asks the media store for the row's MINI_KIND thumbnail; the returned bitmap is
        // discarded.
        MediaStore.Images.Thumbnails.getThumbnail(cr, ContentUris.parseId(url),
                MediaStore.Images.Thumbnails.MINI_KIND, null);
      }
    } catch (Exception e) {
      LogUtils.logErrorWithTrace(logTag, "Failed to insert image", e);
      // Any exception after the insert removes the half-written row, and null is returned.
      if (url != null) {
        cr.delete(url, null, null);
        url = null;
      }
    }

    if (url != null) {
      stringUrl = url.toString();
    }

    return stringUrl;
  }

  /**
   * file exists
   */
  public static boolean fileExists(String path) {
    if (TextUtils.isEmpty(path)) {
      return false;
    }
    File file = new File(path);
    return file.exists();
  }

  /**
   * file to string
   */
  public static String readFileToString(@NonNull String filePath) throws IOException, ClassNotFoundException {
    String content = null;
    BufferedReader br = null;
    try {
      File file = new File(filePath);
      StringBuilder strBuilder = new StringBuilder();
      String sCurrentLine;
      br = new BufferedReader(new FileReader(file));

      // readLine strips each terminator and '\n' is appended instead, so CRLF files come back with
      // LF endings, non-empty content always ends in a newline, and an empty file yields an empty
      // string.
      while ((sCurrentLine = br.readLine()) != null) {
        strBuilder.append(sCurrentLine).append('\n');
      }
      content = strBuilder.toString();
    } catch (IOException e) {
      LogUtils.logError(logTag, "Fail to load from file cache: " + e);
      e.printStackTrace();
      // Logged and then rethrown, so callers still see the failure.
      throw e;
    } finally {
      try {
        if (br != null) {
          br.close();
        }
      } catch (IOException ex) {
        LogUtils.logError(logTag, "Fail to close file cache: " + ex);
        ex.printStackTrace();
      }
    }
    return content;

  }

  public static boolean unzip(String zipname, String path) {
    LogUtils.logDebug(logTag, "unpackZip, zipname: " + zipname + ", path: " + path);
    int BUFFER = 1024;
    FileInputStream in = null;
    ZipInputStream zin = null;
    FileOutputStream out = null;
    try {
      in = new FileInputStream(zipname);
      zin = new ZipInputStream(new BufferedInputStream(in));

      ZipEntry entry;
      byte[] b = new byte[BUFFER];
      String basePath = new File(path).getCanonicalPath();
      while ((entry = zin.getNextEntry()) != null) {
        String entryName = entry.getName();

        // skip entries that would be written outside the target folder
        String entryPath = new File(path + entryName).getCanonicalPath();
        // Entry paths are built by plain concatenation, so path must end with a separator; e.g.
        // path "/d/out/" and entry "../x" give "/d/x", which fails this check and is skipped.
        if (!entryPath.equals(basePath) && !entryPath.startsWith(basePath + File.separator)) {
          continue;
        }

        if (entry.isDirectory()) {
          File folder = new File(path + entryName);
          folder.mkdirs();
        } else {
          out = new FileOutputStream(path + entryName);
          int nb;
          // Reads to the end of the current entry only, since ZipInputStream reports -1 at each
          // entry boundary.
          while ((nb = zin.read(b)) != -1) {
            out.write(b, 0, nb);
          }
          out.close();
          zin.closeEntry();
        }
      }
      zin.close();
      return true;
    } catch (IOException e) {
      e.printStackTrace();
      LogUtils.logVerboseWithTrace(logTag, "unpackZip fail", e);
      // Any I/O error aborts extraction with false; files already written stay on disk.
      return false;
    } finally {
      closeQuietly(out);
      closeQuietly(zin);
      closeQuietly(in);
    }
  }

  public static void copyFile(File src, File dest) throws IOException {
    InputStream is = new FileInputStream(src);
    try {
      // dest is created or overwritten; the nested finally blocks close the output before the
      // input, and the input even if opening the output throws.
      OutputStream os = new FileOutputStream(dest);
      try {
        byte[] buf = new byte[1024];
        int len;
        while ((len = is.read(buf)) > 0) {
          os.write(buf, 0, len);
        }
      } finally {
        os.close();
      }
    } finally {
      is.close();
    }
  }
}
