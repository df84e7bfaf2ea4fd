/*
 * Turns finger input on the painting view into painting actions: a tap or drag fills the numbered
 * section under it, and a long press picks the colour group under it. Each fill runs in a fixed
 * order. It plays a tinted touch animation, then builds a reveal bitmap of the section, and only
 * then lets the drawing facility handle the fill; after that it updates timers, hints and event
 * progress. All state lives on the owning activity, which this listener reads and changes
 * directly.
 */
package com.game.paint.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import com.game.paint.BuildConfig
import com.game.paint.data.CardEventInfo
import com.game.paint.data.PaintColorRegion
import com.game.paint.data.PaintSection
import com.game.paint.data.PaintingTask
import analytics2.CrashReporter
import com.game.paint.tracking.EventReporter
import com.game.paint.utils.DisplayUtils
import com.game.paint.utils.PreferenceHelper
import com.game.paint.utils.TaskDrawingFacility
import com.game.paint.view.PaintingTaskView
import com.paint.by.number.coloring.book.R
import kotlin.math.max
import kotlin.math.min

/**
 * Holds no state of its own; every check reads the activity's current facility, task and flags at
 * the time of the event.
 */
class TaskViewTouchListener(private val activity: PaintingTaskActivity) :
    PaintingTaskView.TaskViewTouchListener {

    // The view reports a single tap (fill), a long press (pick the colour under the finger) and a
    // double tap (left to the view).
    override fun onSingleTap(point: PointF): Boolean = onTouchDown(point)

    override fun onLongPress2(point: PointF) = onPointTapped(point)

    override fun onDoubleTap(point: PointF): Boolean = false

    /**
     * Taps and drags share one path, so dragging across unfinished sections fills each one the
     * finger passes over.
     */
    fun onTouchDown(point: PointF): Boolean {
        return handlePaintTouch(point)
    }

    fun onTouchDrag(point: PointF): Boolean {
        return handlePaintTouch(point)
    }

    /**
     * Skipped while a refresh is pending or an ad is shown, and when the group under the point is
     * already the current one, so the view is not redrawn and the drawing state is not reset for
     * nothing.
     */
    fun onPointTapped(point: PointF) {
        if (activity.isPendingRefresh) {
            return
        }
        if (!(activity.currentFacility == null || activity.paintingTask == null)) {
            val paintingTask = activity.paintingTask
            paintingTask?.allSectionGroups
            val groupId = paintingTask?.findGroupIdAt(point.x.toInt(), point.y.toInt())
            if (!activity.isAdShown && groupId != null && groupId != activity.paintingTask?.currentGroup) {
                paintingTask?.currentGroup = groupId
                activity.taskView.invalidate()
                activity.resetDrawingState()
            }
        }
    }

    /**
     * Shifts every channel by 64 so the tint stays visible: down when all three channels are above
     * 0xaa, up otherwise, clamped to 0..255. For example, rgb(200,180,190) becomes
     * rgb(136,116,126), and rgb(10,200,250) becomes rgb(74,255,255).
     */
    @ColorInt
    private fun adjustBrightness(color: Int): Int {
        val r: Int = Color.red(color)
        val g: Int = Color.green(color)
        val b: Int = Color.blue(color)
        val delta = 64 * (if (r > 0xaa && g > 0xaa && b > 0xaa) -1 else 1)
        return Color.rgb(
            max(min(r + delta, 0xff), 0),
            max(min(g + delta, 0xff), 0),
            max(min(b + delta, 0xff), 0)
        )
    }

    /**
     * Renders the touched section, clipped to its outline and cropped to the visible view, into a
     * bitmap. It then hands that bitmap to the colour image view together with the finger position
     * relative to the bitmap.
     */
    fun revealSection(section: PaintSection?, point: PointF) {
        if (!activity.animEffectThumbnail) {
            return
        }
        val task: PaintingTask = this.activity.paintingTask ?: return
        if (section == null || task.isSectionDone(section)) {
            return
        }
        val bounds = section.rect
        val scale = activity.taskView.scale
        // radio is view pixels per task unit; scale 2, coordinate width 1000 and resolved width
        // 500 give 4.
        val radio = scale * activity.taskView.getCoordSize().x / task.resolveWidth()
        val start = activity.taskView.taskToViewCoord(bounds.left, bounds.top)
            ?: return
        var colorImageBitmap: Bitmap? = null
        var paddingX: Float = 0f
        var paddingY: Float = 0f
        var coordinatePoint: PointF? = null
        try {
            val imgFacility = activity.currentFacility
            if (imgFacility == null) {
                return
            }
            // startX and startY are the view position of the task origin. With start.x 100,
            // bounds.left 20 and radio 4, startX is 20.
            val startX = start.x - bounds.left * radio
            val startY = start.y - bounds.top * radio
            // Snap the visible top-left corner to the facility's highlight grid
            val imageLeft = max(0f, start.x) - startX
            // Continuing that example with highlightWidth 8: imageLeft 80 is 20 task units, which
            // floors to 2 cells, so x = 2*8*4 + 20 = 84.
            val x = (imageLeft / radio / imgFacility.highlightWidth).toInt() * imgFacility.highlightWidth * radio + startX
            // The right and bottom edges are clamped to the view size, plus one pixel so that
            // rounding does not cut off the last column or row.
            var imageWidth = min(activity.taskView.width.toFloat(), start.x + bounds.width() * radio) + 1
            val imageTop = max(0f, start.y) - startY
            val y2 = imageTop / radio
            val y = (y2 / imgFacility.highlightWidth).toInt() * imgFacility.highlightWidth * radio + startY
            var imageHeight = min(activity.taskView.height.toFloat(), start.y + bounds.height() * radio) + 1
            val coordinatePoint1 = activity.taskView.taskToViewCoord(point.x, point.y)
            if (coordinatePoint1 != null) {
                coordinatePoint1.x -= x
                coordinatePoint1.y -= y
            }
            coordinatePoint = coordinatePoint1
            // Nothing is laid out when the finger point cannot be mapped or the clamped area is
            // empty.
            if (coordinatePoint1 != null && imageWidth > x && imageHeight > y) {
                val layoutParams = activity.colorImageView.layoutParams
                val boundsWidth = imageWidth - x
                if (boundsWidth <= activity.taskView.width) {
                    activity.colorImageView.x = x
                    layoutParams.width = boundsWidth.toInt()
                } else {
                    layoutParams.width = activity.taskView.width
                    activity.colorImageView.x = max(start.x, activity.taskView.x)
                    imageWidth = min(activity.taskView.width.toFloat(), imageWidth)
                    paddingX = x - activity.colorImageView.x
                }
                val boundsHeight = imageHeight - y
                if (boundsHeight <= activity.taskView.height) {
                    activity.colorImageView.y = y
                    layoutParams.height = boundsHeight.toInt()
                } else {
                    layoutParams.height = activity.taskView.height
                    activity.colorImageView.y = max(start.y, activity.taskView.y)
                    imageHeight = min(activity.taskView.height.toFloat(), imageHeight)
                    paddingY = y - activity.colorImageView.y
                }
                activity.colorImageView.layoutParams = layoutParams
                val width = (imageWidth - x).toInt()
                val height = (imageHeight - y).toInt()
                // Guards createBitmap, which rejects zero or negative sizes.
                if (width < 1 || height < 1) {
                    return
                }
                colorImageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444)
                if (colorImageBitmap != null) {
                    val path = section.getPathCopy()
                    val matrix = Matrix()
                    matrix.setScale(radio, radio, 0f, 0f)
                    path.transform(matrix)
                    // Puts the section's left edge at start.x - x pixels into the bitmap; in the
                    // example, 80 - 80 + 100 - 84 = 16.
                    path.offset(
                        -bounds.left * radio + start.x - x,
                        -bounds.top * radio + start.y - y
                    )
                    val canvas = Canvas(colorImageBitmap)
                    // The clip keeps only the section's outline. The translate makes view pixel
                    // (x, y) land at bitmap (0, 0), and restore drops both before the zoomed pass.
                    canvas.save()
                    canvas.clipPath(path)
                    canvas.translate(-x, -y)
                    activity.taskView.draw(canvas)
                    canvas.restore()
                    // The rectangle is in view pixels measured from the task origin, widened by
                    // one pixel on the right and bottom edges.
                    val boundaryRect = Rect(
                        (x - startX).toInt(), (y - startY).toInt(),
                        (imageWidth - startX).toInt() + 1, (imageHeight - startY).toInt() + 1
                    )
                    activity.taskView.drawZoomedSection(canvas, section, boundaryRect)
                }
            }
        } catch (e: OutOfMemoryError) {
            CrashReporter.reportException(e)
        }
        if (coordinatePoint != null) {
            activity.colorImageView.setRevealBitmap(coordinatePoint, colorImageBitmap, paddingX, paddingY)
        }
    }

    /**
     * Every path returns true, so the touch always counts as consumed, even when nothing is
     * filled.
     */
    private fun handlePaintTouch(p: PointF): Boolean {
        if (this.activity.isPendingRefresh) {
            return true
        }
        val imgFacility: TaskDrawingFacility = activity.currentFacility ?: return true
        val paintingTask = (this.activity.paintingTask) ?: return true
        val section = paintingTask.findSectionAt(p.x.toInt(), p.y.toInt()) ?: return true
        if (paintingTask.isSectionDone(section)) {
            return true
        }
        if (BuildConfig.enableBucket) {
            this.activity.bucketInfo?.isFilling = true
        }
        // The animation and reveal must run before handleTouch: both return early for a finished
        // section, and the reveal draws the view as it looked before the fill.
        showTouchAnimation(section, p)
        revealSection(section, p)
        if (BuildConfig.enableBucket) {
            // Progress grows by one per fill only while it is below 100.
            if ((this.activity.bucketInfo?.progress ?: 0f) < 100f) {
                this.activity.addBucketProgress(1f)
            }
        }
        imgFacility.handleTouch(section, activity.taskCallback)

        // A visibility of 0 is View.VISIBLE.
        if (activity.coverView?.visibility == 0) {
            EventReporter.reportEventWithPlaceholder("");
        }
        // Each fill restarts the five-second exit timer, and only while the paint guide should
        // show.
        activity.mainHandler.removeCallbacks(activity.exitRunnable)
        if (activity.shouldShowPaintGuide()) {
            activity.mainHandler.postDelayed(activity.exitRunnable, 5_000L)
        }
        // The hint event is reported only when the hints go from hidden to visible.
        if (!activity.isHintShowing) {
            activity.setHintsVisible(true)
            EventReporter.reportEventWithPlaceholder(
                "",
                Bundle().apply { putString("", paintingTask.getTaskId()) }
            )
        }
        if (activity.showCardEvent) {
            val cardInfo = CardEventInfo.getCurrent()
            if (cardInfo != null) {
                cardInfo.addProgress()
                // The diamond count comes from a stored preference or from the current event's
                // props, depending on a build flag, and falls back to 0.
                val diamondCount = if (BuildConfig.useLocalEventProps) {
                    PreferenceHelper.getInt(activity, "PalGames_prefEventsPropsCount", 0)
                } else {
                    CardEventInfo.getCurrent()?.eventProps?.count ?: 0
                }
                activity.progressTextView?.text =
                    activity.getString(R.string.watch_ad_to_unlock_dialog_button_diamond_count, diamondCount)
            }
        }
        activity.scheduleHintTimer()
        return true
    }

    /**
     * Centres a tinted frame animation on the touch point. During a card event it also flies a
     * reward icon toward the progress text.
     */
    fun showTouchAnimation(section: PaintSection?, coordinatePoint: PointF) {
        if (!activity.animEffectThumbnail) {
            return
        }
        val imgFacility: TaskDrawingFacility = activity.currentFacility ?: return
        val paintingTask: PaintingTask = activity.paintingTask ?: return
        val point: PointF = activity.taskView.taskToViewCoord(coordinatePoint.x, coordinatePoint.y) ?: return
        if (!imgFacility.isReady()) {
            return
        }
        val sectionGroup: PaintColorRegion? = paintingTask.getSectionGroup(paintingTask.currentGroup)
        // With no current group, the colour is 0, which adjustBrightness turns into rgb(64,64,64).
        val colorIdx: Int = sectionGroup?.delegateColor ?: 0
        val touchedSection: PaintSection = section ?: return
        if (paintingTask.isSectionDone(touchedSection)) {
            return
        }
        // The animation grows with the current zoom level
        val scale = 1 + activity.taskView.scale / 16
        // At scale 8 the factor is 1.5, giving 72 by 42 dp.
        val width = (DisplayUtils.dpToPx(48f) * scale).toInt()
        val height = (DisplayUtils.dpToPx(28f) * scale).toInt()
        if (activity.animEffectThumbnail) {
            // The image view's drawable must be an AnimationDrawable. Calling stop before start
            // restarts it from the first frame, because start does nothing while it is already
            // running.
            val animationDrawable: AnimationDrawable = activity.imageView.drawable as AnimationDrawable
            animationDrawable.stop()
            animationDrawable.setTint(adjustBrightness(colorIdx))
            activity.imageView.visibility = View.VISIBLE
            activity.imageView.layoutParams = ConstraintLayout.LayoutParams(width, height)
            activity.imageView.x = point.x - width / 2
            activity.imageView.y = point.y - height / 2
            animationDrawable.start()
        }
        if (activity.showCardEvent) {
            val colorPanel: View = activity.cardEventContainer ?: return
            val progressTextView: TextView = activity.progressTextView ?: return
            // Container and text positions are added because the text view sits inside the card
            // event container. The icon flies toward a point a quarter of the way into the text,
            // and both start coordinates are offset by half the animation's height.
            activity.flyRewardIcon(
                point.x - height / 2, point.y - height / 2,
                colorPanel.x + progressTextView.x + progressTextView.width / 4,
                colorPanel.y + progressTextView.y + progressTextView.height / 4
            )
        }
    }
}
