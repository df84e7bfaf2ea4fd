/*
 * Sends app log calls to a logcat printer and a rolling file printer from the xLog library, and
 * packs the file logs into zip archives on request. initialize must run first with isEnabled true:
 * it sets the shared enabled flag and fills the shared printer list, and until then every level
 * method returns without output. The file printer writes into the log folder of the external cache
 * directory, and each line holds a timestamp, level, version string and tag. zipLog archives that
 * folder whole, while zipAdStateLog first copies only the lines that contain given tags into a
 * sibling folder and zips those; both report through a callback.
 */
package com.android.painting.logger

import android.app.Application
import android.content.Context
import android.os.Build
import android.util.Log
import androidx.annotation.RequiresApi
import com.elvishew.xlog.LogLevel
import com.elvishew.xlog.internal.DefaultsFactory
import com.elvishew.xlog.printer.AndroidPrinter
import com.elvishew.xlog.printer.Printer
import com.elvishew.xlog.printer.file.FilePrinter
import com.elvishew.xlog.printer.file.clean.FileLastModifiedCleanStrategy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class XLogWrapper {

    companion object {

        /**
         * When false, the five level methods return at once, so records are dropped rather than
         * held for later.
         */
        private var enabled = false

        /**
         * The copy-on-write list lets level methods iterate on any thread while initialize adds to
         * it. initialize appends and never clears, so two enabled calls register each printer
         * twice and every record is written twice.
         */
        private var loggers = CopyOnWriteArrayList<Printer>()

        /**
         * Example: an INFO record with tag "Net", message "ok" and version string "1.2-b7" gives
         * "<formatted time> [INFO] [1.2-b7] [Net]  ok", with two spaces before the message; a null
         * tag prints as "null".
         */
        private fun formatLogLine(
            formatter: SimpleDateFormat,
            pkgName: String,
            timeMillis: Long,
            level: Int,
            tag: String?,
            msg: String
        ): CharSequence {
            var logLine: CharSequence
            try {
                logLine =
                    "${formatter.format(timeMillis)} [${LogLevel.getLevelName(level)}] [${pkgName}] [${tag}]  $msg"

            } catch (e: Exception) {
                e.printStackTrace()
                // If date formatting throws, the raw epoch milliseconds stand in for the time, so
                // a line is still produced.
                logLine =
                    "${timeMillis} [${LogLevel.getLevelName(level)}] [${pkgName}] [${tag}]  $msg"
            }
            return logLine
        }

        /**
         * versionTime is appended to the app's versionName; for example "1.2" and "b7" give
         * "1.2-b7", the bracketed version field of every file line.
         */
        fun initialize(application: Application, isEnabled: Boolean, versionTime: String) {
            try {

                enabled = isEnabled
                // Returning here leaves the printer list empty, and the flag stays false.
                if (!isEnabled) {
                    return
                }
                val pkgName =
                    application.packageManager.getPackageInfo(application.packageName, 0).versionName + "-$versionTime"
                // externalCacheDir can be null, and the string template then yields the relative
                // path "null/log".
                val cachePath = application.externalCacheDir?.absolutePath
                val logDir = "$cachePath/log"
                val consoleLogger = AndroidPrinter(true)
                val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())

                // The clean strategy gets one day in milliseconds (86,400,000).
                val fileLogger =
                    FilePrinter.Builder(logDir).fileNameGenerator(DefaultsFactory.createFileNameGenerator()).backupStrategy(DefaultsFactory.createBackupStrategy()).cleanStrategy(
                        FileLastModifiedCleanStrategy(
                            TimeUnit.DAYS.toMillis(
                                1L
                            )
                        )
                    ).flattener { timeMillis, level, tag, msg ->
                        formatLogLine(
                            formatter,
                            pkgName,
                            timeMillis,
                            level,
                            tag,
                            msg
                        )
                    }.build()
                // Console goes before file, so each record reaches logcat first, then the file
                // printer.
                loggers.add(consoleLogger)
                loggers.add(fileLogger)
            } catch (e: Exception) {
                // A failure such as getPackageInfo throwing is printed and swallowed; by then
                // enabled is already true, so logging runs with whatever printers were added,
                // possibly none.
                e.printStackTrace()
            }
        }

        /**
         * API O is required for File.toPath, which builds the relative entry names.
         */
        @RequiresApi(Build.VERSION_CODES.O)
        fun zipLog(context: Context, callback: (Boolean, String) -> Unit) {
            val cachePath = context.externalCacheDir?.absolutePath
            val logDirectoryPath = "$cachePath/log"
            val zipPath = "$cachePath/log.zip"
            // The work runs in GlobalScope on the IO dispatcher, so this method returns at once.
            // Failure callbacks run on that IO thread, and the final result is delivered on Main.
            GlobalScope.launch(
                Dispatchers.IO
            ) {
                try {
                    val zipFile = File(zipPath)
                    val file = File(logDirectoryPath)
                    // Deleting the old archive first makes the existence check after zipping
                    // reflect only this run.
                    if (zipFile.exists()) {
                        zipFile.delete()
                    }
                    if (!file.exists()) {
                        callback.invoke(false, "log file not exists")
                        return@launch
                    }
                    if (!file.isDirectory) {
                        callback.invoke(false, "log file not directory")
                        return@launch
                    }
                    ZipOutputStream(FileOutputStream(zipFile)).use { zos ->
                        file.walkTopDown().forEach { f ->
                            if (f == file) return@forEach
                            // Names are relative to the log folder with "/" separators, so
                            // log/sub/a.log becomes "sub/a.log"; folders get data-less entries
                            // ending in "/".
                            val zipFileName =
                                file.toPath().relativize(f.toPath()).toString().replace(File.separator, "/")
                            if (f.isDirectory) {
                                zos.putNextEntry(ZipEntry("$zipFileName/"))
                                zos.closeEntry()
                            } else {
                                zos.putNextEntry(ZipEntry(zipFileName))
                                f.inputStream().use { fis -> fis.copyTo(zos) }
                                zos.closeEntry()
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    callback.invoke(false, e.message.orEmpty())
                    return@launch
                }
                // A zip file present here means the zip stream closed without throwing, so its
                // path is returned as the success value.
                withContext(Dispatchers.Main) {
                    if (File(zipPath).exists()) {
                        callback.invoke(true, zipPath)
                    } else {
                        callback.invoke(false, "create log zip failure")
                    }
                }

            }
        }

        @RequiresApi(Build.VERSION_CODES.O)
        fun zipAdStateLog(context: Context, tags: List<String>, callback: (Boolean, String) -> Unit) {
            val cachePath = context.externalCacheDir?.absolutePath
            val logDirectoryPath = "$cachePath/log"
            // Filtered copies go to a sibling of the log folder, so they never feed back into the
            // log walk.
            val filteredLogPath = context.externalCacheDir?.absolutePath + "/log_adState"
            val zipPath = "$cachePath/log_adState.zip"
            GlobalScope.launch(
                Dispatchers.IO
            ) {
                try {
                    val zipFile = File(zipPath)
                    val file = File(logDirectoryPath)
                    val filteredDir = File(filteredLogPath)
                    if (zipFile.exists()) {
                        zipFile.delete()
                    }
                    // Clearing and recreating the filtered folder on each call keeps copies from
                    // earlier calls, made with other tags, out of the archive.
                    if(filteredDir.exists()){
                        filteredDir.deleteRecursively()
                    }
                    filteredDir.mkdirs()
                    // The old zip is already deleted and the filtered folder recreated before this
                    // check, so a missing log folder still leaves an empty filtered folder behind.
                    if (!file.exists() || !file.isDirectory) {
                        callback.invoke(false, "log dir not exist or invalid")
                        return@launch
                    }
                    // Copy only the lines that contain one of the tags, then zip the filtered copies
                    file.walkTopDown().filter { it.isFile }.forEach { inputFile ->
                        BufferedReader(InputStreamReader(inputFile.inputStream(), Charsets.UTF_8)).useLines { lines ->
                            val outputFile = File(filteredDir, inputFile.name)
                            // Output is flat: each copy lands directly in the filtered folder
                            // under the input file's name, and subfolder structure is not kept.
                            PrintWriter(outputFile.bufferedWriter()).use { writer ->
                                lines.forEach { line ->
                                    if (tags.any { line.contains(it) })
                                        // A plain substring test on any tag decides; with tags
                                        // ["AdLoad","AdShow"], a line containing "[AdShow]" is
                                        // kept once even if it matches both. An empty tags list
                                        // writes empty files.
                                        writer.println(line)

                                }

                            }
                        }

                    }
                    // Zipping mirrors zipLog, but the walk starts at the filtered folder.
                    ZipOutputStream(FileOutputStream(zipFile)).use { zos ->
                        filteredDir.walkTopDown().forEach { f ->
                            if (f == filteredDir) return@forEach
                            val zipFileName =
                                filteredDir.toPath().relativize(f.toPath()).toString().replace(File.separator, "/")
                            if (f.isDirectory) {
                                zos.putNextEntry(ZipEntry("$zipFileName/"))
                                zos.closeEntry()
                            } else {
                                zos.putNextEntry(ZipEntry(zipFileName))
                                f.inputStream().use { fis -> fis.copyTo(zos) }
                                zos.closeEntry()
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A null exception message becomes "Exception", so the callback never gets
                    // null.
                    callback.invoke(false, e.message ?: "Exception")
                    return@launch
                }
                withContext(Dispatchers.Main) {
                    if (File(zipPath).exists()) {
                        callback.invoke(true, zipPath)
                    } else {
                        callback.invoke(false, "zip failed")
                    }
                }

            }
        }

        @JvmStatic
        fun verbose(tag: String, msg: String) {
            if (!enabled) return
            loggers.forEach { it.println(Log.VERBOSE, tag, msg) }
        }

        @JvmStatic
        fun debug(tag: String, msg: String) {
            if (!enabled) return
            loggers.forEach { it.println(Log.DEBUG, tag, msg) }
        }

        @JvmStatic
        fun info(tag: String, msg: String) {
            if (!enabled) return
            loggers.forEach { it.println(Log.INFO, tag, msg) }
        }

        @JvmStatic
        fun warn(tag: String, msg: String) {
            if (!enabled) return
            loggers.forEach { it.println(Log.WARN, tag, msg) }
        }

        @JvmStatic
        fun error(tag: String, msg: String) {
            if (!enabled) return
            loggers.forEach { it.println(Log.ERROR, tag, msg) }
        }

    }
}
