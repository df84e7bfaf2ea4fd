/*
 * Draws the bitmap from before the fill everywhere except inside a growing circle, so the view
 * below shows through from the tap point outwards. setRevealBitmap must come first: it stores the
 * bitmap and the tap point in view coordinates, and resets the radius. startReveal then animates
 * the radius. finishReveal runs when the animation ends or when called from outside, and it hides
 * the view and drops the bitmap.
 */
package com.game.paint.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Region
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.hypot

/**
 * Lies over the tapped region with its look before the fill; startReveal opens a circle from the
 * tap point through it so the new colour shows from there outwards.
 */
class PaintingColorImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var revealBitmap: Bitmap? = null
    private val center = PointF()
    private var offsetX = 0f
    private var offsetY = 0f
    private var radius = 0f
    private val clip = Path()
    private var animator: ValueAnimator? = null

    /** point is relative to the bitmap, which is drawn paddingX/paddingY into this view. */
    fun setRevealBitmap(point: PointF, bitmap: Bitmap?, paddingX: Float, paddingY: Float) {
        animator?.cancel()
        revealBitmap = bitmap
        offsetX = paddingX
        offsetY = paddingY
        // The padding is added so the circle centre and the bitmap, which is drawn at
        // offsetX/offsetY, share view coordinates.
        center.set(point.x + paddingX, point.y + paddingY)
        radius = 0f
        invalidate()
    }

    fun startReveal() {
        if (revealBitmap == null) return
        visibility = View.VISIBLE
        // The view's diagonal reaches past every corner from any point inside, so at this radius
        // no old pixel remains; a 300×400 view gives 500.
        val end = hypot(width.toFloat(), height.toFloat())
        animator = ValueAnimator.ofFloat(0f, end).apply {
            duration = 400
            addUpdateListener {
                radius = it.animatedValue as Float
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    finishReveal()
                }
            })
            start()
        }
    }

    fun finishReveal() {
        animator?.let {
            // Cleared before cancel, which fires onAnimationEnd and calls finishReveal again; with
            // animator null, that second call skips this block.
            animator = null
            it.cancel()
        }
        visibility = View.INVISIBLE
        revealBitmap = null
    }

    override fun onDraw(canvas: Canvas) {
        val bitmap = revealBitmap ?: return
        canvas.save()
        clip.reset()
        clip.addCircle(center.x, center.y, radius, Path.Direction.CW)
        @Suppress("DEPRECATION")
        canvas.clipPath(clip, Region.Op.DIFFERENCE)
        canvas.drawBitmap(bitmap, offsetX, offsetY, null)
        canvas.restore()
    }
}
