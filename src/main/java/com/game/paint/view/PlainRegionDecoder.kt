/*
 * Draws a task's highlight shapes into tiles for a subsampling image view, using flat fills and
 * strokes with no texture. init reports a virtual image that is minSize wide, with a height that
 * follows the task's aspect ratio. The view then asks decodeRegion for rectangles of that space at
 * a given sample size, and each shape is rescaled and shifted into tile pixels before it is drawn.
 */
package com.game.paint.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.net.Uri
import com.davemorrissey.labs.subscaleview.decoder.ImageRegionDecoder
import com.game.paint.utils.TaskDrawingFacility

class PlainRegionDecoder(private val drawingFacility: TaskDrawingFacility) : ImageRegionDecoder  {

    override fun decodeRegion(sRect: Rect, sampleSize: Int): Bitmap {
        val regionWidth = sRect.right - sRect.left
        val regionHeight = sRect.bottom - sRect.top

        // Tile size in output pixels: a 512-wide rectangle at sampleSize 4 gives a 128-pixel-wide
        // tile.
        val width = regionWidth / sampleSize
        val height = regionHeight / sampleSize

        val region = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444)
        val regionCanvas = Canvas(region)

        val taskScale = drawingFacility.task.resolveWidth().toFloat()
        val minSize = PaintingTaskView.getMaxTile() * 20.0f * 1.0f
        // Maps task coordinates to tile pixels, since the task's full width spans minSize virtual
        // pixels before sampling shrinks it; with minSize 2048, task width 1024 and sampleSize 2,
        // scale is 1.
        val scale = minSize / sampleSize / taskScale

        val bounds = Rect(0, 0, width, height)

        for (path in drawingFacility.highlightShapes) {
            // The transform is written onto the shared shape objects, so each decode replaces the
            // values left by the previous tile.
            path.setScale(scale)
            path.setOffset(-sRect.left.toFloat() / sampleSize, -sRect.top.toFloat() / sampleSize)

            if (path.intersects(bounds)) {
                if (path.fillPaint.style == Paint.Style.FILL) {
                    regionCanvas.drawPath(path.path, path.fillPaint)
                }
                if (path.strokePaint.style == Paint.Style.STROKE) {
                    regionCanvas.drawPath(path.path, path.strokePaint)
                }
            }
        }
        return region
    }

    /**
     * This method should do any initialisation needed.
     *
     * @return the dimensions of the bitmap.
     */
    override fun init(context: Context?, uri: Uri): Point {
        val minSize = PaintingTaskView.getMaxTile() * 20.0f * 1.0f
        val imageAspectRatio = drawingFacility.task.resolveHeight().toFloat() / drawingFacility.task.resolveWidth().toFloat()

        return Point(minSize.toInt(), (minSize * imageAspectRatio).toInt())
    }

    override fun isReady(): Boolean {
        return true
    }

    override fun recycle() {

    }
}
