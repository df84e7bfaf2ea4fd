/*
 * Draws the watermark drawable onto a bitmap in place. addWatermark first reads only the
 * drawable's size, picks a target size and placement, then decodes it with a sample size from
 * calculateInSampleSize and draws it scaled into a rectangle on a canvas over the bitmap. A square
 * drawable is placed by ratios of the canvas size from the ratio helpers; any other shape gets a
 * width of 20% of the canvas and a 22 dp margin from the bottom-right corner.
 */
package com.game.paint.utils

import analytics2.CrashReporter
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.TypedValue
import com.game.paint.GameApplication
import com.paint.by.number.coloring.book.R

object WatermarkUtils {

    /**
     * add water mark on a bitmap
     */
    fun addWatermark(
        context: Context, bitmap: Bitmap, position: Int, offsetX: Float = 0f, offsetY: Float = 0f,
        canvasWidth: Int = bitmap.width, canvasHeight: Int = bitmap.height
    ) {
        // Canvas needs a mutable bitmap; an immutable one throws here and ends in the catch below
        // with nothing drawn.
        try {
            val canvas = Canvas(bitmap)

            // 载入水印图片
            val options = BitmapFactory.Options()
            // A bounds-only decode fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeResource(context.resources, R.drawable.ic_watermark, options)
            val outWidth = options.outWidth
            val outHeight = options.outHeight

            if (outWidth == outHeight) {
                val ratio = outWidth / (outHeight * 1f)
                // Ratio is 1 here, so waterMarkHeight is also 374; only the position 1 branch
                // draws at this fixed size.
                val waterMarkWidth = 374
                val waterMarkHeight = (waterMarkWidth / ratio).toInt()

                LogUtils.logDebug(
                    "WaterMarkOnToBitmap",
                    "outWidth=$outWidth, outHeight=$outHeight, waterMarkWidth=$waterMarkWidth, waterMarkHeight=$waterMarkHeight"
                )
                options.inSampleSize = calculateInSampleSize(options, waterMarkWidth, waterMarkHeight)
                options.inJustDecodeBounds = false
                val watermark = BitmapFactory.decodeResource(context.resources, R.drawable.ic_watermark, options)

                //水印在右下角
                val endXRatio = getWatermarkEndRatio(context, position) + offsetX
                val endYRatio = getWatermarkEndRatioY(context, position) + offsetY  //相对于canvas的比例
                // Position 1 anchors the mark's bottom-right corner at the end ratios: with ratios
                // of 0.9 on a 1000 by 2000 canvas the corner is at (900, 1800), and the box
                // reaches 374 pixels up and left from it.
                if (position == 1) {
                    val end_X = (endXRatio * canvasWidth).toInt()
                    val end_Y = (endYRatio * canvasHeight).toInt()
                    val left = end_X - waterMarkWidth
                    val top = end_Y - waterMarkHeight
                    canvas.drawBitmap(watermark, null, Rect(left, top, end_X, end_Y), Paint())
                } else {
                    // Other positions span from the start ratio to the end ratio; for index 2 on a
                    // 1080-wide canvas the mark is (0.975 - 0.7625) * 1080 = 229.5 pixels wide,
                    // starts at x 823.5 and keeps its aspect ratio in height.
                    val startXRatio = getWatermarkStartRatio(context, position) + offsetX
                    val startYRatio = getWatermarkStartRatioY(context, position) + offsetY  //相对于canvas的比例

                    val canvasWidthF = canvasWidth.toFloat()
                    val markWidth = (endXRatio - startXRatio) * canvasWidthF

                    val start_X = startXRatio * canvasWidthF
                    val start_Y = startYRatio * canvasHeight

                    canvas.drawBitmap(
                        watermark, null,
                        Rect(
                            start_X.toInt(), start_Y.toInt(), (start_X + markWidth).toInt(),
                            (start_Y + (markWidth / ratio).toInt()).toInt()
                        ),
                        Paint()
                    )
                }
            } else {
                // A non-square mark is a fifth of the canvas width, 216 pixels on a 1080-wide
                // canvas, with height following the drawable's aspect ratio.
                val waterMarkWidth = (canvasWidth * 0.2f).toInt()    //水印大小
                val ratio = outWidth / (outHeight * 1f)
                val waterMarkHeight = (waterMarkWidth / ratio).toInt()
                LogUtils.logDebug(
                    "WaterMarkOnToBitmap",
                    "outWidth=$outWidth, outHeight=$outHeight, waterMarkWidth=$waterMarkWidth, waterMarkHeight=$waterMarkHeight"
                )
                options.inSampleSize = calculateInSampleSize(options, waterMarkWidth, waterMarkHeight)
                options.inJustDecodeBounds = false
                val watermark = BitmapFactory.decodeResource(context.resources, R.drawable.ic_watermark, options)

                // Both position cases below put the mark's bottom-right corner one margin in from
                // the canvas's bottom-right corner.
                val margin = AppUtils.dpToPx(22f)
                if (position == 1) {
                    val end_X = canvasWidth - margin
                    val end_Y = canvasHeight - margin
                    val left = end_X - waterMarkWidth
                    val top = end_Y - waterMarkHeight
                    canvas.drawBitmap(watermark, null, RectF(left, top, end_X, end_Y), Paint())
                } else {
                    val start_X = canvasWidth - margin
                    val end_Y = canvasHeight - margin
                    val left = start_X - waterMarkWidth
                    val top = end_Y - waterMarkHeight
                    canvas.drawBitmap(watermark, null, RectF(left, top, start_X, end_Y), Paint())
                }
            }
        } catch (e: Exception) {
            CrashReporter.reportException(e)
            LogUtils.logError("WaterMark", "Add water mark exception, " + e.message)
        }
    }

    /**
     * Doubles the sample size while half the source size, divided by it, still covers both
     * requested dimensions, giving the largest power of two that keeps the decoded image at least
     * as big as requested. For a 1024 by 1024 source and a 374 by 374 request, 512 passes at 1 and
     * 256 fails at 2, so the result is 2 and the decode is 512 pixels; a source no larger than the
     * request gives 1.
     */
    fun calculateInSampleSize(
        options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int
    ): Int {
        //获取解码压缩图片所得图片的高度、宽度
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1

        if (height > reqHeight || width > reqWidth) {
            val heightRatio = height / 2
            val widthRatio = width / 2

            while (heightRatio / inSampleSize >= reqHeight && widthRatio / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }

        return inSampleSize
    }

    /**
     * Index 2 uses fixed fractions of the canvas; every other index reads the ratio from a float
     * dimen resource.
     */
    fun getWatermarkEndRatio(context: Context, index: Int): Float {
        if (index == 2) {
            return 0.975f
        }
        val typedValue = TypedValue()
        context.resources.getValue(
            R.dimen.water_mark_end_ratio, typedValue, true
        )
        return typedValue.getFloat()
    }

    fun getWatermarkStartRatio(context: Context, index: Int): Float {
        if (index == 2) {
            return 0.7625f
        }
        val typedValue = TypedValue()
        context.resources.getValue(
            R.dimen.water_mark_start_ratio, typedValue, true
        )
        return typedValue.getFloat()
    }

    /**
     * Outside index 2 this reads the same dimen as getWatermarkEndRatio, so the mark's corner sits
     * at the same fraction of width and of height.
     */
    fun getWatermarkEndRatioY(context: Context, index: Int): Float {
        if (index == 2) {
            return 0.9449f
        }
        val typedValue = TypedValue()
        context.resources.getValue(
            R.dimen.water_mark_end_ratio, typedValue, true
        )
        addOffsets(1, 1)
        return typedValue.getFloat()
    }

    fun getWatermarkStartRatioY(context: Context, index: Int): Float {
        if (index == 2) {
            return 0.6833f
        }
        val typedValue = TypedValue()
        context.resources.getValue(
            R.dimen.water_mark_start_ratio, typedValue, true
        )
        return typedValue.getFloat()
    }

    fun addOffsets(threeLineHeightRatio: Int, dotWidth: Int): Int {
        getWatermarkEndRatio(GameApplication.getAppContext(), 2)
        return threeLineHeightRatio + dotWidth
    }
}
