package com.game.paint.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader.TileMode
import com.game.paint.data.PaintSection
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.concurrent.Callable
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class TaskDrawingFacility(
    private val scope: CoroutineScope,
    val task: DrawTask,
    private val executingParams: ExecutingParams
) {
    var executingBitmap: Bitmap? = executingParams.executingBitmap
    var executingCanvas: Canvas? = Canvas(executingParams.executingBitmap)

    private inner class SectionDrawTask(
        private val section: PaintSection?,
        private val ref: Ref.ObjectRef<Bitmap>,
        private val scaleX: Float,
        private val scaleY: Float
    ) : Callable<SectionPack?> {
        override fun call(): SectionPack? {
            section?.let {
                // Sections already held by the task are not decoded again.
                if (!task.contains(it)) {
                    val start = System.currentTimeMillis()
                    if (executingCanvas != null) {
                        val rect = it.bounds
                        // The region is decoded only while ref.element is empty, so later calls
                        // sharing this ref reuse the first bitmap. Bounds are multiplied by
                        // scaleX/scaleY to map them into decoder coordinates.
                        if (regionDecoder != null && ref.element == null
                            && !regionDecoder!!.isRecycled) {
                            val options = BitmapFactory.Options()
                            // RGB_565 takes 2 bytes per pixel instead of 4, halving the decoded
                            // region's memory.
                            options.inPreferredConfig = Bitmap.Config.RGB_565
                            ref.element = regionDecoder!!.decodeRegion(
                                Rect((rect.left * scaleX).toInt(), (rect.top * scaleY).toInt(),
                                    (rect.right * scaleX).toInt(), (rect.bottom * scaleY).toInt()),
                                options)
                        }
                        if (ref.element != null) {
                            val p = Paint(Paint.ANTI_ALIAS_FLAG)
                            if (checkDecoderUnscaled()) {
                                p.shader = BitmapShader(ref.element!!, TileMode.REPEAT, TileMode.REPEAT)
                            } else {
                                // Shrinks the region back to section size, e.g. a 400x200 region
                                // at scale 2 becomes 200x100.
                                val present = Bitmap.createScaledBitmap(
                                    ref.element!!, (ref.element!!.width/ scaleX).toInt(),
                                    (ref.element!!.height / scaleY).toInt(), false)
                                p.shader = BitmapShader(present, TileMode.REPEAT, TileMode.REPEAT)
                            }
                            val path = it.path
                            // Moves the path so it is relative to the bounds' top-left, where the
                            // shader's tiles start.
                            path.offset(-rect.left, -rect.top)
                            Logger2.log(TAG, "drawExecutingSection take ${System.currentTimeMillis() - start} ms ")
                            return SectionPack(it, rect, path, p)
                        }
                    }
                    Logger2.log(TAG, "drawExecutingSection take ${System.currentTimeMillis() - start} ms ")
                }
            }
            // Without a decoded region only the section itself is passed on
            return section?.let { SectionPack(it) }
        }
    }

    private inner class DrawingObserver(
        private val callback: SectionCallback?
    ) : Observer<SectionPack> {
        override fun onSubscribe(d: Disposable) {
        }

        override fun onNext(pack: SectionPack) {
            // Drawing and marking need a bitmap, but the callback fires either way.
            executingBitmap?.let {
                executingCanvas?.let {
                    pack.draw(it)
                }
                pack.clearShader()
                task.markDrawn(pack.section)
            }
            callback?.onResult(true, pack.section)
        }

        override fun onError(e: Throwable) {
            callback?.onResult(false, null)
        }

        /**
         * A null section marks the end of the stream. It is true on completion and false on error.
         */
        override fun onComplete() {
            callback?.onResult(true, null)
        }
    }

    private suspend fun notifyAfterDelay(callback: SectionCallback?, pack: SectionPack) {
        delay(300)
        callback?.onResult(true, pack.section)
    }
}
