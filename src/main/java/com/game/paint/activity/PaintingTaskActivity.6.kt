package com.game.paint.activity

import ads.AdSpace
import android.animation.ValueAnimator
import android.content.res.Resources
import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.game.paint.AppConfig
import com.game.paint.BuildConfig
import com.game.paint.ad.AdSpaceCallback
import com.game.paint.data.ExecuteStatus
import com.game.paint.data.PaintBuckInfo
import com.game.paint.data.PaintSection
import com.game.paint.data.PaintingTask
import com.game.paint.manager.resource.Resource
import com.game.paint.media.PaintingMp3Helper
import com.game.paint.tracking.EventReporter
import com.game.paint.utils.DisplayUtils
import com.game.paint.utils.Logger2
import com.game.paint.utils.PreferenceHelper
import com.game.paint.utils.TaskDrawingFacility
import com.game.paint.utils.ToastUtils
import com.game.paint.view.PaintingColorImageView
import com.game.paint.view.PaintingTaskView
import com.game.paint.view.RewardNotifyView
import com.game.paint.view.TaskDoneLottieAnimationView
import com.game.paint.view.TaskPaintController
import com.game.paint.viewmodel.PaintingTaskViewModel
import com.game.paint.widget.PaintProgressView
import holder.CountHolder
import me.jessyan.autosize.AutoSizeCompat
import unlock.ColorUnlockManager

open class PaintingTaskActivity : BaseActivity(), AdSpaceCallback {

    companion object {

        const val EXTRA_MODULE_KEY = "extra_module_key"
        const val EXTRA_SUBJECT_KEY = "extra_subject_key"
        const val DELAY_MILLIS: Long = 5000L

        private val TAG: String = PaintingTaskActivity::class.java.simpleName

    }

    private var titleText: AppCompatTextView? = null
    private var bottomToolbar: PaintProgressView? = null
    private lateinit var taskView: PaintingTaskView
    private var mp3Helper: PaintingMp3Helper? = null
    private var rewardNotifyView: RewardNotifyView? = null
    private lateinit var actionIcon: AppCompatImageView
    private lateinit var colorImageView: PaintingColorImageView
    private var countText: AppCompatTextView? = null
    private var isFirstPaint = false
    private var isGuideShown = false
    private var interstitialAd: AdSpace? = null
    private var isUnlockDialogShown = false
    private var taskViewModel: PaintingTaskViewModel? = null
    private var rewardAd: AdSpace? = null
    private var drawingFacility2: TaskDrawingFacility? = null
    private var progressBar: ProgressBar? = null
    private var bucketInfo: PaintBuckInfo? = null
    private var drawingFacility3: TaskDrawingFacility? = null
    internal var paintingTask: PaintingTask? = null
    private var colorCount = 0
    private var autoPlay = false
    private var isNetworkError = false
    private var recyclerView: RecyclerView? = null
    private var colorAdapter: TaskPaintController? = null
    private var layoutManager: LinearLayoutManager? = null
    private lateinit var progressText: AppCompatTextView
    private var doneAnimationView: TaskDoneLottieAnimationView? = null
    private var bucketView: PaintProgressView? = null
    private var bottomLayout: ConstraintLayout? = null
    private var bottomDivider: View? = null
    private var hintText: AppCompatTextView? = null
    private var cardAwardContainer: ConstraintLayout? = null
    private var bucketAnimation: LottieAnimationView? = null
    private var bucketAnimation2: LottieAnimationView? = null
    private var bucketProgressText: AppCompatTextView? = null
    private lateinit var hintView: AppCompatImageView
    private var allContainer: ConstraintLayout? = null
    private var closeIcon: AppCompatImageView? = null
    private var countdownSeconds = 0
    private val pageName: String
    private val countHolder: CountHolder
    private val handler: Handler
    private var createdAtMillis: Long = 0
    private var clickedFlag = false
    private val progressListener: TaskProgressListener
    private var hintCount = 0
    private val tipTimer: CountDownTimer
    private val hintRunnable: Runnable
    private val countDownTimerLazy: Lazy<CountDownTimer>
    private val callback: TaskDrawingFacility.TaskCallback
    private val unlockListener: ColorUnlockManager.Listener
    private val taskListener: TaskProgressListener

    /**
     * Pivots are reset to the centre on every frame, so the icon and the text scale together about
     * their own centres and stay aligned. A missing text view is skipped.
     */
    private fun onHintScaleUpdate(animator: ValueAnimator) {
        val scale = animator.animatedValue as Float
        hintView.pivotX = hintView.width / 2f
        hintView.pivotY = hintView.height / 2f
        hintView.scaleX = scale
        hintView.scaleY = scale
        hintText?.pivotX = (hintText?.width ?: 0) / 2f
        hintText?.pivotY = (hintText?.height ?: 0) / 2f
        hintText?.scaleX = scale
        hintText?.scaleY = scale
    }

    private fun runAutoHint() {
        showAutoHint()
    }

    private fun showTitleText() {
        titleText?.visibility = View.VISIBLE
    }

    /**
     * With no player yet, the first click only creates it. Later clicks toggle play and pause and
     * save the new state in the preference.
     */
    private fun onMusicClick(view: View) {
        if (PaintingMp3Helper.isMusicEnabled()) {
            if (mp3Helper == null) {
                initMusicPlayer()
            } else {
                val id = intent.getStringExtra("extra_id")
                mp3Helper?.let { helper ->
                    if (helper.isPlaying()) {
                        helper.pause()
                        PreferenceHelper.putBoolean(this, "PalGames_prefPlayPaintingMusic", false)
                        val bundle = Bundle()
                        bundle.putString("", id)
                        EventReporter.logEvent("", bundle)
                    } else {
                        helper.play()
                        PreferenceHelper.putBoolean(this, "PalGames_prefPlayPaintingMusic", true)
                        val bundle = Bundle()
                        bundle.putString("", id)
                        EventReporter.logEvent("", bundle)
                    }
                }
            }
        }
    }

    /**
     * Only the first emission that delivers a task takes effect. Once paintingTask is set, every
     * later emission returns here.
     */
    private fun onTaskResourceChanged(resource: Resource<PaintingTask>) {
        Logger2.d(TAG, "onChange: ${resource.status}, message: ${resource.message}, data: ${resource.data}")
        if (paintingTask != null) {
            return
        }
        taskViewModel?.observeHintCount(false)?.observe(this, Observer { onHintCountChanged(it) })
        if (resource.isLoading()) {
            showLoading()
            return
        }
        if (resource.isError()) {
            if (paintingTask == null) {
                val message = getString(
                    com.paint.by.number.coloring.book.R.string.toast_message_setup_painting_error,
                    resource.message
                )
                ToastUtils.makeText(this, message, 0).show()
                val bundle = Bundle()
                bundle.putString("", "Setup painting fail: ${resource.message}")
                EventReporter.logEvent("", bundle)
                finish()
            }
            return
        }
        // A success without data is ignored and leaves the screen open, unlike an error, which
        // finishes it.
        val task = resource.data ?: return
        // The listener is registered before the task is published, so no progress from this task
        // goes unheard.
        task.registerListener(taskListener)
        paintingTask = task
        if (task.executeStatus() == ExecuteStatus.None) {
            task.markFinished(false)
        }
        // This flag is sticky. It becomes true only when nothing is painted yet and never goes
        // back to false.
        if (!isFirstPaint) {
            isFirstPaint = task.paintedCount() == 0
        }
        // The views are set up before the facility is prepared, so its ready callback finds them
        // in place.
        setupColorList()
        setupTaskView()
        setupBucket()
        setupProgress()
        val facility = TaskDrawingFacility(task)
        drawingFacility3 = facility
        val appContext = applicationContext
        facility.prepare(appContext, FacilityReadyCallback(facility))
    }

    /**
     * Binding happens at most once. The flag is set even when drawingFacility2 is null, so later
     * completions do nothing.
     */
    override fun onTaskCompleted() {
        if (!isUnlockDialogShown) {
            drawingFacility2?.let { bindDrawingFacility(it) }
            isUnlockDialogShown = true
        }
    }

    override fun onProgressIncremented() {
        countHolder.updateCount(countHolder.currentCount() + 1)
    }

    /**
     * The exit interstitial needs all of these: the feature enabled, at least DELAY_MILLIS (5000
     * ms) since createdAtMillis, a loaded task that is not Done, and an ad that is loaded and
     * allowed to show. super.finish() runs in every case.
     */
    override fun finish() {
        if (ColorUnlockManager.getInstance().isInterstitialEnabled() && System.currentTimeMillis() - createdAtMillis >= DELAY_MILLIS) {
            val task = paintingTask
            if (task != null && task.executeStatus() != ExecuteStatus.Done) {
                if (interstitialAd?.isLoaded() == true) {
                    if (interstitialAd?.canShow(true) == true) {

                        interstitialAd?.show(this, null)

                        EventReporter.logAdEvent("exit")
                    }

                }
            }
        }

        super.finish()
    }

    /**
     * AutoSize adaptation is cancelled every time resources are fetched, so this screen uses
     * unadapted metrics.
     */
    override fun getResources(): Resources {
        val res = super.getResources()
        AutoSizeCompat.cancelAdapt(res)
        return res
    }

    /**
     * Alpha, translation and scale are reset first, so the end state of a previous notify
     * animation does not carry into this one.
     */
    fun showRewardAndShowHint(count: Int) {
        rewardNotifyView?.apply {
            visibility = View.VISIBLE
            alpha = 1f
            translationX = 0f
            translationY = 0f
            scaleX = 1f
            scaleY = 1f
            setNotifyCount(count)
            startNotify()
            setEndAction(createHintRunnable(false))
        }
    }

    /**
     * This does nothing unless the bucket feature is on and the section has bounds. It maps the
     * centre of those bounds into view coordinates.
     */
    fun focusTaskArea(section: PaintSection?) {
        if (!BuildConfig.enableBucket) return
        if (section == null) {
            return
        }
        val bound = section.bounds ?: return
        val point = taskView.mapToView(bound.centerX(), bound.centerY())
        if (point != null) {
            val resultPoint = Point(point.x.toInt(), point.y.toInt())
            val rect = Rect()
            if (resultPoint.y > rect.centerY()) {
                resultPoint.y -= DisplayUtils.dpToPx(40F).toInt()
            }

            refreshHintPosition()
        }
    }

    /**
     * Only the first call sets the flag. Repeat calls return at once.
     */
    fun markFinishedOnce() {
        if (clickedFlag) return
        clickedFlag = true
    }

    /**
     * Cancels the timer only in debug builds. Elsewhere this is a no-op.
     */
    fun cancelCountdown() {
        if (AppConfig.isDebug()) {
            getCountDownTimer().cancel()
        }
    }

    /**
     * Filling needs the bucket feature, an available bucket and a current section. If any is
     * missing, nothing happens.
     */
    fun startBucketFill() {
        val enableBucket = BuildConfig.enableBucket
        if (enableBucket) {
            if (bucketInfo?.isAvailable() == true) {
                val section = paintingTask?.currentSection()
                if (section != null) {
                    drawingFacility3?.fillSection(section, callback, true)
                }
            }
        }
    }
}
