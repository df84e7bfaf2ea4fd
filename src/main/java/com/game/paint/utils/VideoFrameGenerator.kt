/*
 * Builds the frames of a painting's video. render draws a white RGB_565 frame and, when drawPaths
 * is false, fills and strokes the contour paths parsed from the task's SVG, textured with the
 * finished image. writeFrame then paints one section at a time onto that same frame through
 * fillRegion and hands the frame to a VideoEncoder. frame and canvas are shared state: render must
 * run first, and after release writeFrame returns false.
 */
package com.game.paint.utils

import analytics2.CrashReporter
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.text.TextUtils
import com.game.paint.data.PaintingTask
import com.game.paint.view.PaintingTaskView
import java.io.File
import kotlin.math.roundToInt

/**
 * Generates video frames by drawing the sections of a painting task.
 */
open class VideoFrameGenerator constructor(val task: PaintingTask, val width: Int,
                                           val drawPaths: Boolean) {

    /**
     * Keeps the task's aspect ratio at the requested width; for width 512 and a 1024 by 2048 task,
     * height is 512 / 1024 * 2048 = 1024.
     */
    var height = (width.toFloat() / task.resolveWidth() * task.resolveHeight()).toInt()
    var frame: Bitmap? = null
    var canvas: Canvas? = null
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Filled by loadSvg; render scales each path to the frame while drawing it and resets the
     * scale to 1 afterwards.
     */
    private var paths: MutableList<ScalablePath> = ArrayList()

    /**
     * Generator frame bitmap from task
     */
    open fun render(context: Context): Bitmap? {
        frame = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        frame?.let { canvas = Canvas(it) }
        canvas?.drawColor(Color.WHITE)

        // load svg paths
        val svgPath = task.getContourVectorPath(context)
        // With no SVG path or file nothing is parsed, and with no paths the frame stays plain
        // white.
        if (!TextUtils.isEmpty(svgPath)) {
            val file = File(svgPath)
            if (file.exists()) {
                LogUtils.logInfo("VideoGenerator", "has svg")
                loadSvg(file)
            } else {
                LogUtils.logError("VideoGenerator", "no svg")
            }
        }
        // draw outlines of sections
        if (!drawPaths) {
            val scale = width.toFloat() / task.resolveWidth()
            // Frame pixels per task unit; for width 512 and task width 1024, scale is 0.5 and the
            // finish image is loaded with argument 2.
            val bitmap = task.loadFinishImage(context, (1.0f / scale).roundToInt())
            for (scalablePath in paths.toList()) {
                scalablePath.setOffset(0f, 0f)
                scalablePath.setScale(scale)
                val shader = if (PaintingTaskView.supportsTexture(context)) bitmap else null
                if (scalablePath.fillPaint.style == Paint.Style.FILL) {
                    scalablePath.fillPaint.shader = shader?.let {
                        BitmapShader(it, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
                    }
                    canvas?.drawPath(scalablePath.path, scalablePath.fillPaint)
                }
                if (scalablePath.strokePaint.style == Paint.Style.STROKE) {
                    scalablePath.strokePaint.shader = shader?.let {
                        BitmapShader(it, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
                    }
                    canvas?.drawPath(scalablePath.path, scalablePath.strokePaint)
                }
                scalablePath.setScale(1f)
            }

        }
        return frame
    }

    @Synchronized
    fun writeFrame(encoder: VideoEncoder, sectionId: Int, bitmap: Bitmap?): Boolean {
        val frame = frame
        // Synchronized with release, so the frame cannot be recycled between this check and
        // encoding.
        if (frame == null || frame.isRecycled || bitmap == null || bitmap.isRecycled) return false
        val b = fillRegion(sectionId, bitmap)
        if (b == null || b.isRecycled) return false
        encoder.encodeFrame(b)
        return true
    }

    @Synchronized
    fun release() {
        frame?.recycle()
        frame = null
        canvas = null
    }

    // draw filled bitmap to painting image
    @Synchronized
    open fun fillRegion(sectionId: Int, bitmap: Bitmap?): Bitmap? {
        // A missing or recycled bitmap leaves the frame unchanged; a section id with no match in
        // any group also just returns the frame.
        if (bitmap == null || bitmap.isRecycled) return frame
        for (circle in task.allSectionGroups) {
            for (section in circle.sectionList) {
                if (section == null || section.id != sectionId) continue
                try {
                    canvas?.apply {
                        val path = section.getPathCopy()
                        val matrix = Matrix()
                        // The path is in task units: scaling it by 1 / scale maps it to bitmap
                        // pixels, and the canvas scale maps bitmap pixels to the frame. With task
                        // width 1024, bitmap width 256 and frame width 512, scale is 4, the path
                        // shrinks to a quarter and the canvas doubles it.
                        val scale = task.resolveWidth().toFloat() / bitmap.width
                        if (bitmap.width != this@VideoFrameGenerator.width) {
                            save()
                            scale(
                                this@VideoFrameGenerator.width.toFloat() / bitmap.width,
                                this@VideoFrameGenerator.width.toFloat() / bitmap.width
                            )
                        }
                        matrix.setScale(1f / scale, 1f / scale, 0f, 0f)
                        path.transform(matrix)
                        // The bitmap is drawn only inside the section's path; CLAMP repeats edge
                        // pixels beyond the bitmap.
                        paint.shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
                        path.let { drawPath(it, paint) }
                        if (bitmap.width != this@VideoFrameGenerator.width) {
                            restore()
                        }
                    }
                } catch (ex: Throwable) {
                    CrashReporter.reportException(ex)
                }
                // Only the first matching section is drawn; a drawing error is reported and the
                // frame is returned as it is.
                return frame
            }
        }
        return frame
    }

    fun loadSvg(file: File): Boolean {
        return SvgFileParser.parseFile(paths, file)
    }

    companion object {
        const val MAX_SIZE = 512
    }

}
