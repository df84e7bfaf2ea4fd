/*
 * Draws highlight shapes into tiles of a subsampling image view, painting each shape with the
 * matching part of the task's finished picture. init must run first: it loads that picture and
 * stores the ratio of its width to the virtual image width. isReady stays false until both exist.
 * decodeRegion scales the covered part of the picture to tile size, then uses it as a shader for
 * the shapes that cross the tile.
 */
package com.game.paint.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.graphics.Shader
import android.net.Uri
import com.davemorrissey.labs.subscaleview.decoder.ImageRegionDecoder
import com.game.paint.utils.TaskDrawingFacility
import kotlin.math.roundToInt

class TexturedRegionDecoder(private val drawingFacility: TaskDrawingFacility) : ImageRegionDecoder  {
    /**
     * Finished picture loaded by init and released by recycle; decodeRegion requires it to be set.
     */
    private var bitmap : Bitmap? = null
    // Ratio between the loaded bitmap's width and the full image width
    private var scale : Float = 0.0f

    override fun decodeRegion(sRect: Rect, sampleSize: Int): Bitmap {
        val regionWidth = sRect.right - sRect.left
        val regionHeight = sRect.bottom - sRect.top

        val width = regionWidth / sampleSize
        val height = regionHeight / sampleSize

        val region = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val regionCanvas = Canvas(region)

        val taskScale = drawingFacility.task.resolveWidth().toFloat()
        val minSize = PaintingTaskView.getMaxTile() * 20.0f * 1.0f
        // This local shadows the field: it maps task coordinates to tile pixels, while this.scale
        // maps virtual image coordinates into the loaded picture.
        val scale = minSize / sampleSize / taskScale

        val bounds = Rect(0, 0, width, height)

        val mipMap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        val mipCanvas = Canvas(mipMap)

        // Source rectangle in the loaded picture: with a 512-pixel-wide picture and minSize 2048
        // the field scale is 0.25, so a tile starting at x 1024 reads from x 256.
        val bitmapSrcRect = Rect(
            (sRect.left * this.scale).roundToInt(), (sRect.top * this.scale).roundToInt(),
            (sRect.right * this.scale).roundToInt(),(sRect.bottom * this.scale).roundToInt())
        val bitmapDstRect = Rect(0, 0, width, height)

        // Stretches that part of the picture to the tile size, so shader pixels line up with tile
        // pixels.
        mipCanvas.drawBitmap(bitmap!!, bitmapSrcRect, bitmapDstRect, Paint())

        for (path in drawingFacility.highlightShapes) {
            path.setScale(scale)
            path.setOffset(-sRect.left.toFloat() / sampleSize, -sRect.top.toFloat() / sampleSize)

            if (path.intersects(bounds)) {
                if (path.fillPaint.style == Paint.Style.FILL) {
                    // The shader stays on the shared paint after this call, so later draws with
                    // the same paint keep this tile's texture.
                    path.fillPaint.shader = BitmapShader(mipMap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
                    regionCanvas.drawPath(path.path, path.fillPaint)
                }
                if (path.strokePaint.style == Paint.Style.STROKE) {
                    path.strokePaint.shader = BitmapShader(mipMap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
                    regionCanvas.drawPath(path.path, path.strokePaint)
                }
            }
        }
        return region
    }

    /**
     * This method should do any initialisation needed.
     *
     * @param context The context to initialise with.
     * @return the dimensions of the bitmap.
     */
    override fun init(context: Context, uri: Uri): Point {
        bitmap = drawingFacility.task.loadFinishImage(context, 8)

        val minSize = PaintingTaskView.getMaxTile() * 20.0f * 1.0f
        val imageAspectRatio = drawingFacility.task.resolveHeight().toFloat() / drawingFacility.task.resolveWidth().toFloat()

        // Zero when loading gave no bitmap, which keeps isReady false.
        scale = bitmap?.let { (it.width / minSize) } ?: 0.0f

        return Point(minSize.toInt(), (minSize * imageAspectRatio).toInt())
    }

    override fun isReady(): Boolean {
        return bitmap != null && scale != 0.0f
    }

    override fun recycle() {
        bitmap?.recycle()
        bitmap = null
    }
}
