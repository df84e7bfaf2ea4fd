/*
 * Configures Glide's disk cache, executors, memory cache and bitmap pool for the app. applyOptions
 * sets a 100 MB internal disk cache and raises the calculator's default memory sizes by 20%. Both
 * executors send uncaught worker errors to the error log, and the source executor's thread count
 * is capped. formatSize turns the chosen byte sizes into readable text for the debug logs.
 */
package com.game.paint.glide

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import android.widget.ImageView
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.bumptech.glide.load.engine.executor.GlideExecutor
import com.bumptech.glide.module.AppGlideModule
import com.game.paint.GameApplication
import com.game.paint.utils.LogUtils
import kotlin.math.min

@GlideModule
class PaintAppGlideModule : AppGlideModule() {
    //100M
    private val diskCacheSize: Long = (100 * 1024 * 1024).toLong()

    @Suppress("MemberVisibilityCanBePrivate")
    companion object {
        // Picks the largest unit the value reaches and drops the decimal above 100 of that unit,
        // so 1536 gives "1.5 KB" and 157286400 gives "150 MB". String.format uses the default
        // locale, so the decimal separator can differ by device.
        @SuppressLint("DefaultLocale")
        fun formatSize(bytes: Int): String {
            val kb = 1024L
            val mb = kb * 1024
            val gb = mb * 1024

            return when {
                bytes >= gb -> String.format("%.1f GB", bytes / gb.toFloat())
                bytes >= mb -> {
                    val mbValue = bytes / mb.toFloat()
                    if (mbValue > 100) String.format("%.0f MB", mbValue)
                    else String.format("%.1f MB", mbValue)
                }
                bytes >= kb -> {
                    val kbValue = bytes / kb.toFloat()
                    if (kbValue > 100) String.format("%.0f KB", kbValue)
                    else String.format("%.1f KB", kbValue)
                }
                else -> String.format("%d B", bytes)
            }
        }

        // Does nothing; the arguments are not used.
        fun setImageTag(
            imageView: ImageView,
            tag: String,
            data: String?,
            oldDrawable: Drawable?,
        ) {
        }
    }

    /**
     * Returning false stops Glide from looking for modules declared in AndroidManifest.
     */
    override fun isManifestParsingEnabled(): Boolean = false

    override fun applyOptions(
        context: Context,
        builder: GlideBuilder,
    ) {
        // This strategy is shared by the disk-cache and source executors, so a throwable escaping
        // either pool is logged with its stack trace.
        val uncaughtThrowableStrategy =
            GlideExecutor.UncaughtThrowableStrategy { throwable ->
                LogUtils.logError("glide", Log.getStackTraceString(throwable))
            }

        // The ActivityManager is used only to log isLowRamDevice; none of the sizes below depend
        // on it.
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        // The disk cache holds diskCacheSize bytes (104,857,600) in the app's internal cache
        // directory.
        builder.setDiskCache(InternalCacheDiskCacheFactory(context, diskCacheSize))

        // The calculator is asked to size the memory cache for two full screens of pixels, within
        // its own limits on app memory.
        val calculator =
            MemorySizeCalculator
                .Builder(context)
                .setMemoryCacheScreens(2f)
                .build()

        val defaultMemoryCacheSize = calculator.memoryCacheSize
        val defaultBitmapPoolSize = calculator.bitmapPoolSize

        val numCores = Runtime.getRuntime().availableProcessors()
        LogUtils.logDebug("glide", "cpuCores=$numCores, isLowRamDevice=${am.isLowRamDevice}")
        // Each default is multiplied by 1.2 and truncated to Int, so a 20,000,000-byte default
        // becomes 24,000,000.
        val customMemoryCacheSize = (1.2 * defaultMemoryCacheSize).toInt()
        val customBitmapPoolSize = (1.2 * defaultBitmapPoolSize).toInt()

        builder.setDiskCacheExecutor(
            GlideExecutor
                .newDiskCacheBuilder()
                .setUncaughtThrowableStrategy(uncaughtThrowableStrategy)
                .build(),
        )

        // When GameApplication.deviceVuid is true, the source pool gets 2 threads. Otherwise it
        // gets min(3, cores): a 2-core device gets 2 and an 8-core device gets 3.
        builder.setSourceExecutor(
            GlideExecutor
                .newSourceBuilder()
                .setThreadCount(
                    if (GameApplication.deviceVuid) {
                        2
                    } else {
                        min(
                            3,
                            numCores,
                        )
                    },
                ).setUncaughtThrowableStrategy(uncaughtThrowableStrategy)
                .build(),
        )

        LogUtils.logDebug("glide", "customMemoryCacheSize=${formatSize(customMemoryCacheSize)}")
        LogUtils.logDebug("glide", "customBitmapPoolSize=${formatSize(customBitmapPoolSize)}")
        // These raised sizes replace Glide's defaults, since applyOptions runs while Glide is
        // being built.
        builder.setMemoryCache(LruResourceCache(customMemoryCacheSize.toLong()))
        builder.setBitmapPool(LruBitmapPool(customBitmapPoolSize.toLong()))
    }
}
