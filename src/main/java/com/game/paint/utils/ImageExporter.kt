/*
 * Draws a painting task into an ARGB bitmap and saves it as a PNG. Each section group's paths are
 * filled with that group's color first. Then, only if the contour SVG file exists, its parsed
 * paths are scaled to the bitmap and drawn on top, so the outlines cover the colors. The method is
 * marked for a worker thread.
 */
package com.game.paint.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import androidx.annotation.WorkerThread
import com.game.paint.data.PaintingTask
import java.io.File
import java.io.FileOutputStream

object ImageExporter {

    @WorkerThread
    fun exportPng(context: Context, paintingTask: PaintingTask, contourSvgPath: String,
                  finishedImagePath: String) {
        val bmp =
            Bitmap.createBitmap(paintingTask.resolveWidth(), paintingTask.resolveHeight(), Bitmap.Config.ARGB_8888)
        val c = Canvas(bmp)
        for (sectionGroup in paintingTask.allSectionGroups) {
            val color = sectionGroup.delegateColor
            for (p in sectionGroup.sectionList) {
                val paint = Paint()
                paint.color = color
                c.drawPath(p.getPathCopy(), paint)
            }
        }
        val file = File(contourSvgPath)
        if (file.exists()) {
            val paths = ArrayList<ScalablePath>()
            SvgFileParser.parseFile(paths, file)
            // A 1024-pixel-wide bitmap gives 0.5, and the bitmap height plays no part in this
            // factor.
            val scale = c.width / 2048f
            for (p in paths) {
                p.initScale(scale, 1f)
                p.setScale(1f)
                p.setOffset(0f, 0f)
                // Shaders are cleared so each path draws in its plain paint color, and a paint
                // styled FILL_AND_STROKE matches neither check, so it is never drawn.
                if (p.fillPaint.style == Paint.Style.FILL) {
                    p.fillPaint.shader = null
                    c.drawPath(p.path, p.fillPaint)
                }
                if (p.strokePaint.style == Paint.Style.STROKE) {
                    p.strokePaint.shader = null
                    c.drawPath(p.path, p.strokePaint)
                }
            }
        }
        FileOutputStream(finishedImagePath).use { stream ->
            bmp.compress(Bitmap.CompressFormat.PNG, 100, stream)
        }
    }
}
