/*
 * Shows a task image through SubsamplingScaleImageView and draws the task's own layers around the
 * library's tiles, converting between view, library source and task pixel coordinates.
 * bindFacility attaches a TaskDrawingFacility, sets padding, the tile decoder and the contour
 * image, then starts loading an optional Lottie animation whose composition listener builds masked
 * background bitmaps for unexecuted groups. Each draw calls the facility in a fixed order before
 * and after the tiles, all with one task-to-view factor built from viewOrigin, scale and
 * getCoordSize. Pans, zooms and finished touches schedule a debounced contour render 100 ms later.
 * Gestures reach the TaskViewTouchListener as task coordinates, and the companion holds one tile
 * size shared by all instances.
 */
package com.game.paint.view

import com.game.paint.GameApplication
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.os.Handler
import android.os.Looper
import android.net.Uri
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.LottieTask
import com.airbnb.lottie.model.KeyPath
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.game.paint.config.RemoteConfigManager
import com.game.paint.data.PaintingTask
import com.game.paint.data.Section
import com.game.paint.manager.TaskCacheManager
import com.game.paint.utils.AppUtils
import com.game.paint.utils.LinkOpener
import com.game.paint.utils.LogUtils
import com.game.paint.utils.TaskDrawingFacility
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.roundToInt

class PaintingTaskView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SubsamplingScaleImageView(context, attrs) {

    /**
     * View position of the last DOWN or POINTER_DOWN, kept until a MOVE travels past touchSlop;
     * while it is set, small moves are swallowed.
     */
    var touchStart: PointF? = null
    /**
     * Raw view coordinates of the latest touch event of any kind, truncated to Int; getTouchPoint
     * returns them.
     */
    var touchX: Int = 0
    var touchY: Int = 0

    /**
     * Set by bindFacility from the task brief; loadLottieAnim does nothing while this is false.
     */
    var hasAnim: Boolean = false
    private var lottieDrawable: LottieDrawable? = null
    /**
     * Decoder over the finished-animation image, opened only if that file exists; applyAnimConfigs
     * cuts group backgrounds from it, and recycle releases it.
     */
    private var regionDecoder: BitmapRegionDecoder? = null

    private var touchListener: TaskViewTouchListener? = null
    private var stateListener: TaskViewStateListener? = null
    private var onImageLoadedListener: OnImageLoadedListener? = null

    var drawingFacility: TaskDrawingFacility? = null
    /**
     * View position of source point (0,0), used as the drawing origin for every facility call; it
     * stays (0,0) until the library can map coordinates.
     */
    private val viewOrigin = PointF(0f, 0f)

    /**
     * A finger must travel 15 dp from touchStart before its moves reach panning or the gesture
     * detector.
     */
    private val touchSlop = AppUtils.dpToPx(15f)

    /**
     * Alpha passed to drawSectionPaths; the animator drives it and stopActivatedSectionAnim resets
     * it to fully opaque.
     */
    private var pulseAlpha = 1.0f
    private val activatedSectionAnimator by lazy {
        // Nine evenly spaced keyframes over the 4000 ms cycle: the first half fades to 0 and back
        // twice, and the second half holds at 1. With infinite repeats, this gives two blinks
        // followed by a pause.
        ValueAnimator.ofFloat(1.0f, 0.0f, 1.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f)
            .apply {
                addUpdateListener {
                    pulseAlpha = it.animatedValue as Float
                    invalidate()
                }
                duration = 4000
                repeatCount = ValueAnimator.INFINITE
            }
    }

    /**
     * Groups whose background bitmap applyAnimConfigs has already tried to build; this keeps a
     * group from being cut and added twice until recycle clears the list.
     */
    private val renderedGroupIds = mutableListOf<Int>()
    private val colorGroupIds = mutableListOf<Int>()

    private val animBgDecodeOptions: BitmapFactory.Options by lazy {
        BitmapFactory.Options().apply {
            // RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888. The decoded region is only a
            // shader source and is redrawn into an ARGB_8888 bitmap, so it needs no alpha.
            inPreferredConfig = Bitmap.Config.RGB_565
        }
    }

    /**
     * Double-tap-drag zoom is off, so double taps reach gestureListener. Scale is capped at 1
     * source pixel per view pixel, and panning stops when an image edge reaches the view centre.
     */
    init {
        setQuickScaleEnabled(false)
        setMaxScale(1.0f)
        setPanLimit(PAN_LIMIT_CENTER)
        setMinimumTileDpi(MIN_TILE_DPI)
        setOnStateChangedListener(object : OnStateChangedListener {
            override fun onCenterChanged(newCenter: PointF?, origin: Int) {
                // Keep the view position of the source origin in sync with panning
                viewOrigin.set(sourceToViewCoord(0f, 0f) ?: PointF(0f, 0f))
                // Each pan restarts the 100 ms debounce, so the contour is rendered once the
                // movement settles.
                requestRedraw()
                stateListener?.onCenterChanged(newCenter, origin)
            }

            override fun onScaleChanged(newScale: Float, origin: Int) {
                requestRedraw()
                stateListener?.onScaleChanged(newScale, origin)
            }
        })
        setOnImageEventListener(object : OnImageEventListener {
            override fun onImageLoadError(e: Exception?) {}

            override fun onImageLoaded() {
                onImageLoadedListener?.onLoaded()
            }

            override fun onPreviewLoadError(e: Exception?) {}

            override fun onPreviewReleased() {}

            override fun onReady() {
                // Sets the origin as soon as the image is ready, so early draws do not use the
                // (0,0) fallback before any pan has happened.
                viewOrigin.set(sourceToViewCoord(0f, 0f) ?: PointF(0f, 0f))
            }

            override fun onTileLoadError(e: Exception?) {}
        })
    }

    // SubsamplingScaleImageView 3.10.0 has no blind() hook; this stays the view's own query.
    fun blind(): Boolean {
        // Draw mode 1 is the blind mode
        return drawingFacility?.layoutMode == 1
    }

    /**
     * The facility calls this when an asynchronous contour render finishes, so the new contour is
     * drawn without waiting for another event.
     */
    private val invalidateListener: TaskDrawingFacility.ContourListener =
        object : TaskDrawingFacility.ContourListener {
            override fun onContourReady() {
                invalidate()
            }
        }

    private val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTapEvent(e: MotionEvent): Boolean {
            // Acts only on the UP of the second tap. It returns false when the point cannot be
            // mapped, and falls back to the default handling when no touch listener is set.
            return if (e.action == MotionEvent.ACTION_UP) {
                touchListener?.onDoubleTap(
                    viewToTaskCoord(e.x, e.y) ?: return false
                ) ?: super.onDoubleTapEvent(e)
            } else {
                super.onDoubleTapEvent(e)
            }
        }

        override fun onLongPress(e: MotionEvent) {
            // No callback is made when the press cannot be mapped to task coordinates.
            touchListener?.onLongPress2(viewToTaskCoord(e.x, e.y) ?: return)
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // Taps are consumed only if a listener exists, the point maps and the listener returns
            // true.
            return touchListener?.onSingleTap(viewToTaskCoord(e.x, e.y) ?: return false) ?: false
        }
    }

    private val gestureDetector = GestureDetector(context, gestureListener)

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Asks the facility to render the contour for the current viewport, then redraws with what is
     * already available. invalidateListener repaints again when the render completes.
     */
    private val invalidateRunnable = Runnable {
        drawingFacility?.renderContourAsync(width, height, viewOrigin.x, viewOrigin.y, scale)
        invalidate()
    }

    fun startActivatedSectionAnim() {
        activatedSectionAnimator.start()
    }

    fun stopActivatedSectionAnim() {
        // Cancel leaves pulseAlpha at whatever value it last had, so it is set back to 1 to draw
        // sections fully opaque.
        activatedSectionAnimator.cancel()
        pulseAlpha = 1.0f
        invalidate()
    }

    fun viewToTaskCoord(x: Float, y: Float, sTarget: PointF = PointF()): PointF? {
        // Library source coordinates span getCoordSize; task coordinates span the task's own
        // width. Both axes use the width ratio, which works because getCoordSize keeps the task's
        // aspect ratio. Example: coordWidth 20480 and a task 2048 wide put source x 10240 at task
        // x 1024. sTarget is filled and returned, and null comes back when the library gives no
        // source point.
        val coordWidth = getCoordSize().x
        val imageWidth = (drawingFacility?.task?.resolveWidth() ?: 2048).toFloat()
        val sourcePoint = viewToSourceCoord(x, y, sTarget)
        sourcePoint?.set(sourcePoint.x / coordWidth * imageWidth, sourcePoint.y / coordWidth * imageWidth)
        return sourcePoint
    }

    // Size of the source coordinate space, keeping the task image's aspect ratio
    fun getCoordSize(): Point {
        // Height over width, falling back to 2048 for each side when there is no task. The width
        // is maxTileSize × 20 × 1, e.g. 1024 gives 20480, and a 2048×3072 task gives Point(20480,
        // 30720).
        val aspectRatio = (drawingFacility?.task?.resolveHeight()
            ?: 2048).toFloat() / (drawingFacility?.task?.resolveWidth() ?: 2048)
        val mx = maxTileSize * BASE_SCALE * DEFAULT_SCALE
        return Point((mx).toInt(), (aspectRatio * mx).toInt())
    }

    fun getTouchPoint(): Point {
        return Point(touchX, touchY)
    }

    fun resetScaleCenter() {
        // sWidth is 0 until an image is loaded; there is nothing to animate then.
        if (sWidth == 0) return
        val targetScale = minScale
        val targetCenter = PointF(sWidth / 2f, sHeight / 2f)
        LogUtils.logDebug(
            TAG,
            "resetScaleCenter targetScale = $targetScale, targetCenter = (${targetCenter.x}, ${targetCenter.y})"
        )
        // Animates back to the smallest scale around the source centre over 300 ms; a null builder
        // means the library cannot animate yet, and then nothing starts.
        animateScaleAndCenter(
            targetScale,
            targetCenter
        )?.apply {
            withDuration(300)
            start()
        }
    }

    fun taskToViewCoord(x: Float, y: Float, vTarget: PointF = PointF()): PointF? {
        val coord = getCoordSize()
        val imageWidth = drawingFacility?.task?.resolveWidth() ?: 2048
        // Inverse of viewToTaskCoord: task x 1024 with coordWidth 20480 and task width 2048 gives
        // source x 10240. y also uses the width ratio, then the library maps the source point to
        // the view.
        val sx = x * coord.x / imageWidth.toFloat()
        val sy = y * coord.x / imageWidth.toFloat()
        return sourceToViewCoord(sx, sy, vTarget)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Resumes the pulse and the Lottie playback paused on detach; resuming an animator that
        // was never started has no effect.
        activatedSectionAnimator.resume()
        lottieDrawable?.resumeAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        activatedSectionAnimator.pause()
        lottieDrawable?.pauseAnimation()
        // Drops pending contour renders, so none runs on a detached view.
        handler.removeCallbacks(invalidateRunnable)
        handler.removeCallbacksAndMessages(null)
    }

    override fun onDraw(canvas: Canvas) {
        // Layers under the library tiles are drawn first, because SubsamplingScaleImageView gives
        // no other hook before its own drawing.
        onPreDraw(canvas)
        val startTime = System.currentTimeMillis()
        super.onDraw(canvas)
        LogUtils.logDebug(
            TAG,
            "super.onDraw(canvas) takes ${System.currentTimeMillis() - startTime} ms"
        )

        val imageWidth = (drawingFacility?.task?.resolveWidth() ?: 2048).toFloat()
        val coordWidth = getCoordSize().x

        // An RGB_565 executing bitmap has no alpha channel and would cover the tiles, so onPreDraw
        // draws it underneath instead. Any other config is drawn here, over the tiles.
        if (!isRgb565Bitmap()) {
            val startTime = System.currentTimeMillis()
            drawingFacility?.drawExecutingBitmap(
                canvas,
                viewOrigin.x,
                viewOrigin.y,
                scale * coordWidth / imageWidth
            )
            LogUtils.logDebug(
                TAG,
                "onPreDraw drawPaintedSection takes ${System.currentTimeMillis() - startTime} ms"
            )
        }
        val drawUnexecutedStart = System.currentTimeMillis()
        // Current scale relative to the scale that fits the source width to the view. Example:
        // width 1080 and sWidth 20480 fit at about 0.0527, so scale 0.1054 gives fontScale 2. When
        // sWidth is 0 the divisor is infinite and fontScale becomes 0.
        val fontScale = scale / (this.width.toFloat() / sWidth)

        drawingFacility?.drawGroupIds(
            canvas,
            viewOrigin.x,
            viewOrigin.y,
            scale * coordWidth / imageWidth,
            fontScale
        )
        LogUtils.logDebug(
            TAG,
            "drawUnexecutedGroupId takes ${System.currentTimeMillis() - drawUnexecutedStart} ms"
        )

        val drawAnimMaskStrat = System.currentTimeMillis()
        drawingFacility?.drawExtraBitmaps(
            canvas,
            viewOrigin.x,
            viewOrigin.y,
            scale * coordWidth / imageWidth
        )
        LogUtils.logDebug(
            TAG,
            "drawAnimMask takes ${System.currentTimeMillis() - drawAnimMaskStrat} ms"
        )

        // When no drawable exists yet, each draw retries loadLottieAnim. That call does nothing
        // unless hasAnim is set, and it keeps returning early while the animation JSON file is
        // missing.
        lottieDrawable?.let {
            val drawAnimStart = System.currentTimeMillis()
            drawingFacility?.drawDrawable(
                canvas,
                it,
                viewOrigin.x,
                viewOrigin.y,
                scale * coordWidth / imageWidth
            )
            LogUtils.logDebug(
                TAG,
                "drawAnim takes ${System.currentTimeMillis() - drawAnimStart} ms"
            )
        } ?: loadLottieAnim()

        val drawBoundStart = System.currentTimeMillis()
        // Drawn last so the bound mask sits over every other layer; it also gets the view size.
        drawingFacility?.drawBoundMask(
            canvas,
            viewOrigin.x,
            viewOrigin.y,
            scale * coordWidth / imageWidth,
            this.width,
            this.height
        )
        LogUtils.logDebug(
            TAG,
            "drawBoundMask takes ${System.currentTimeMillis() - drawBoundStart} ms"
        )
    }

    // Runs before the library draws its tiles (SubsamplingScaleImageView 3.10.0 has no pre-draw
    // hook, so onDraw calls it first).
    fun onPreDraw(canvas: Canvas) {

        // Same task-to-view factor as onDraw, so the layers drawn before and after the tiles line
        // up.
        val imageWidth = (drawingFacility?.task?.resolveWidth() ?: 2048).toFloat()
        val coordWidth = getCoordSize().x

        var startTime = System.currentTimeMillis()
        // startTime restarts after the bitmap so the next log measures only drawSectionPaths.
        if (isRgb565Bitmap()) {
            drawingFacility?.drawExecutingBitmap(
                canvas,
                viewOrigin.x,
                viewOrigin.y,
                scale * coordWidth / imageWidth
            )
            LogUtils.logDebug(
                TAG,
                "onPreDraw drawPaintedSection takes ${System.currentTimeMillis() - startTime} ms"
            )
            startTime = System.currentTimeMillis()
        }

        // The pulse alpha reaches the section paths here; the animator's invalidate calls keep
        // them blinking.
        drawingFacility?.drawSectionPaths(
            canvas,
            viewOrigin.x,
            viewOrigin.y,
            scale * coordWidth / imageWidth,
            pulseAlpha,
        )
        LogUtils.logDebug(
            TAG,
            "onPreDraw drawActivatedSectionGroup takes ${System.currentTimeMillis() - startTime} ms"
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Recorded for every event before any early return, so getTouchPoint always gives the
        // latest position.
        touchX = event.x.toInt()
        touchY = event.y.toInt()
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_POINTER_DOWN -> {
                touchStart = PointF(event.x, event.y)
            }

            MotionEvent.ACTION_MOVE -> {
                if (touchStart != null) {
                    val dx = AppUtils.distance(touchStart!!.x, touchStart!!.y, event.x, event.y)
                    // Returning true here hides the move from both the gesture detector and the
                    // library's panning. Jitter under the slop therefore neither pans nor cancels
                    // a tap.
                    if (dx < touchSlop) {
                        return true
                    } else {
                        touchStart = null
                    }
                }
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_POINTER_UP,
            MotionEvent.ACTION_POINTER_2_UP,
            MotionEvent.ACTION_CANCEL -> {
                // Schedules a contour render 100 ms after the finger lifts or the gesture is
                // cancelled.
                postRedraw()
            }

            else -> {}
        }
        // Gestures the detector consumes do not reach the library's pan and zoom handling.
        if (gestureDetector.onTouchEvent(event)) {
            return true
        }
        return super.onTouchEvent(event)
    }

    private fun isRgb565Bitmap(): Boolean {
        // False when there is no facility or no executing bitmap, which sends drawing to the
        // over-tiles path in onDraw.
        return drawingFacility?.executingBitmap?.config == Bitmap.Config.RGB_565
    }

    fun drawZoomedSection(
        canvas: Canvas,
        section: Section,
        targetRect: Rect
    ) {
        // Labels are drawn only when zoomed in past the fit-to-width scale; at or below it, the
        // call does nothing.
        if (this.scale > this.width.toFloat() / sWidth) {
            val imageWidth = (drawingFacility?.task?.resolveWidth() ?: 2048).toFloat()
            val coordWidth = getCoordSize().x
            val fontScale = this.scale / (this.width.toFloat() / sWidth)

            drawingFacility?.drawSectionLabel(
                canvas,
                viewOrigin.x,
                viewOrigin.y,
                scale * coordWidth / imageWidth,
                section,
                targetRect,
                fontScale
            )
        }
    }

    fun animateToCenter(
        center: PointF,
        listener: OnAnimationEventListener? = null
    ) {
        // The target scale is BASE_SCALE, and the animation cannot be interrupted by touches. The
        // listener hears its completion or interruption events.
        animateScaleAndCenter(BASE_SCALE, center)
            ?.withInterruptible(false)
            ?.withOnAnimationEventListener(listener)
            ?.start()
    }

    override fun recycle() {
        // Releases the library's tiles first, then the Lottie drawable and the region decoder. The
        // id lists are cleared so a later load builds group backgrounds again.
        super.recycle()
        lottieDrawable?.cancelAnimation()
        lottieDrawable?.clearComposition()
        lottieDrawable = null
        regionDecoder?.recycle()
        regionDecoder = null
        renderedGroupIds.clear()
        colorGroupIds.clear()
    }

    fun setTaskViewStateChangedListener(listener: TaskViewStateListener) {
        this.stateListener = listener
    }

    fun setTaskViewTouchListener(listener: TaskViewTouchListener) {
        this.touchListener = listener
    }

    fun requestRedraw() {
        postRedraw()
    }

    private fun postRedraw() {
        // Debounce: a pending render is removed before a new one is posted, so repeated calls
        // within 100 ms collapse into one render.
        handler.removeCallbacks(invalidateRunnable)
        handler.postDelayed(invalidateRunnable, TimeUnit.MILLISECONDS.toMillis(100L))
    }

    private fun applyAnimConfigs() {
        // Runs from the composition listener, after the drawable has its composition and before it
        // starts.
        val taskDrawingFacility = drawingFacility ?: return
        // Unexecuted groups are looked up by the layer config's indexValue in both passes below.
        val unexecutedGroupIds = taskDrawingFacility.task.getUnexecutedGroupIds()
        colorGroupIds.clear()
        lottieDrawable?.let {
            val animConfigList = taskDrawingFacility.task.getAnimConfigList()
            if (animConfigList != null) {
                animConfigList.layersValue?.forEach { animConfig ->
                    animConfig ?: return@forEach
                    // "**" matches every key path under the layer named by the config, so the
                    // filter reaches all of its contents.
                    val keyPath = it.resolveKeyPath(KeyPath(animConfig.nameValue, "**"))
                    keyPath.forEach { path ->
                        val filter = if (unexecutedGroupIds.contains(animConfig.indexValue)) {
                            // SRC_ATOP with a fully transparent colour leaves the layer's pixels
                            // as they are, while CLEAR erases them. Layers of unexecuted groups
                            // are therefore drawn, and all others vanish.
                            getSrcAtopColorFilter()
                        } else {
                            getClearColorFilter()
                        }
                        it.addValueCallback(path, LottieProperty.COLOR_FILTER) { filter }
                    }
                }
            } else {
                // Without a config list, every layer gets the CLEAR filter, so the animation draws
                // nothing.
                val keyPath = it.resolveKeyPath(KeyPath("**"))
                keyPath.forEach { path ->
                    val filter = getClearColorFilter()
                    it.addValueCallback(path, LottieProperty.COLOR_FILTER) { filter }
                }
            }
        }

        val segmentList = taskDrawingFacility.task.getAnimConfigList()
        segmentList?.layersValue?.let { animConfigs ->
            val decoder = regionDecoder ?: return@let
            if (decoder.isRecycled) return@let
            // Maps task pixels to decoder pixels: a 1024-wide image over a 2048-wide task gives
            // 0.5.
            val scaleFactor =
                decoder.width.toFloat() / taskDrawingFacility.task.resolveWidth()
            for (id in unexecutedGroupIds) {
                if (renderedGroupIds.contains(id)) continue
                // A group is marked before its config, path or decode is checked, so a group that
                // fails any step is not tried again until recycle.
                renderedGroupIds.add(id)
                val config = animConfigs.find { it != null && it.indexValue == id } ?: continue
                val path = config.path ?: continue
                val region = RectF()
                // The bounds are in task pixels. With scaleFactor 0.5, bounds (100, 200, 300, 400)
                // become the decode rect (50, 100, 150, 200).
                path.computeBounds(region, true)
                val bitmap = decoder.decodeRegion(
                    Rect(
                        (region.left * scaleFactor).roundToInt(),
                        (region.top * scaleFactor).roundToInt(),
                        (region.right * scaleFactor).roundToInt(),
                        (region.bottom * scaleFactor).roundToInt(),
                    ), animBgDecodeOptions
                ) ?: continue
                // The output bitmap is sized in task pixels, e.g. 200×200 for the bounds above;
                // its ARGB_8888 config keeps everything outside the path transparent.
                val bg = Bitmap.createBitmap(
                    region.width().roundToInt(),
                    region.height().roundToInt(),
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bg).apply {
                    save()
                }
                val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    // Scales the decoded piece back to task pixels, e.g. 100/0.5 = 200, so one
                    // shader tile covers the whole output bitmap.
                    val scale = bitmap.width / scaleFactor
                    shader = BitmapShader(
                        Bitmap.createScaledBitmap(
                            bitmap,
                            scale.roundToInt(),
                            (bitmap.height / scaleFactor).roundToInt(),
                            true
                        ), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT
                    )
                }
                // Moves the path to the output bitmap's origin. The config's own path is moved in
                // place, so its bounds start at 0,0 from then on.
                path.offset(-region.left, -region.top)
                canvas.drawPath(path, paint)
                canvas.restore()
                // Handed to the facility with its task-space rect; onDraw draws it through
                // drawExtraBitmaps.
                taskDrawingFacility.addExtraBitmap(bg, region)
            }
        }
    }

    fun bindFacility(
        facility: TaskDrawingFacility,
        onImageLoadedListener: OnImageLoadedListener
    ) {
        // A missing task brief counts as type 0. Type 1 gets wider side padding, and tablets also
        // get top and bottom padding.
        val type = TaskCacheManager.findTaskBrief(facility.task.getTaskId())?.taskTypeValue
            ?: 0
        if (LinkOpener.isTabletDevice(context)) {
            if (type == 1) {
                setPadding(
                    AppUtils.dpToPxInt(75f),
                    AppUtils.dpToPxInt(100f),
                    AppUtils.dpToPxInt(75f),
                    AppUtils.dpToPxInt(32f)
                )
            } else {
                setPadding(
                    AppUtils.dpToPxInt(50f),
                    AppUtils.dpToPxInt(100f),
                    AppUtils.dpToPxInt(50f),
                    AppUtils.dpToPxInt(32f)
                )
            }
        } else {
            if (type == 1) {
                setPadding(
                    AppUtils.dpToPxInt(32f),
                    AppUtils.dpToPxInt(0f),
                    AppUtils.dpToPxInt(32f),
                    AppUtils.dpToPxInt(0f)
                )
            } else {
                setPadding(
                    AppUtils.dpToPxInt(20f),
                    AppUtils.dpToPxInt(0f),
                    AppUtils.dpToPxInt(20f),
                    AppUtils.dpToPxInt(0f)
                )
            }
        }
        this.onImageLoadedListener = onImageLoadedListener
        // The facility must be set before setImage and loadLottieAnim, since the decoder factory,
        // getCoordSize and the animation paths all read it.
        drawingFacility = facility
        facility.setContourListener(invalidateListener)
        setDebug(false)
        setMaxTileSize(maxTileSize, maxTileSize)
        // Installed before setImage so the image load decodes tiles through this factory.
        setRegionDecoderFactory(
            RegionDecoderFactory(
                context,
                facility
            )
        )
        val source = ImageSource.uri(Uri.fromFile(File(facility.task.getContourVectorPath(context))))
        setImage(source)
        // Set before the loadLottieAnim call below, which does nothing while hasAnim is false.
        hasAnim = TaskCacheManager.findTaskBrief(facility.task.getTaskId())?.animGifUrl != null
        requestRedraw()
        loadLottieAnim()
    }

    private fun loadLottieAnim() {
        // Runs at most once per drawable: later calls return while lottieDrawable is set, until
        // recycle clears it.
        if (hasAnim && lottieDrawable == null) {
            val taskDrawingFacility = drawingFacility ?: return
            val taskId = taskDrawingFacility.task.getTaskId()
            val dataFilePath = PaintingTask.getAnimDataPath(context, taskId)
            val jsonFile = File(dataFilePath)
            val jsonStream = try {
                FileInputStream(jsonFile)
            } catch (e: FileNotFoundException) {
                // Returns without creating a drawable, so onDraw calls this again on the next
                // frame.
                return
            }
            val drawable = LottieDrawable().apply {
                enableMergePathsForKitKatAndAbove(true)
                // The view is the drawable's callback, so the drawable's own invalidations redraw
                // this view.
                callback = this@PaintingTaskView
                repeatCount = LottieDrawable.INFINITE
                playAnimation()
                addAnimatorUpdateListener {
                    invalidate()
                }
                setImageAssetDelegate {
                    // Image assets are decoded from the task's animation directory by the asset
                    // file name; a missing file yields null.
                    val path = PaintingTask.getAnimDirPath(context, taskId) + it.fileName
                    val bitmap = BitmapFactory.decodeFile(path)
                    return@setImageAssetDelegate bitmap
                }
            }
            // Assigned before the composition loads, so onDraw draws this drawable and stops
            // retrying even while it is still empty.
            lottieDrawable = drawable
            val bounds = PaintingTask.getAnimFinishedPath(context, taskId)
            val boundFile = File(bounds)
            if (boundFile.exists()) {
                // Opened before the composition request, so the decoder is in place when
                // applyAnimConfigs runs from the listener.
                regionDecoder = BitmapRegionDecoder.newInstance(bounds, false)
            }
            // The task id is the Lottie cache key; parsing is asynchronous, and the result arrives
            // through the listeners below.
            val task: LottieTask<LottieComposition> = LottieCompositionFactory.fromJsonInputStream(
                jsonStream,
                taskId
            )
            task.addListener {
                drawable.setComposition(it)
                applyAnimConfigs()
                drawable.start()
            }
            task.addFailureListener {
                LogUtils.logVerbose(
                    TAG,
                    "Lottie drawable failed: ${it.message}"
                )
            }
        }
    }

    /**
     * Gets the library's centre and scale callbacks after this view has updated viewOrigin and
     * scheduled a redraw.
     */
    interface TaskViewStateListener : OnStateChangedListener

    /**
     * Told when the library has loaded the image (its OnImageEventListener.onImageLoaded).
     */
    interface OnImageLoadedListener {
        fun onLoaded() {}
    }

    /**
     * Calling getSizeLimit runs computeTileSize, so it also rewrites the tile size shared by every
     * instance.
     */
    object TileConfig {
        /** The largest tile side this screen allows (see computeTileSize). */
        fun getSizeLimit(context: Context): Int = computeTileSize(context)
    }

    /**
     * All points are in task pixel coordinates, from viewToTaskCoord.
     */
    interface TaskViewTouchListener {
        fun onLongPress2(point: PointF)
        fun onSingleTap(point: PointF): Boolean
        fun onDoubleTap(point: PointF): Boolean
    }

    companion object {
        const val DEFAULT_SCALE = 1.0f
        const val ANIM_ENABLED = true
        /**
         * Multiplies the tile size into the coordinate width in getCoordSize and is the target
         * scale of animateToCenter.
         */
        const val BASE_SCALE = 20f

        /**
         * Passed to setMinimumTileDpi and used as the upper bound on density in computeTileSize.
         */
        const val MIN_TILE_DPI = 320

        private val TAG = PaintingTaskView::class.java.simpleName
        /**
         * Shared by every instance; getCoordSize and bindFacility read it, and computeTileSize or
         * setMaxTile change it.
         */
        private var maxTileSize = 1024

        /**
         * Shared filter instances, created on first use and reused for every Lottie layer
         * callback.
         */
        private val clearFilter = lazy {
            PorterDuffColorFilter(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        }
        private val srcAtopFilter = lazy {
            PorterDuffColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_ATOP)
        }

        private fun getClearColorFilter(): ColorFilter {
            return clearFilter.value
        }

        private fun getSrcAtopColorFilter(): ColorFilter {
            return srcAtopFilter.value
        }

        /** Tile sizing as DeviceTierDetector reads it. */
        val tileConfig = TileConfig

        fun getMaxTile(): Int {
            return maxTileSize
        }

        // Derives the max tile size from the screen size and density, capped at 1024
        fun computeTileSize(context: Context): Int {
            // Example: 1080×2340 px at 420 dpi caps density at 320, so 1080 × 320 / 420 × 20.55 /
            // 20 ≈ 845. At 280 dpi the ratio is 1, giving 1109, which is then cut to 1024.
            val metrics = context.resources.displayMetrics
            val dpi = (metrics.xdpi + metrics.ydpi) / 2f
            // Truncated to Int, so a density of 300.5 gives 300 and a ratio slightly below 1.
            val mDpi = min(dpi, MIN_TILE_DPI.toFloat()).toInt()
            setMaxTile(
                (min(metrics.widthPixels, metrics.heightPixels) * mDpi / dpi * 20.55 / (BASE_SCALE * DEFAULT_SCALE)).toInt()
            )
            if (getMaxTile() > 1024) setMaxTile(1024)
            return getMaxTile()
        }

        fun setMaxTile(maxTileSize: Int) {
            PaintingTaskView.maxTileSize = maxTileSize
        }

        /**
         * Textured outline tiles and a transparent ARGB_4444 executing bitmap, except on low-end
         * devices, which draw plain tiles over an RGB_565 executing bitmap.
         */
        fun supportsTexture(context: Context): Boolean {
            return !GameApplication.isLowEndDevice()
        }

        fun shouldAutoSize(context: Context): Boolean {
            // Auto-sizing is on only while the remote default line colour flag is off.
            return !RemoteConfigManager.getInstance(context).isTaskDefaultLineColorEnabled
        }
    }
}
