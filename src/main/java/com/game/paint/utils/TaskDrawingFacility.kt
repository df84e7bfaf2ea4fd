/*
 * Renders one painting task: it prepares image decoders, an outline source (parsed vector shapes
 * or the first page of a PDF) and a mutable working bitmap, then paints sections and overlays onto
 * host canvases. prepareDrawingResourcesAsync must finish first. It sets status to READY, and
 * nearly every draw method checks isReady. When a section is filled, handleTouch or
 * drawSectionGroupAsync decodes that section's rectangle from regionDecoder on a worker thread.
 * The result becomes a shader clipped to the section path and is painted on the main thread into
 * executingBitmap through executingCanvas, so the fill stays in the working picture.
 * startPreDecode keeps preDecodedBitmaps filled with regions for the current group, and the fill
 * methods take entries out of it. release disposes the jobs and frees every bitmap, decoder and
 * PDF handle.
 */
package com.game.paint.utils

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.text.TextPaint
import android.text.TextUtils

import androidx.annotation.WorkerThread

import com.game.paint.data.PaintSection
import com.game.paint.AppConfig
import com.game.paint.data.PaintingTask
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.manager.PaintingTaskHelper
import com.game.paint.manager.TaskCacheManager
import analytics2.CrashReporter
import com.game.paint.view.PaintingTaskView
import com.paint.by.number.coloring.book.R


import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.Maybe
import io.reactivex.MaybeObserver
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.lang.ref.WeakReference
import java.util.ConcurrentModificationException
import java.util.concurrent.Callable

import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sqrt

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/***
 * 任务绘制模块
 */
open class TaskDrawingFacility(val task: PaintingTask) {

    /**
     * 解码状态
     */
    enum class DecodeStatus {
        /**
         * IDLE before preparation and again after release, PREPARING while
         * prepareDrawingResourcesAsync runs, READY after it completes and ERROR after it fails.
         */
        IDLE, PREPARING, READY, ERROR
    }

    /**
     * Set from the brief's showGray (0 when there is no brief); the value 1 selects the grayscale
     * base picture and the textured highlight in pattern 1.
     */
    private var colorMode = 0
    /**
     * Set from the brief's blind (0 when there is no brief); when it is 1, createPreviewBitmap
     * leaves out the vector shapes.
     */
    var layoutMode = 0
    /**
     * Main decoder over the region image, read on io and single-scheduler threads for on-demand
     * region decodes; ratioX and ratioY are derived from its size.
     */
    private var regionDecoder: BitmapRegionDecoder? = null
    /**
     * Second decoder over the same file, read only by startPreDecode on the computation scheduler,
     * while touch decodes use regionDecoder.
     */
    private var preDecoder: BitmapRegionDecoder? = null

    /**
     * status when initializing
     */
    var status = DecodeStatus.IDLE
        /**
         * Only this class changes the status: it becomes PREPARING at the start of preparation,
         * READY or ERROR in the observer, and IDLE in release.
         */
        private set

    /**
     * rx disposables
     */
    private var prepareDisposable: Disposable? = null

    /**
     * Registered with the task only after preparation completes. Each progress event restarts
     * pre-decoding, which first recycles every bitmap still cached.
     */
    val taskListener: PaintingTask.ProgressListener = object : PaintingTask.ProgressListener {
        override fun onProgress(id: Int, isComplete: Boolean) {
            // 完成了一个后，就马上开始预解码
            if (ENABLE_PRE_DECODE) {
                // startPreDecode reads the task's current group at call time, so a finished
                // section leads to fresh regions for whichever group is current then.
                startPreDecode()
            }
        }
    }

    /**
     * Working picture that fills are painted into; it is null before preparation, may stay null if
     * nothing could be produced, and is recycled by release.
     */
    var executingBitmap: Bitmap? = null
        private set
    /**
     * Wraps executingBitmap once preparation finishes and is set to null by release; main-thread
     * callbacks skip drawing when it is null.
     */
    var executingCanvas: Canvas? = null
    /**
     * 预解码
     */
    private val preDecodedBitmaps = mutableMapOf<PaintSection, Bitmap>()

    /**
     * Decoder pixels per task unit, computed on the worker thread during preparation. For example,
     * a decoder 4096 wide with resolveWidth returning 2048 gives 2.0, so a section left edge of
     * 100 is decoded from pixel 200.
     */
    private var ratioX = 1F
    private var ratioY = 1F
    /**
     * Starts at the resolved task size and is overwritten with the executing bitmap's size once
     * one exists.
     */
    private val executingSize = Point(task.resolveWidth(), task.resolveHeight())

    /**
     * textSize here is only a starting value; each label draw overwrites it with that label's
     * on-screen radius.
     */
    private val groupIdPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = 10F
        color = Color.parseColor("#000000")
        textAlign = Paint.Align.CENTER
        setShadowLayer(5F, 0F, 0F, Color.parseColor("#EEEEEE"))
    }

    /**
     * Base radius from resources; computeScaledRadius multiplies it into the minimum on-screen
     * radius a label needs before it is drawn.
     */
    private val groupIdRadiusCriteria =
        AppContextProvider.getContext().resources.getDimension(R.dimen.draw_group_id_radius_criteria)

    /**
     * Used for the contour bitmaps drawn by drawContour and drawPdfContour.
     */
    private val contourPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Set to true only when preparation regenerates the picture and the task already has finished
     * sections to repaint.
     */
    var contourReady = false

    /**
     * 用于显示区域内容的高亮
     */
    private val highlightPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // Its shader or colour is chosen by applyHighlightPattern, and drawSectionPaths sets its
        // alpha on every draw.
        style = Paint.Style.FILL
    }
    /**
     * Width of the tiling texture in pixels, or 1 when the highlight is a flat colour.
     */
    var highlightWidth = 1

    /**
     * Filled by parseSvgFile during preparation and drawn by the highlight, preview and composite
     * paths; release clears it.
     */
    var highlightShapes: MutableList<ScalablePath> = arrayListOf()

    /**
     * 画面以外部分的遮罩颜料
     */
    private val maskPaint = Paint().apply {
        // Opaque light grey used to cover the area around the picture.
        this.color = Color.parseColor("#FFF4F4F4")
    }

    /**
     * 预览图中已完成区域的画笔
     */
    private val sectionPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Last PDF contour rendered by renderContourAsync, together with the offset and scale it was
     * rendered for.
     */
    private var contourInfo: VectorContourInfoCompact? = null
    /**
     * Weak reference, so the listener can be garbage-collected; onContourReady is then skipped
     * without error.
     */
    private var hookRef: WeakReference<ContourListener>? = null
    /**
     * Holds the latest pre-decode subscription, which cancelRender and release dispose.
     */
    private var renderDisposable: Disposable? = null

    /**
     * Holds the pending renderContourAsync job; it is disposed before a new render starts and
     * again in release.
     */
    private var contourDisposable: Disposable? = null

    /**
     * Overlays placed in task coordinates. Because this is a set of pairs, adding the same bitmap
     * with an equal rect twice stores it once. release recycles every bitmap in it.
     */
    private val extraBitmaps = mutableSetOf<Pair<Bitmap, RectF>>()


    /**
     * Returned by isSvgLoaded. prepareSvg sets it to true as soon as the vector file exists,
     * before the parse result is known, and to false when the file is missing.
     */
    private var checkDecoderUnscaled = false


    /**
     * Public so callers can change alpha or filters for the executing bitmap and the extra
     * bitmaps.
     */
    val overlayPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * PDF轮廓渲染
     */
    private var pdfRenderer: PdfRenderer? = null
    /**
     * First page of the PDF outline; it is opened only when the document has pages and is closed
     * in release or releaseDecodersAndPdf.
     */
    private var pdfPage: PdfRenderer.Page? = null


    /**
     * The parser adds its shapes to highlightShapes; the Boolean is the parse result.
     */
    private fun parseSvgFile(svgFile: File): Boolean {
        return SvgFileParser.parseFile(highlightShapes, svgFile, true)
    }

    /**
     * Once added, the bitmap belongs to this object: release recycles it.
     */
    fun addExtraBitmap(bitmap: Bitmap, rect: RectF) {
        extraBitmaps.add(Pair(bitmap, rect))
    }


    // ---------- draw section paths ----------
    fun drawSectionPaths(destCanvas: Canvas, left: Float, top: Float, scale: Float, alpha: Float) {
        // Fills every unfinished section of the current, visible group with highlightPaint.
        // Sections are drawn in task coordinates after translating by left and top and scaling by
        // scale. Nothing is drawn before preparation completes.
        if (isReady().not()) {
            return
        }

        // save and restore keep this translate and scale from affecting whatever the caller draws
        // next.
        destCanvas.save()
        destCanvas.translate(left, top)
        destCanvas.scale(scale, scale)
        val allSectionGroups = task.allSectionGroups
        for (sectionGroup in allSectionGroups) {
            // Only the chosen colour's regions are highlighted.
            if (sectionGroup.visible.not() || sectionGroup.id != task.currentGroup) {
                continue
            }
            // The loop runs over a copy, so changes to sectionList during drawing do not affect
            // it.
            val groupSections = sectionGroup.sectionList.toList()
            for (section in groupSections) {
                if (section == null || task.isSectionDone(section)) {
                    continue
                }
                val path = section.path
                // Maps the 0 to 1 alpha to 0 to 255; for example 0.5 gives 127.5, which rounds to
                // 128.
                highlightPaint.alpha = (255 * alpha).roundToInt()
                destCanvas.drawPath(path, highlightPaint)
            }
        }
        destCanvas.restore()
    }



    // ---------- draw section paths like cropping ----------
    fun drawSectionGroupAsync(groupId: Int, callbackRef: SectionCallback?) {
        // Repaints every unfinished section of one group into the working picture. Regions are
        // decoded on an io thread and drawn on the main thread. If the facility is not ready, the
        // callback gets false at once.
        val isReady = isReady()
        if (isReady.not()) {
            callbackRef?.onResult(false, null)
            return
        }
        val group = task.getSectionGroup(groupId)
        // An unknown group id or a null section list returns here without calling the callback.
        val sections = group?.sectionList ?: return

        // Ratios are copied on the calling thread so the worker uses the values in effect when the
        // job started.
        val xRatio = ratioX
        val yRatio = ratioY
        // Pre-decoded bitmaps are taken out of the cache on the calling thread, so
        // releasePreDecoded cannot recycle them while the worker still uses them.
        val takenBitmaps = sections.filterNotNull().associateWith { preDecodedBitmaps.remove(it) }
        Observable.create<SectionPack> { emitter ->
            for (section in sections) {
                if (section == null) {
                    continue
                }
                var decoded: Bitmap? = takenBitmaps[section]
                if (!task.isSectionDone(section)) {
                    val startTime = System.currentTimeMillis()
                    val srcRectF = section.rect
                    val decoder = regionDecoder
                    // A region is decoded from the file only when there is no pre-decoded bitmap
                    // and the decoder is still open.
                    if (decoder != null && decoded == null && !decoder.isRecycled) {
                        val options = BitmapFactory.Options()
                        // RGB_565 uses two bytes per pixel instead of the four of ARGB_8888.
                        options.inPreferredConfig = Bitmap.Config.RGB_565
                        decoded = decoder.decodeRegion(
                            Rect(
                                (srcRectF.left * xRatio).toInt(),
                                (srcRectF.top * yRatio).toInt(),
                                (srcRectF.right * xRatio).toInt(),
                                (srcRectF.bottom * yRatio).toInt()
                            ), options
                        )
                    }
                    if (decoded != null) {
                        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                        // If the decoder matches the task size, the decoded pixels are used as
                        // they are. Otherwise they are shrunk by the ratios. For example, a
                        // 200×100 region at ratio 2 becomes 100×50, so shader pixels line up with
                        // the path in task coordinates.
                        if (isDecoderUnscaled()) {
                            paint.shader = BitmapShader(decoded, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
                        } else {
                            paint.shader = BitmapShader(
                                Bitmap.createScaledBitmap(
                                    decoded,
                                    (decoded.width / xRatio).toInt(),
                                    (decoded.height / yRatio).toInt(),
                                    false
                                ), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT
                            )
                        }
                        val path = section.getPathCopy()
                        // The path is moved to region-local coordinates; SectionPack.draw
                        // translates the canvas back by the rect's corner, so the shader's origin
                        // lands on that corner.
                        path.offset(-srcRectF.left, -srcRectF.top)
                        LogUtils.logInfo(TAG, "drawExecutingSection take ${System.currentTimeMillis() - startTime} ms ")
                        emitter.onNext(SectionPack(section, srcRectF, path, paint))
                    }
                    LogUtils.logInfo(TAG, "drawExecutingSection take ${System.currentTimeMillis() - startTime} ms ")
                }
                // Every non-null section, finished or not, also yields a pack with no rect, path
                // or paint. Drawing that pack does nothing.
                emitter.onNext(SectionPack(section))
            }
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<SectionPack> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(pack: SectionPack) {
                    // After release the canvas is null and the pack is skipped, but its shader is
                    // still cleared.
                    executingCanvas?.let {
                        pack.draw(it)
                    }
                    // Clearing the shader drops the paint's reference to the decoded region once
                    // it has been drawn.
                    pack.clearShader()
                }

                // Any failure on the worker ends the job and reports false.
                override fun onError(e: Throwable) {
                    callbackRef?.onResult(false, null)
                }

                // Success for the whole group is reported once, with a null section.
                override fun onComplete() {
                    callbackRef?.onResult(true, null)
                }
            })
    }



    /**
     * Draws each extra bitmap stretched into its rect in task coordinates, under the same
     * translate and scale as the picture.
     */
    fun drawExtraBitmaps(destCanvas: Canvas, left: Float, top: Float, scale: Float) {
        if (isReady().not()) {
            return
        }

        if (extraBitmaps.isEmpty()) {
            return
        }
        destCanvas.save()
        destCanvas.translate(left, top)
        destCanvas.scale(scale, scale)
        extraBitmaps.forEach { (bitmap, area) ->
            destCanvas.drawBitmap(bitmap, null, area, overlayPaint)
        }
        destCanvas.restore()
    }



    // ---------- draw drawable ----------
    fun drawDrawable(destCanvas: Canvas, drawable: Drawable?, left: Float, top: Float, scale: Float) {
        if (drawable == null) {
            return
        }

        if (isReady().not()) {
            return
        }

        val bounds = drawable.bounds
        // The drawable is scaled so its bounds width spans the task width, then by scale. For
        // example, task width 2048 and bounds width 1024 give 2.0, and with scale 0.5 the drawable
        // is drawn at 1.0.
        val ratioX = task.resolveWidth().toFloat() / bounds.width()
        destCanvas.save()
        destCanvas.translate(left, top)
        val drawScale = scale * ratioX
        destCanvas.scale(drawScale, drawScale)
        drawable.draw(destCanvas)
        destCanvas.restore()
    }

    // ---------- draw outer mask ----------
    fun drawBoundMask(destCanvas: Canvas, left: Float, top: Float, scale: Float, destWidth: Int, destHeight: Int) {
        // Covers up to four strips between the picture's on-screen rectangle and the destination
        // edges; where strips meet, the corners are painted twice.
        if (destWidth == 0 || destHeight == 0) {
            return
        }

        try {
            // The picture's right edge on screen, for example left 50 plus 0.5 × 2048 gives 1074;
            // with destWidth 1200 the strip from 1074 to 1200 is masked.
            val right = left + scale * (executingBitmap?.width ?: task.resolveWidth())
            val bottom = top + scale * (executingBitmap?.height ?: task.resolveHeight())
            // Each strip is drawn only when the picture leaves that side uncovered.
            if (left > 0) {
                destCanvas.drawRect(0F, 0F, left, destHeight.toFloat(), maskPaint)
            }
            if (top > 0) {
                destCanvas.drawRect(0F, 0F, destWidth.toFloat(), top, maskPaint)
            }
            if (right < destWidth.toFloat()) {
                destCanvas.drawRect(right, 0F, destWidth.toFloat(), destHeight.toFloat(), maskPaint)
            }
            if (bottom < destHeight.toFloat()) {
                destCanvas.drawRect(0F, bottom, destWidth.toFloat(), destHeight.toFloat(), maskPaint)
            }

        } catch (e: Exception) {
            CrashReporter.reportException(RuntimeException("drawBoundMask exception: ${e.message}"))
        }
    }

    // ---------- draw finished badge ----------
    fun drawFinishedBadge(current: Bitmap, finishedPath: String) {
        // The badge is placed inside the top-left square whose side is the shorter dimension. For
        // example, on 1000×800 it spans 580 to 800 on both axes.
        val badgeArea = min(current.width, current.height)

        val paint = Paint()

        val wholeIconSize = 480
        val bitmapPercent = 0.275f

        // 480 × 0.275 gives a 132-pixel badge.
        val bitmapSize = wholeIconSize * bitmapPercent
        // 132 × 1.08 = 142.56, which truncates to a 142-pixel decode target.
        val outBitmapWidth: Int = (bitmapSize * 1.08f).toInt()

        // 背景
        val finishedBitmapOpts: BitmapFactory.Options = BitmapFactory.Options()
        // First pass reads only the image's size into the options and creates no bitmap.
        finishedBitmapOpts.inJustDecodeBounds = true

        BitmapFactory.decodeFile(
            finishedPath,
            finishedBitmapOpts
        )
        // Picks a power-of-two subsample so the decoded image stays at or above 142 pixels on both
        // sides.
        finishedBitmapOpts.inSampleSize = calculateInSampleSize(
            finishedBitmapOpts, outBitmapWidth, outBitmapWidth
        )
        finishedBitmapOpts.inJustDecodeBounds = false
        finishedBitmapOpts.inPreferredConfig = Bitmap.Config.RGB_565

        val resizedFinishedBitmap = BitmapFactory.decodeFile(
            finishedPath,
            finishedBitmapOpts
        )

        // ARGB_4444 keeps an alpha channel, which the rounded mask below needs.
        val finishedBgBitmap = Bitmap.createBitmap(
            bitmapSize.toInt(), bitmapSize.toInt(), Bitmap.Config.ARGB_4444
        )
        val finishedBgCanvas = Canvas(finishedBgBitmap)

        paint.color = Color.parseColor("#000000")
        paint.style = Paint.Style.FILL
        // The rounded rect is 264 pixels square inside a 132-pixel bitmap, so only its top-left
        // corner, with a radius of about 113, is visible.
        finishedBgCanvas.drawRoundRect(
            RectF(0f, 0f, bitmapSize * 2f, bitmapSize * 2f), 0.2354f * wholeIconSize, 0.2354f * wholeIconSize, paint
        )

        // With SRC_IN, the finished image keeps only the pixels where the black shape has alpha.
        // Its destination runs from −5.28 to 137.28, so it slightly overfills the bitmap on every
        // side.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        finishedBgCanvas.drawBitmap(
            resizedFinishedBitmap, Rect(0, 0, resizedFinishedBitmap.width, resizedFinishedBitmap.height), RectF(
                -0.275f * wholeIconSize * 0.04f,
                -0.275f * wholeIconSize * 0.04f, bitmapSize * 1.04f, bitmapSize * 1.04f
            ), paint
        )

        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)

        // draw finished bg
        val targetFinishedBitmapCanvas = Canvas(current)
        // The badge bitmap is stretched into the square computed from badgeArea and drawn over the
        // caller's bitmap in place.
        targetFinishedBitmapCanvas.drawBitmap(
            finishedBgBitmap, Rect(0, 0, finishedBgBitmap.width, finishedBgBitmap.height), RectF(
                badgeArea * (1 - bitmapPercent), badgeArea * (1 - bitmapPercent), badgeArea.toFloat(),
                badgeArea.toFloat()
            ), Paint()
        )

        finishedBgBitmap.recycle()
    }

    /**
     * Draws one section's label text with the same size rules as drawGroupIds. The text position
     * is converted to the target rect's local coordinates before drawing.
     */
    fun drawSectionLabel(destCanvas: Canvas, left: Float, top: Float, scale: Float, section: PaintSection, targetRect: Rect, groupLabelScale: Float) {
        if (isReady().not()) {
            return
        }

        val scaledRadius = computeScaledRadius(groupLabelScale)

        val labelPos = section.labelPos
        // The label radius is at least 1 before scaling, so a zero radius still gives a
        // scale-sized text.
        val radius = max(labelPos.radius, 1) * scale
        val groupIdX = labelPos.x * scale + left
        // The baseline is lowered by a third of the radius so centred text sits around the label
        // point; for example, radius 30 moves it 10 pixels down.
        val groupIdY = labelPos.y * scale + top + radius / 3
        val posX = labelPos.x * scale - targetRect.left
        val posY = labelPos.y * scale + radius / 3 - targetRect.top

        // The label is drawn only if it is larger than the minimum radius and its point lies
        // inside the canvas, allowing a margin of 1.5 radii.
        if (radius > scaledRadius &&
            posX < destCanvas.width &&
            groupIdX > -1.5 * radius &&
            posY < destCanvas.height &&
            groupIdY > -1.5 * radius
        ) {
            groupIdPaint.textSize = radius
            destCanvas.drawText(section.label, posX, posY, groupIdPaint)
        }
    }

    /**
     * Draws the cached PDF contour only when the requested scale exactly equals the scale it was
     * rendered at; otherwise nothing is drawn until a new render arrives.
     */
    fun drawContour(destCanvas: Canvas, widthOffset: Float, heightOffset: Float, scale: Float) {
        val info = contourInfo
        if (info != null) {
            if (scale != info.scale) {
                // 大小不一样 暂时先不显示轮廓
                return
            }
            // A negative render offset means the bitmap starts at the visible left edge. It is
            // therefore placed at widthOffset plus the size of that offset; for example, offset
            // −300 with widthOffset −300 puts it at 0.
            val left = if (info.offset.x < 0) widthOffset - info.offset.x else widthOffset
            val top = if (info.offset.y < 0) heightOffset - info.offset.y else heightOffset

            destCanvas.save()
            destCanvas.translate(left, top)
            destCanvas.drawBitmap(info.contourBmp, 0f, 0f, contourPaint)
            destCanvas.restore()
        }
    }

    /**
     * Draws the parsed vector shapes for the current view; nothing is drawn while the view has no
     * size.
     */
    private fun drawHighlightPaths(canvas: Canvas, widthOffset: Float, heightOffset: Float, scale: Float, viewWidth: Int, viewHeight: Int) {
        if (viewWidth == 0 || viewHeight == 0) {
            return
        }

        // Ratio of the destination canvas width to the task width, passed to every shape along
        // with the zoom.
        val adjustments = canvas.width.toFloat() / task.resolveWidth()

        // Each shape gets this frame's scale, alpha and translation before it is drawn; fill and
        // stroke are drawn only when the matching paint style is set.
        highlightShapes.forEach { shape ->
            shape.applyScale(adjustments, scale)
            shape.setAlpha(scale)
            shape.translate(widthOffset, heightOffset)

            if (shape.fillPaint.style == Paint.Style.FILL) {
                canvas.drawPath(shape.path, shape.fillPaint)
            }
            if (shape.strokePaint.style == Paint.Style.STROKE) {
                canvas.drawPath(shape.path, shape.strokePaint)
            }
        }
    }


    // ---------- draw executing bitmap ----------
    fun drawExecutingBitmap(destCanvas: Canvas, left: Float, top: Float, scale: Float) {
        // Draws the working picture under the same translate and scale used by the section and
        // overlay methods.
        if (isReady().not()) {
            return
        }
        val bitmap = executingBitmap ?: return
        destCanvas.save()
        destCanvas.translate(left, top)
        destCanvas.scale(scale, scale)
        destCanvas.drawBitmap(bitmap, 0F, 0F, overlayPaint)
        destCanvas.restore()
    }


    // ---------- draw group id ----------
    /**
     * 绘制序号
     */
    fun drawGroupIds(destCanvas: Canvas, left: Float, top: Float, scale: Float, groupLabelScale: Float) {
        // Draws each group's number on every unfinished section of every group, using the
        // section's label point and the visibility rules of drawSectionLabel.
        if (isReady().not()) {
            return
        }
        val scaledRadius = computeScaledRadius(groupLabelScale)

        // The inner catch skips the rest of one group when its section list changes during the
        // loop; the outer catch covers changes to the group list itself.
        try {
            task.allSectionGroups.forEach { group ->
                try {
                    val sections = group.sectionList
                    sections.forEach sectionEach@{ section ->
                        if (section == null || task.isSectionDone(section)) {
                            return@sectionEach
                        }
                        val labelPos = section.labelPos
                        val radius = max(labelPos.radius, 1) * scale
                        val groupIdX = labelPos.x * scale + left
                        val groupIdY = labelPos.y * scale + top + radius / 3
                        // Labels smaller than the minimum radius, or with their point more than
                        // 1.5 radii off-canvas, are skipped.
                        if (radius > scaledRadius &&
                            groupIdX < destCanvas.width &&
                            groupIdX > -1.5 * radius &&
                            groupIdY < destCanvas.height &&
                            groupIdY > -1.5 * radius
                        ) {
                            groupIdPaint.textSize = radius
                            destCanvas.drawText(group.id.toString(), groupIdX, groupIdY, groupIdPaint)
                        }
                    }
                } catch (e: ConcurrentModificationException) {
                    CrashReporter.reportException(e)
                }
            }
        } catch (e: ConcurrentModificationException) {
            CrashReporter.reportException(e)
        }
    }


    /**
     * Uses the vector shapes when the vector file was found and the cached PDF contour otherwise.
     */
    fun drawHighlights(
        destCanvas: Canvas,
        widthOffset: Float,
        heightOffset: Float,
        scale: Float,
        viewWidth: Int,
        viewHeight: Int
    ) {
        if (isSvgLoaded()) {
            drawHighlightPaths(destCanvas, widthOffset, heightOffset, scale, viewWidth, viewHeight)
        } else {
            drawContour(destCanvas, widthOffset, heightOffset, scale)
        }
    }


    /**
     * Minimum label radius. With base c: a groupLabelScale of 1 or less gives 5c; 4 gives 5/2 =
     * 2.5, capped to 1, so c; 100 gives 0.5c. Just above 1, the threshold drops from 5c to c.
     */
    private fun computeScaledRadius(groupLabelScale: Float): Float {
        return if (groupLabelScale > 1) {
            groupIdRadiusCriteria * (5 / sqrt(groupLabelScale)).coerceAtMost(1f)
        } else {
            groupIdRadiusCriteria * 5
        }
    }


    /**
     * 解码图宽度/任务宽度
     */
    @WorkerThread
    private fun computeScaleX(): Float {
        // Decoder width divided by the resolved width. The result is 1 when there is no decoder,
        // when it is recycled, or when IllegalStateException is thrown.
        return try {
            regionDecoder?.let {
                if (it.isRecycled) {
                    return 1F
                } else {
                    return it.width.toFloat() / task.resolveWidth(it.width)
                }
            } ?: 1F
        } catch (e: IllegalStateException) {
            CrashReporter.reportException(e)
            1F
        }
    }

    /**
     * 解码图高度/任务高度
     */
    @WorkerThread
    private fun computeScaleY(): Float {
        // Same as computeScaleX, for heights.
        return try {
            regionDecoder?.let {
                if (it.isRecycled) {
                    return 1F
                } else {
                    return it.height.toFloat() / task.resolveHeight(it.height)
                }
            } ?: 1F
        } catch (e: IllegalStateException) {
            CrashReporter.reportException(e)
            1F
        }
    }


    /**
     * are decoder's scale like (1.0, 1.0)
     */
    private fun isDecoderUnscaled(): Boolean {
        // True only when an open decoder's size equals the resolved task size on both axes; false
        // without a decoder or after recycling.
        return regionDecoder?.let {
            if (it.isRecycled) {
                return false
            } else {
                val isScaleUnit = task.resolveWidth(it.width) == it.width && task.resolveHeight(it.height) == it.height
                return isScaleUnit
            }
        } ?: false
    }


    /**
     * 生成待执行的画面：在完成图上把所有区域涂成白色。
     */
    private fun applySectionOverlay(context: Context, executingBitmap: Bitmap): Bitmap {
        // Draws the finished image scaled to the working bitmap, then fills every section white.
        // The finished picture stays visible only outside the sections. The input is returned
        // unchanged if it is recycled or the finished image cannot be loaded.
        if (executingBitmap.isRecycled) {
            return executingBitmap
        }

        val finishedPath = task.loadFinishImage(context) ?: return executingBitmap
        val executingCanvas = Canvas(executingBitmap)

        executingCanvas.drawBitmap(
            finishedPath,
            Rect(0, 0, finishedPath.width, finishedPath.height),
            Rect(0, 0, executingBitmap.width, executingBitmap.height),
            Paint(),
        )
        // The loaded finished image is recycled as soon as it has been copied in.
        finishedPath.recycle()

        val allSectionGroups = task.allSectionGroups
        val areaPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = Color.WHITE
        }

        for (group in allSectionGroups) {
            for (section in group.sectionList) {
                if (section == null) {
                    continue
                }

                val srcRectF = section.rect

                // The path is made region-local because SectionPack.draw translates by the rect's
                // corner; this paint has no shader, so clearShader does nothing here.
                val path = section.getPathCopy()
                path.offset(-srcRectF.left, -srcRectF.top)

                SectionPack(section, srcRectF, path, areaPaint).let {
                    it.draw(executingCanvas)
                    it.clearShader()
                }
            }
        }

        return executingBitmap
    }


    /**
     * 生成待执行的画面：完成图的灰度版本，再盖上一层半透明白色。
     */
    private fun applyGrayscale(context: Context, executingBitmap: Bitmap): Bitmap {
        // Draws the finished image desaturated into the working bitmap, then washes it with white
        // at alpha 0x80, about half opacity. The input is returned unchanged if it is recycled or
        // no finished image loads.
        if (executingBitmap.isRecycled) {
            return executingBitmap
        }

        val finishedPath =
            task.loadFinishImage(context)
                ?: return executingBitmap
        val executingCanvas = Canvas(executingBitmap)

        val srcRec =
            Rect(0, 0, finishedPath.width, finishedPath.height)
        val destRec =
            Rect(0, 0, executingBitmap.width, executingBitmap.height)

        // 灰度
        val groyPaint = Paint()
        val saturation = ColorMatrix()
        // A saturation of 0 turns the colour matrix into a grayscale conversion.
        saturation.setSaturation(0f)
        groyPaint.colorFilter = ColorMatrixColorFilter(saturation)
        executingCanvas.drawBitmap(
            finishedPath, srcRec, destRec, groyPaint
        )

        // 透明白
        executingCanvas.drawColor(Color.parseColor("#80FFFFFF"))
        finishedPath.recycle()
        return executingBitmap
    }


    @WorkerThread
    fun applyHighlightPattern(context: Context) {
        // Stored pattern, default 4. Pattern 1 uses the blue texture only when colorMode is 1,
        // otherwise a flat grey. Pattern 3 is blue and 4 is pink. Any other value, such as 2, gets
        // blue and rewrites the preference to 3.
        when (PreferenceHelper.getInt(context, "PalGames_prefHighlightAreaPattern", 4)) {
            1 -> if (colorMode == 1) {
                val highlightTexture = BitmapFactory.decodeResource(context.resources, R.drawable.active_highlight_bg_blue)
                highlightPaint.shader = BitmapShader(
                    highlightTexture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT
                )
                highlightWidth = highlightTexture.width
            } else {
                highlightPaint.shader = null
                highlightPaint.color = Color.parseColor("#D8D8D8")
                highlightWidth = 1
            }
            3 -> {
                val highlightTexture = BitmapFactory.decodeResource(context.resources, R.drawable.active_highlight_bg_blue)
                highlightPaint.shader = BitmapShader(
                    highlightTexture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT
                )
                highlightWidth = highlightTexture.width
            }
            4 -> {
                val highlightTexture = BitmapFactory.decodeResource(context.resources, R.drawable.active_highlight_bg_pink)
                highlightPaint.shader = BitmapShader(
                    highlightTexture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT
                )
                highlightWidth = highlightTexture.width
            }
            else -> {
                val highlightTexture = BitmapFactory.decodeResource(context.resources, R.drawable.active_highlight_bg_blue)
                highlightPaint.shader = BitmapShader(
                    highlightTexture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT
                )
                // After this rewrite, later calls take branch 3, which gives the same result.
                PreferenceHelper.putInt(context, "PalGames_prefHighlightAreaPattern", 3)
                highlightWidth = highlightTexture.width
            }
        }
    }


    /**
     * @return 缩小一半的预览图
     */
    fun createPreviewBitmap(context: Context, orientation: Int): Bitmap {
        // Returns a new half-size bitmap. When a working picture exists, it is copied and the
        // vector shapes are drawn over it at alpha 0.5. Otherwise the finished image is drawn at
        // quarter opacity and the finished sections are painted in from the decoder.
        if (this.executingBitmap != null) {
            // 已有执行画面
            val width = (this.executingBitmap!!.width * HALF_SCALE).toInt()
            val height = (this.executingBitmap!!.height * HALF_SCALE).toInt()

            // For example, a 2048×2048 working picture gives a 1024×1024 RGB_565 preview on white.
            val previewBitmap = Bitmap.createBitmap(
                width, height, Bitmap.Config.RGB_565
            )
            previewBitmap.eraseColor(Color.WHITE)
            val previewCanvas = Canvas(previewBitmap)

            // first draw the base bg.
            val sourceRect =
                Rect(0, 0, this.executingBitmap!!.width, this.executingBitmap!!.height)
            val destRect = Rect(0, 0, width, height)
            previewCanvas.drawBitmap(this.executingBitmap!!, sourceRect, destRect, Paint())

            // draw section paths
            val highLightBitmap = if (PaintingTaskView.supportsTexture(context))
                // 2f.roundToInt() passes 2 to applyHighlightBitmap; the result is null when
                // textures are not supported.
                task.applyHighlightBitmap(context, 2f.roundToInt()) else null
            if (isSvgLoaded() && layoutMode != 1) {
                highlightShapes.forEach { shape ->
                    shape.translate(0f, 0f)
                    shape.setAlpha(0.5f)
                    val fillShader = shape.fillPaint.shader
                    val strokeShader = shape.strokePaint.shader

                    if (shape.fillPaint.style == Paint.Style.FILL) {
                        shape.fillPaint.shader = if (highLightBitmap != null) {
                            BitmapShader(
                                highLightBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT
                            )
                        } else null
                        previewCanvas.drawPath(shape.path, shape.fillPaint)
                    }
                    if (shape.strokePaint.style == Paint.Style.STROKE) {
                        shape.strokePaint.shader = if (highLightBitmap != null) {
                            BitmapShader(
                                highLightBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT
                            )
                        } else null
                        previewCanvas.drawPath(shape.path, shape.strokePaint)
                    }
                    // Original shaders and full alpha are restored, so on-screen drawing is not
                    // affected by the preview.
                    shape.fillPaint.shader = fillShader
                    shape.strokePaint.shader = strokeShader
                    shape.setAlpha(1f)
                }
            }
            return previewBitmap
        } else {
            // 本地暂无执行画面
            val finishedBitmap = task.loadFinishImage(context)
            val w = finishedBitmap?.width ?: DEFAULT_WIDTH

            // In portrait, the fallback height is 2048 × 16/9 = 3640.9, which rounds to 3641.
            val heightRatio = if (orientation == Configuration.ORIENTATION_PORTRAIT) 16f / 9f else 1f
            val h = finishedBitmap?.height ?: (DEFAULT_HEIGHT * heightRatio).roundToInt()

            val previewCacheBitmap = Bitmap.createBitmap(
                w, h, Bitmap.Config.ARGB_4444
            )
            val previewCacheCanvas = Canvas(previewCacheBitmap)
            previewCacheCanvas.drawColor(Color.WHITE)

            // first draw the base bg.
            val paint = Paint()
            // Integer division gives alpha 63, about a quarter.
            paint.alpha = 255 / 4

            finishedBitmap?.let { bitmap ->
                previewCacheCanvas.drawBitmap(bitmap, 0f, 0f, paint)
                bitmap.recycle()
            }

            // draw section paths
            regionDecoder?.let { regionDecoder ->
                if (regionDecoder.isRecycled) {
                    // With a recycled decoder, the preview holds only the faded finished image,
                    // halved.
                    return Bitmap.createScaledBitmap(
                        previewCacheBitmap,
                        (previewCacheBitmap.width * HALF_SCALE).toInt(),
                        (previewCacheBitmap.height * HALF_SCALE).toInt(),
                        false
                    )
                }
                for (group in task.allSectionGroups) {
                    val sections = group.sectionList
                    sections.forEach sectionEach@{ section ->
                        if (section == null || task.isSectionDone(section).not()) {
                            return@sectionEach
                        }
                        val srcRectF = section.rect
                        // Null options decode with the default ARGB_8888 config.
                        val decoded = regionDecoder.decodeRegion(
                            Rect(
                                (srcRectF.left * ratioX).toInt(),
                                (srcRectF.top * ratioY).toInt(),
                                (srcRectF.right * ratioX).toInt(),
                                (srcRectF.bottom * ratioY).toInt()
                            ),
                            null
                        )
                        // The same size test as isDecoderUnscaled, done inline.
                        if (task.resolveWidth(regionDecoder.width) != regionDecoder.width || task.resolveHeight(
                                regionDecoder.height
                            ) != regionDecoder.height
                        ) {
                            sectionPaint.shader = BitmapShader(
                                Bitmap.createScaledBitmap(
                                    decoded,
                                    (decoded.width / ratioX).toInt(),
                                    (decoded.height / ratioY).toInt(),
                                    false
                                ), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT
                            )
                        } else {
                            sectionPaint.shader = BitmapShader(
                                decoded, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT
                            )
                        }
                        val path = section.getPathCopy()
                        path.offset(-srcRectF.left, -srcRectF.top)

                        // The canvas is moved to the section's corner and back, matching
                        // SectionPack.draw.
                        previewCacheCanvas.translate(srcRectF.left, srcRectF.top)
                        previewCacheCanvas.drawPath(path, sectionPaint)
                        previewCacheCanvas.translate(-srcRectF.left, -srcRectF.top)
                        decoded.recycle()
                    }
                }
            }

            // For example, 2048×3641 is halved to 1024×1820 with truncation.
            return Bitmap.createScaledBitmap(
                previewCacheBitmap,
                (previewCacheBitmap.width * HALF_SCALE).toInt(),
                (previewCacheBitmap.height * HALF_SCALE).toInt(),
                false
            )
        }
    }

    /**
     * Recycles the current cache, then decodes every unfinished section of the current group with
     * preDecoder on a computation thread. The new map then replaces the cache on the main thread.
     * A section whose decode throws is reported and left out.
     */
    private fun startPreDecode() {
        releasePreDecoded()

        val xRatio = ratioX
        val yRatio = ratioY
        Single.fromCallable<Map<PaintSection, Bitmap>> {
            val decodedMap = LinkedHashMap<PaintSection, Bitmap>()
            task.getSectionGroup(task.currentGroupId)?.sectionList?.forEach { section ->
                if (section != null && !task.isSectionDone(section)) {
                    val srcRectF = section.rect
                    val decoder = preDecoder
                    if (decoder != null && !decoder.isRecycled) {
                        try {
                            val options = BitmapFactory.Options()
                            options.inPreferredConfig = Bitmap.Config.RGB_565
                            val decoded = decoder.decodeRegion(
                                Rect(
                                    (srcRectF.left * xRatio).toInt(),
                                    (srcRectF.top * yRatio).toInt(),
                                    (srcRectF.right * xRatio).toInt(),
                                    (srcRectF.bottom * yRatio).toInt()
                                ), options
                            )
                            if (decoded != null) {
                                decodedMap[section] = decoded
                            }
                        } catch (e: Exception) {
                            CrashReporter.reportException(RuntimeException("preDecode exception: " + e.message))
                        }
                    }
                }
            }
            decodedMap
        }.subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<Map<PaintSection, Bitmap>> {

                override fun onSuccess(map: Map<PaintSection, Bitmap>) {
                    // Clearing again here recycles bitmaps that an earlier run placed in the cache
                    // before this one finished.
                    releasePreDecoded()
                    preDecodedBitmaps.putAll(map)
                }

                override fun onSubscribe(d: Disposable) {
                    // Stored so cancelRender and release can stop this decode.
                    renderDisposable = d
                }

                // A failed pre-decode is ignored; fills then decode on demand.
                override fun onError(e: Throwable) {

                }
            })
    }

    /**
     * 异步准备绘制所需的解码器、轮廓与执行画面
     */
    fun prepareDrawingResourcesAsync(context: Context, callback: PrepareCallback) {
        // Prepares everything on an io thread. It reads the brief, opens both decoders and
        // computes the ratios. Next it parses the vector outline or opens the PDF and applies the
        // highlight pattern. Last it loads or builds the working picture. The result is delivered
        // on the main thread.
        status = DecodeStatus.PREPARING
        Completable.create { emitter ->
            val brief: PaintingTaskBrief? = TaskCacheManager.findTaskBrief(task.taskId)
                ?: PaintingTaskHelper.queryPaintingTaskBrief(task.taskId)
            // colorMode and layoutMode fall back to 0 when no brief is found.
            colorMode = brief?.showGray ?: 0
            layoutMode = brief?.blind ?: 0
            val regionImagePath = task.getRegionImagePath(context)
            // If either decoder cannot be created, the exception ends the job with onError and
            // status becomes ERROR.
            regionDecoder = BitmapRegionDecoder.newInstance(regionImagePath, false)
            preDecoder = BitmapRegionDecoder.newInstance(regionImagePath, false)
            ratioX = computeScaleX()
            ratioY = computeScaleY()
            // onSvgParseFailed is called on the io thread. Preparation then goes on without
            // opening the PDF.
            if (!prepareSvg(context, task.taskId)) {
                callback.onSvgParseFailed()
            } else {
                openPdf(context)
            }
            // The highlight texture is decoded here on the worker.
            applyHighlightPattern(context)
            val options = BitmapFactory.Options()
            options.inMutable = true
            options.inPreferredConfig = Bitmap.Config.RGB_565
            val executingImageFile = File(task.getExecutingImagePath(context))
            val executingCacheFile = File(task.getExecutingCachePath(context))
            val executingResetFile = File(task.getExecutingResetPath(context))
            // If the job has been disposed, for example by release, the decoders and PDF are
            // closed and neither callback is called.
            if (emitter.isDisposed) {
                releaseDecodersAndPdf()
                return@create
            }
            val startTime = System.currentTimeMillis()
            if (isSvgLoaded()) {
                // A reset file makes preparation delete the saved picture, the cache and the reset
                // file, so the picture is rebuilt from scratch.
                if (executingResetFile.exists()) {
                    executingImageFile.delete()
                    executingCacheFile.delete()
                    executingResetFile.delete()
                }
                // Order of preference: cache file decoded as mutable RGB_565, then saved image as
                // mutable ARGB_8888, then a freshly built bitmap.
                if (executingCacheFile.exists()) {
                    executingBitmap = BitmapFactory.decodeFile(executingCacheFile.path, options)
                } else if (executingImageFile.exists()) {
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888
                    executingBitmap = BitmapFactory.decodeFile(executingImageFile.path, options)
                } else {
                    val decoder = regionDecoder
                    if (decoder != null) {
                        val width = task.resolveWidth(decoder.width)
                        val height = task.resolveHeight(decoder.height)
                        // With texture support the new bitmap is transparent ARGB_4444; without
                        // it, it is RGB_565 erased to white.
                        if (PaintingTaskView.supportsTexture(context)) {
                            executingBitmap = Bitmap.createBitmap(
                                context.resources.displayMetrics, width, height, Bitmap.Config.ARGB_4444
                            )
                        } else {
                            executingBitmap = Bitmap.createBitmap(
                                context.resources.displayMetrics, width, height, Bitmap.Config.RGB_565
                            )
                            executingBitmap?.eraseColor(Color.WHITE)
                        }
                        // colorMode 1 gives a grayscale base. Without texture support it gives the
                        // finished image with white sections. With texture support it stays blank.
                        if (colorMode == 1) {
                            executingBitmap = applyGrayscale(context, executingBitmap!!)
                        } else if (!PaintingTaskView.supportsTexture(context)) {
                            executingBitmap = applySectionOverlay(context, executingBitmap!!)
                        }
                        // Finished sections are painted back from the decoder, so a rebuilt
                        // picture keeps earlier progress.
                        if (task.finishedCount > 0) {
                            contourReady = true
                            val allSectionGroups = task.allSectionGroups
                            val canvas = Canvas(executingBitmap!!)
                            for (group in allSectionGroups) {
                                for (section in group.sectionList) {
                                    if (section == null || !task.isSectionDone(section)) {
                                        continue
                                    }
                                    val xRatio = ratioX
                                    val yRatio = ratioY
                                    val srcRectF = section.rect
                                    val sectionOptions = BitmapFactory.Options()
                                    sectionOptions.inPreferredConfig = Bitmap.Config.RGB_565
                                    val decoded = decoder.decodeRegion(
                                        Rect(
                                            (srcRectF.left * xRatio).toInt(),
                                            (srcRectF.top * yRatio).toInt(),
                                            (srcRectF.right * xRatio).toInt(),
                                            (srcRectF.bottom * yRatio).toInt()
                                        ), sectionOptions
                                    )
                                    if (decoded != null) {
                                        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                                        if (isDecoderUnscaled()) {
                                            paint.shader = BitmapShader(
                                                decoded, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT
                                            )
                                        } else {
                                            val scaled = Bitmap.createScaledBitmap(
                                                decoded,
                                                (decoded.width / xRatio).toInt(),
                                                (decoded.height / yRatio).toInt(),
                                                false
                                            )
                                            paint.shader = BitmapShader(
                                                scaled, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT
                                            )
                                        }
                                        val path = section.getPathCopy()
                                        path.offset(-srcRectF.left, -srcRectF.top)
                                        SectionPack(section, srcRectF, path, paint).let {
                                            it.draw(canvas)
                                            it.clearShader()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Without vector shapes, the picture comes from the cache, the saved image or the
                // contour image, each as mutable ARGB_8888. If none exists, the PDF page is
                // rendered at the decoder's full size.
                options.inPreferredConfig = Bitmap.Config.ARGB_8888
                if (executingCacheFile.exists()) {
                    executingBitmap = BitmapFactory.decodeFile(executingCacheFile.path, options)
                } else if (executingImageFile.exists()) {
                    executingBitmap = BitmapFactory.decodeFile(executingImageFile.path, options)
                } else if (File(task.getContourImagePath(context)).exists()) {
                    executingBitmap = BitmapFactory.decodeFile(task.getContourImagePath(context), options)
                } else {
                    val decoder = regionDecoder
                    if (decoder != null) {
                        val page = pdfPage
                        if (page != null) {
                            executingBitmap = Bitmap.createBitmap(
                                context.resources.displayMetrics, decoder.width, decoder.height,
                                Bitmap.Config.ARGB_8888
                            )
                            executingBitmap?.eraseColor(Color.WHITE)
                            // With no clip and no matrix, the page is scaled to fill the whole
                            // white bitmap.
                            page.render(executingBitmap!!, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        }
                    }
                }
            }
            LogUtils.logInfo(
                TAG,
                "prepareDrawingResourcesAsync Generate executingBitmap takes ${System.currentTimeMillis() - startTime} ms"
            )
            // A second disposal check after the slow decoding; if disposed, nothing is delivered.
            if (emitter.isDisposed) {
                releaseDecodersAndPdf()
                return@create
            }
            // If no bitmap was produced, executingCanvas stays null and executingSize keeps its
            // previous value, but the job still completes as READY.
            executingBitmap?.let {
                executingSize.x = it.width
                executingSize.y = it.height
                executingCanvas = Canvas(it)
            }
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {
                    prepareDisposable = d
                }

                // Status becomes READY before the callback, so draws made inside the callback are
                // not skipped; then the progress listener is added and the first pre-decode
                // starts.
                override fun onComplete() {
                    status = DecodeStatus.READY
                    callback.onComplete()
                    task.addProgressListener(taskListener)
                    startPreDecode()
                }

                // Errors from the worker, such as a failed decoder or decode, end here with status
                // ERROR.
                override fun onError(e: Throwable) {
                    status = DecodeStatus.ERROR
                    callback.onError(e)
                }
            })
    }

    /**
     * 释放解码器与PDF
     */
    @Synchronized
    private fun releaseDecodersAndPdf() {
        // Synchronized on this object, the same lock used by release and by the PDF render in
        // renderContourAsync, so the page is never closed during a render.
        regionDecoder?.recycle()
        regionDecoder = null
        preDecoder?.recycle()
        preDecoder = null
        pdfPage?.close()
        pdfPage = null
        pdfRenderer?.close()
        pdfRenderer = null
    }

    /**
     * 打开PDF轮廓文件的第一页
     */
    private fun openPdf(context: Context) {
        // A missing path or file leaves no renderer. The renderer is kept even when the document
        // has no pages, and is closed in release.
        val finishedPreviewTmpFilePath = task.getPreviewTmpPath(context)
        if (TextUtils.isEmpty(finishedPreviewTmpFilePath)) {
            return
        }
        val finishedPreviewTmpFile = File(finishedPreviewTmpFilePath)
        if (finishedPreviewTmpFile.exists().not()) {
            return
        }

        val desc = ParcelFileDescriptor.open(finishedPreviewTmpFile, ParcelFileDescriptor.MODE_READ_ONLY)
        val renderer = PdfRenderer(desc)
        val pageCount = renderer.pageCount
        // Only the first page is opened and kept for contour rendering.
        if (pageCount > 0) {
            // 生成第一页的
            val page = renderer.openPage(0)
            this.pdfPage = page
        }
        this.pdfRenderer = renderer
    }

    /**
     * 解析轮廓矢量文件，解析失败时返回false
     */
    private fun prepareSvg(context: Context, taskId: String): Boolean {
        // Returns false only when the vector file exists and fails to parse. A missing path or
        // file returns true, and isSvgLoaded is then false.
        var isSvgLoaded = true
        val startTime = System.currentTimeMillis()
        val finishedVectorTmpFilePath = task.getContourVectorPath(context)
        if (!TextUtils.isEmpty(finishedVectorTmpFilePath)) {
            val finishedVectorTmpFile = File(finishedVectorTmpFilePath)

            if (finishedVectorTmpFile.exists()) {
                checkDecoderUnscaled = true
                isSvgLoaded = parseSvgFile(finishedVectorTmpFile)
            } else {
                checkDecoderUnscaled = false
            }
        }
        LogUtils.logInfo(TAG, "prepare svg takes ${System.currentTimeMillis() - startTime} ms")
        return isSvgLoaded
    }

    /**
     * 计算采样率
     */
    fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        // 源图片的高度和宽度
        val height = options.outHeight
        val width = options.outWidth
        // Doubles the sample size while half the source still meets the target on both sides. For
        // example, a 1000×1000 source with target 142: 500 ≥ 142 gives 2, 250 ≥ 142 gives 4, and
        // 125 stops, so the decoded image is 250×250.
        var inSampleSize = 1
        if (height > reqHeight || width > reqWidth) {
            val heightRatio = height / 2
            val widthRatio = width / 2
            // 逐步翻倍，直到一半尺寸小于目标尺寸
            while ((heightRatio / inSampleSize >= reqHeight
                        && widthRatio / inSampleSize >= reqWidth)
            ) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }


    fun isReady(): Boolean {
        // Both this facility's preparation and the task's own state must be ready.
        return status == DecodeStatus.READY && task.isReady()
    }

    fun isSvgLoaded(): Boolean {
        // True once the vector file was found during preparation, whether or not its parse
        // succeeded.
        return checkDecoderUnscaled
    }

    /**
     * 获取最新执行 Bitmap
     */
    fun getCurrentBitmap(context: Context): Bitmap? {
        // Returns the live working bitmap, not a copy; release recycles it.
        return executingBitmap
    }

    /**
     * 获取最新合成 Bitmap
     */
    fun getCompositeBitmap(context: Context): Bitmap? {
        // With vector shapes, a new ARGB_8888 bitmap gets the shapes first and the working picture
        // drawn over them. The shapes show only where that picture is transparent. Otherwise the
        // live bitmap itself is returned.
        executingBitmap?.let {
            if (isSvgLoaded()) {
                val previewCacheBitmap = Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888)
                val previewCacheCanvas = Canvas(previewCacheBitmap)

                // draw svg shapes
                highlightShapes.forEach { shape ->
                    shape.translate(0f, 0f)
                    shape.setAlpha(1f)
                    shape.fillPaint.color

                    if (shape.fillPaint.style == Paint.Style.FILL) {
                        previewCacheCanvas.drawPath(shape.path, shape.fillPaint)
                    }
                    if (shape.strokePaint.style == Paint.Style.STROKE) {
                        previewCacheCanvas.drawPath(shape.path, shape.strokePaint)
                    }
                }

                // The caller owns this new bitmap; the working picture is not changed.
                previewCacheCanvas.drawBitmap(it, 0F, 0F, Paint())
                return previewCacheBitmap
            }
            return it
        }

        return null
    }

    /**
     * 渲染PDF轮廓
     */
    fun drawPdfContour(
        destCanvas: Canvas, destWidth: Int, destHeight: Int, xOffset: Float, yOffset: Float, scale: Float
    ) {

        // 不采用pdf轮廓
        if (isSvgLoaded()) {
            return
        }

        if (isReady().not()) {
            return
        }

        // Renders the visible part of the first PDF page on the calling thread on every call, then
        // draws it at the current offset.
        pdfPage?.let { page ->
            val startTime = System.currentTimeMillis()
            // Picture size on screen; 2048 is used when there is no working bitmap.
            val requiredWidth = (executingBitmap?.width ?: DEFAULT_WIDTH) * scale
            val requiredHeight = (executingBitmap?.height ?: DEFAULT_HEIGHT) * scale

            // Visible width. For example, destWidth 1080, offset 100 and required 2000 give
            // min(980, 2000) = 980; offset −300 gives 1700, capped to 1080.
            val renderWidth = if (xOffset >= 0) {
                val width = destWidth - xOffset
                if (width > requiredWidth) requiredWidth else width
            } else {
                val width = requiredWidth + xOffset
                if (width < destWidth) width else destWidth.toFloat()
            }

            val renderHeight = if (yOffset >= 0) {
                val height = destHeight - yOffset
                if (height > requiredHeight) requiredHeight else height
            } else {
                val height = requiredHeight + yOffset
                if (height < destHeight) height else destHeight.toFloat()
            }
            LogUtils.logInfo(
                TAG,
                "renderPdfContour, size: ($destWidth, $destHeight), offset: ($xOffset, $yOffset), scale: $scale, pdfSize: (${page.width}, ${page.height}), renderSize: ($renderWidth, $renderHeight)"
            )

            val contourBmp = Bitmap.createBitmap(renderWidth.toInt(), renderHeight.toInt(), Bitmap.Config.ARGB_8888)
            val scaleX = requiredWidth / page.width
            val scaleY = requiredHeight / page.height
            // The smaller axis scale keeps the page's aspect ratio inside the picture's size.
            val realScale = min(scaleX, scaleY)

            // How far the picture hangs off the left edge, for example −300 gives 300; a positive
            // offset gives 0.
            val offsetX = -min(0, xOffset.toInt())
            val offsetY = -min(0, yOffset.toInt())

            val destRect = Rect(0, 0, renderWidth.toInt(), renderHeight.toInt())
            LogUtils.logInfo(
                TAG, "realScale: $realScale, destClip: [${destRect.left}, ${destRect.top}, ${destRect.right}, ${destRect.bottom}]"
            )

            // 缩放并平移到可见区域后直接渲染
            val matrix = Matrix()
            matrix.postScale(realScale, realScale)
            // Moving the page by the off-screen amount makes the bitmap start at the first visible
            // page pixel.
            matrix.postTranslate(-offsetX.toFloat(), -offsetY.toFloat())
            page.render(
                contourBmp,
                destRect,
                matrix,
                PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY
            )

            destCanvas.save()
            destCanvas.translate(xOffset, yOffset)
            // Drawn at xOffset plus offsetX, which is the screen edge for negative offsets.
            destCanvas.drawBitmap(contourBmp, offsetX.toFloat(), offsetY.toFloat(), contourPaint)
            destCanvas.restore()
            LogUtils.logInfo(TAG, "renderPdfContour takes ${System.currentTimeMillis() - startTime} ms")
        }
    }

    /**
     * 解除绑定
     */
    @Synchronized
    open fun release() {
        // Synchronized with releaseDecodersAndPdf and the locked PDF render. Pending jobs are
        // disposed before any decoder, bitmap or page is freed, and status returns to IDLE so
        // later draw calls do nothing.
        task.clearListeners()
        if (prepareDisposable?.isDisposed == false) {
            prepareDisposable?.dispose()
        }
        if (renderDisposable?.isDisposed == false) {
            renderDisposable?.dispose()
        }
        if (contourDisposable?.isDisposed == false) {
            contourDisposable?.dispose()
        }
        releasePreDecoded()
        regionDecoder?.recycle()
        regionDecoder = null
        preDecoder?.recycle()
        preDecoder = null
        executingCanvas = null
        executingBitmap?.recycle()
        executingBitmap = null
        status = DecodeStatus.IDLE
        pdfPage?.close()
        pdfPage = null
        pdfRenderer?.close()
        pdfRenderer = null
        highlightShapes.clear()

        extraBitmaps.forEach { bitmap ->
            bitmap.first.recycle()
        }
        extraBitmaps.clear()
    }

    /**
     * 停止预解码
     */
    fun cancelRender() {
        // Stops pre-decoding and recycles the cached regions; fills then decode on demand.
        if (renderDisposable?.isDisposed == false) {
            renderDisposable?.dispose()
        }
        releasePreDecoded()
    }

    /**
     * 监听轮廓数据提供事件
     */
    fun setContourListener(hook: ContourListener) {
        // Only a weak reference is kept, so the caller must hold the listener itself.
        this.hookRef = WeakReference(hook)
    }

    fun renderContourAsync(
        destWidth: Int, destHeight: Int, xOffset: Float, yOffset: Float, scale: Float
    ) {
        // Renders the same visible PDF slice as drawPdfContour, but on the single scheduler;
        // drawContour later draws the result. Nothing happens with vector shapes or before
        // preparation.
        if (isSvgLoaded()) {
            return
        }
        if (isReady().not()) {
            return
        }

        // The previous render is disposed so its result can no longer replace a newer one.
        contourDisposable?.let {
            it.dispose()
        }

        Maybe.create<Bitmap> { emitter ->
            pdfPage?.let { page ->
                val startTime = System.currentTimeMillis()
                val requiredWidth = (executingBitmap?.width ?: DEFAULT_WIDTH) * scale
                val requiredHeight = (executingBitmap?.height ?: DEFAULT_HEIGHT) * scale

                val renderWidth = if (xOffset >= 0) {
                    val width = destWidth - xOffset
                    if (width > requiredWidth) requiredWidth else width
                } else {
                    val width = requiredWidth + xOffset
                    if (width < destWidth) width else destWidth.toFloat()
                }

                val renderHeight = if (yOffset >= 0) {
                    val height = destHeight - yOffset
                    if (height > requiredHeight) requiredHeight else height
                } else {
                    val height = requiredHeight + yOffset
                    if (height < destHeight) height else destHeight.toFloat()
                }
                LogUtils.logInfo(
                    TAG,
                    "renderPdfContour, size: ($destWidth, $destHeight), offset: ($xOffset, $yOffset), scale: $scale, pdfSize: (${page.width}, ${page.height}), renderSize: ($renderWidth, $renderHeight)"
                )

                val contourBmp = Bitmap.createBitmap(renderWidth.toInt(), renderHeight.toInt(), Bitmap.Config.ARGB_8888)
                val realScale = min(requiredWidth / page.width, requiredHeight / page.height)

                val offsetX = -min(0, xOffset.toInt())
                val offsetY = -min(0, yOffset.toInt())

                val destRect = Rect(0, 0, renderWidth.toInt(), renderHeight.toInt())
                LogUtils.logInfo(
                    TAG, "realScale: $realScale, destClip: [${destRect.left}, ${destRect.top}, ${destRect.right}, ${destRect.bottom}]"
                )

                val matrix = Matrix()
                matrix.postScale(realScale, realScale)
                matrix.postTranslate(-offsetX.toFloat(), -offsetY.toFloat())
                // The render holds this object's lock, so release cannot close the page meanwhile.
                // The disposal check inside the lock skips work once release has run.
                synchronized(this@TaskDrawingFacility) {
                    if (emitter.isDisposed) {
                        return@create
                    }
                    page.render(
                        contourBmp,
                        destRect,
                        matrix,
                        PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY
                    )
                }
                LogUtils.logInfo(TAG, "renderPdfContour takes ${System.currentTimeMillis() - startTime} ms")

                if (!emitter.isDisposed) {
                    // A bitmap rendered for a disposed job is not delivered.
                    emitter.onSuccess(contourBmp)
                }
            }
        }.subscribeOn(Schedulers.single())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : MaybeObserver<Bitmap> {
                    override fun onSuccess(t: Bitmap) {
                        // The result is kept with the offset and scale it was rendered for, and
                        // drawContour compares against them.
                        contourInfo = VectorContourInfoCompact(
                            PointF(xOffset, yOffset), scale, t
                        )
                        hookRef?.get()?.onContourReady()
                    }

                    override fun onSubscribe(d: Disposable) {
                        contourDisposable = d
                    }

                    override fun onComplete() {

                    }

                    override fun onError(e: Throwable) {

                    }
                }
            )

    }

    /**
     * 释放预解码
     */
    private fun releasePreDecoded() {
        // Each cached bitmap is recycled as it is removed.
        val it = preDecodedBitmaps.iterator()
        while (it.hasNext()) {
            it.next().value.recycle()
            it.remove()
        }
        preDecodedBitmaps.clear()
    }

    /**
     * 点击
     */
    fun handleTouch(section: PaintSection?, listener: SectionCallback?, isTest: Boolean = false) {
        // Fills one section into the working picture and reports it. A pre-decoded region is used
        // if cached; otherwise the region is decoded on the single scheduler. A null section fails
        // requireNotNull on the worker and reports false.
        if (isReady().not()) {
            listener?.onResult(false, null)
            return
        }
        // Taking the bitmap out of the cache first stops releasePreDecoded from recycling it
        // during use.
        val preDecodedBm = preDecodedBitmaps.run {
            remove(section)
        }
        // Shared holder, so the bitmap decoded on the worker can be recycled in the main-thread
        // callbacks.
        val preDecodedRef = Ref.ObjectRef<Bitmap>()
        preDecodedRef.element = preDecodedBm

        val xRatio = ratioX
        val yRatio = ratioY
        Single.fromCallable {
            val target = requireNotNull(section)
            val srcRectF = target.rect
            var decoded: Bitmap? = preDecodedRef.element
            val decoder = regionDecoder
            if (decoded == null && decoder != null && !decoder.isRecycled) {
                val options = BitmapFactory.Options()
                options.inPreferredConfig = Bitmap.Config.RGB_565
                decoded = decoder.decodeRegion(
                    Rect(
                        (srcRectF.left * xRatio).toInt(),
                        (srcRectF.top * yRatio).toInt(),
                        (srcRectF.right * xRatio).toInt(),
                        (srcRectF.bottom * yRatio).toInt()
                    ), options
                )
                preDecodedRef.element = decoded
            }
            // A failed decode yields a bare pack. onSuccess then draws nothing but still reports
            // success with the section.
            if (decoded == null) {
                SectionPack(target)
            } else {
                val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                if (isDecoderUnscaled()) {
                    paint.shader = BitmapShader(decoded, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
                } else {
                    paint.shader = BitmapShader(
                        Bitmap.createScaledBitmap(
                            decoded,
                            (decoded.width / xRatio).toInt(),
                            (decoded.height / yRatio).toInt(),
                            false
                        ), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT
                    )
                }
                val path = target.getPathCopy()
                path.offset(-srcRectF.left, -srcRectF.top)
                SectionPack(target, srcRectF, path, paint)
            }
        }.subscribeOn(Schedulers.single())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<SectionPack> {
                override fun onSuccess(pack: SectionPack) {
                    if (executingBitmap != null) {
                        executingCanvas?.let {
                            pack.draw(it)
                        }
                        pack.clearShader()

                        // The shader was cleared above, so the region can be recycled right after
                        // drawing.
                        preDecodedRef.element?.recycle()
                        preDecodedRef.element = null

                        // In debug test mode, the callback is launched as a coroutine on the main
                        // scope rather than called inline.
                        if (isTest && AppConfig.isDebug()) {
                            MainScope().launch {
                                listener?.onResult(true, pack.section)
                            }
                        } else {
                            listener?.onResult(true, pack.section)
                        }
                    }
                    // By now the holder is null if the pack was drawn; it still holds a bitmap
                    // only when executingBitmap was null.
                    preDecodedRef.element?.recycle()
                }

                override fun onSubscribe(d: Disposable) {

                }

                // Any worker error, including a null section, recycles the region and reports
                // false.
                override fun onError(e: Throwable) {
                    preDecodedRef.element?.recycle()
                    listener?.onResult(false, null)
                }
            })
    }


    /**
     * Callable form of the single-section decode. It reads regionDecoder when called and stores a
     * decoded region in ref for the caller to recycle.
     */
    private inner class SectionDrawTask(
        private val section: PaintSection?,
        private val ref: Ref.ObjectRef<Bitmap>,
        private val scaleX: Float,
        private val scaleY: Float
    ) : Callable<SectionPack?> {
        override fun call(): SectionPack? {
            section?.let {
                if (!task.isSectionDone(it)) {
                    val start = System.currentTimeMillis()
                    if (executingCanvas != null) {
                        val rect = it.rect
                        // A region is decoded only for an unfinished section when the canvas
                        // exists and nothing was pre-decoded.
                        if (regionDecoder != null && ref.element == null
                            && !regionDecoder!!.isRecycled) {
                            val options = BitmapFactory.Options()
                            options.inPreferredConfig = Bitmap.Config.RGB_565
                            ref.element = regionDecoder!!.decodeRegion(
                                Rect((rect.left * scaleX).toInt(), (rect.top * scaleY).toInt(),
                                    (rect.right * scaleX).toInt(), (rect.bottom * scaleY).toInt()),
                                options)
                        }
                        if (ref.element != null) {
                            val p = Paint(Paint.ANTI_ALIAS_FLAG)
                            if (isDecoderUnscaled()) {
                                p.shader = BitmapShader(ref.element!!, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
                            } else {
                                val present = Bitmap.createScaledBitmap(
                                    ref.element!!, (ref.element!!.width/ scaleX).toInt(),
                                    (ref.element!!.height / scaleY).toInt(), false)
                                p.shader = BitmapShader(present, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
                            }
                            val path = it.getPathCopy()
                            path.offset(-rect.left, -rect.top)
                            LogUtils.logInfo(TAG, "drawExecutingSection take ${System.currentTimeMillis() - start} ms ")
                            return SectionPack(it, rect, path, p)
                        }
                    }
                    LogUtils.logInfo(TAG, "drawExecutingSection take ${System.currentTimeMillis() - start} ms ")
                }
            }
            // Without a decoded region only the section itself is passed on
            return section?.let { SectionPack(it) }
        }
    }

    /**
     * Observer for a stream of packs. Each pack is drawn, its shader cleared and its section added
     * to the task. Each pack is reported, and completion is reported once more with a null
     * section.
     */
    private inner class DrawingObserver(
        private val callback: SectionCallback?
    ) : Observer<SectionPack> {
        override fun onSubscribe(d: Disposable) {
        }

        override fun onNext(pack: SectionPack) {
            executingBitmap?.let {
                executingCanvas?.let {
                    pack.draw(it)
                }
                pack.clearShader()
                // The section is added to the task only while a working picture exists, but the
                // callback below runs either way.
                task.addSection(pack.section)
            }
            callback?.onResult(true, pack.section)
        }

        override fun onError(e: Throwable) {
            callback?.onResult(false, null)
        }

        override fun onComplete() {
            callback?.onResult(true, null)
        }
    }

    /**
     * Reports success after a 300 ms pause; as a suspend function it must be called from a
     * coroutine.
     */
    private suspend fun notifyAfterDelay(callback: SectionCallback?, pack: SectionPack) {
        delay(300)
        callback?.onResult(true, pack.section)
    }

    /**
     * Uses the task's text form.
     */
    override fun toString(): String {
        return task.toString()
    }

    /**
     * 单个区域的绘制数据
     */
    class SectionPack(
        val section: PaintSection,
        val rect: RectF? = null,
        val path: Path? = null,
        val paint: Paint? = null
    ) {
        /**
         * Does nothing unless rect, path and paint are all set. The translate pair puts the
         * region-local path and its shader at the rect's corner.
         */
        fun draw(canvas: Canvas) {
            val area = rect
            if (area != null && path != null && paint != null) {
                canvas.translate(area.left, area.top)
                canvas.drawPath(path, paint)
                canvas.translate(-area.left, -area.top)
            }
        }

        /**
         * Drops the shader so the paint no longer references the decoded bitmap.
         */
        fun clearShader() {
            paint?.shader = null
        }
    }

    /**
     * success false always comes with a null section; success true has a null section when a whole
     * group finished.
     */
    interface SectionCallback {
        fun onResult(success: Boolean, section: PaintSection?)
    }

    /**
     * onSvgParseFailed runs on the preparation worker thread; onComplete and onError run on the
     * main thread.
     */
    interface PrepareCallback {
        fun onError(e: Throwable)

        fun onSvgParseFailed()

        fun onComplete()
    }

    /**
     * A rendered contour bitmap with the offset and scale in effect when it was rendered.
     */
    data class VectorContourInfoCompact(
        val offset: PointF,
        val scale: Float,
        val contourBmp: Bitmap
    )

    /**
     * Called on the main thread after a new contour has been stored.
     */
    interface ContourListener {
        fun onContourReady()
    }

    companion object {
        private val TAG = TaskDrawingFacility::class.java.simpleName

        /**
         * Fallback picture size, used when neither a working bitmap nor a finished image is
         * present.
         */
        const val DEFAULT_WIDTH = 2048

        const val DEFAULT_HEIGHT = 2048

        /**
         * 0.5倍的缩放
         */
        const val HALF_SCALE = 0.5F

        const val ENABLE_TILING = true

        /**
         * 开启预解码
         */
        const val ENABLE_PRE_DECODE = true

    }
}
