/*
 * Holds the style settings for a native banner ad, read from JSON under the Gson names that the
 * companion key strings repeat, along with the animations it plays on a bound view. bindView takes
 * the width and the ad button from a NativeBannerAdEffectView. It then starts a looping scale
 * pulse on the button when heartbeat is above zero, and the view's shimmer when flash is set.
 * unbindView clears the listeners bindView added and cancels both animators. The animators and
 * view references are transient, so only the settings take part in serialization.
 */
package com.game.paint.ad

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import com.paint.by.number.coloring.book.R
import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor, which
 * lets Gson keep these defaults for keys missing from the JSON.
 */
data class NativeBannerEffect(
    @SerializedName("smallSize")
    private var smallSize: Boolean = false,
    @SerializedName("heartbeat")
    private var heartbeat: Int = 0,
    @SerializedName("flash")
    private var flash: Boolean = false,

    @SerializedName("btn_color")
    private var btnColor: String ="#FF2DD5F7",
    @SerializedName("btn_shape")
    private var btnShape: String = RECT_SHAPE,
    @SerializedName("btn_radius")
    private var btnCornerRadius: Int = 6,

    @SerializedName("bg_color")
    private var bgColor: String = "#FFFFFFFF",
    @SerializedName("title_color")
    private var titleColor: String = "#FF494949",
    @SerializedName("desc_color")
    private var descColor: String = "#FF646464",

    @SerializedName("border_color")
    private var borderColor: String = "#FFF1F1F1",
) : Serializable {
    /**
     * Each run scales from 1 to 1.1 and back in 300 ms and plays twice because of repeatCount 1,
     * after a wait of heartbeat seconds; for heartbeat 3 that is a 3000 ms pause, then about 600
     * ms of pulsing.
     */
    @delegate:Transient
    val heartBeatAnimator: ValueAnimator by lazy {
        ValueAnimator.ofFloat(1f, 1.1f, 1f).apply {
            addUpdateListener {
                onHeartbeatUpdate(it)
            }
            repeatCount = 1
            // The delay is read only when the lazy value is first built, so a later setHeartbeat
            // does not change an animator that already exists.
            startDelay = heartbeat * 1000L
            duration = 300L
        }
    }

    /**
     * Moves effectView across the width captured in bindView over 300 ms after a one second delay,
     * running once per start.
     */
    @delegate:Transient
    val flashAnimator: ValueAnimator by lazy {
        ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener {
                onFlashUpdate(it)
            }
            repeatCount = 0
            startDelay = 1000L  // delay 1S
            duration = 300L
        }
    }

    /**
     * Set by bindView and read by onHeartbeatUpdate; while it is null a pulse changes nothing.
     */
    @Transient
    private var adButtonView: View? = null

    /**
     * Width at bind time; a view not yet laid out reports 0, which keeps the flash offset at 0.
     */
    @Transient
    private var viewWidth = 0

    /**
     * Read by onFlashUpdate and removed from the bound view in unbindView.
     */
    @Transient
    private var effectView: View? = null

    /**
     * The animators are kept out of serialization; a read copy is rebuilt through the constructor,
     * which makes them again.
     */
    private fun readResolve(): Any = copy()

    fun setSmallSize(smallSize: Boolean) {
        this.smallSize = smallSize
    }

    fun setFlash(flash: Boolean) {
        this.flash = flash
    }

    fun setHeartbeat(heartbeat: Int) {
        this.heartbeat = heartbeat
    }

    fun isFlash(): Boolean {
        return flash
    }

    fun getHeartbeat(): Int {
        return heartbeat
    }

    fun getDescColor(): String {
        return descColor
    }

    fun setDescColor(descColor: String) {
        this.descColor = descColor
    }

    fun isSmallSize(): Boolean {
        return smallSize
    }

    fun getTitleColor(): String {
        return titleColor
    }

    fun setTitleColor(titleColor: String) {
        this.titleColor = titleColor
    }

    fun getBtnColor(): String {
        return btnColor
    }

    fun setBtnColor(btnColor: String) {
        this.btnColor = btnColor
    }

    fun getBtnShape(): String {
        return btnShape
    }

    fun setBtnShape(btnShape: String) {
        this.btnShape = btnShape
    }

    fun getBtnCornerRadius(): Int {
        return btnCornerRadius
    }

    fun setBtnCornerRadius(btnCornerRadius: Int) {
        this.btnCornerRadius = btnCornerRadius
    }

    fun getBgColor(): String {
        return bgColor
    }

    fun setBgColor(bgColor: String) {
        this.bgColor = bgColor
    }

    fun getBorderColor(): String {
        return borderColor
    }

    fun setBorderColor(borderColor: String) {
        this.borderColor = borderColor
    }

    /**
     * Returns the same layout whatever smallSize or the colors hold.
     */
    fun getLayoutRes(): Int {
        return R.layout.detail_ad_view_ad_admob
    }

    fun bindView(view: NativeBannerAdEffectView) {
        viewWidth = view.width
        adButtonView = view.findViewById<View>(R.id.ad_button)
        // With heartbeat 0 or less no listener is added and the button never scales.
        if (heartbeat > 0) {
            // Restarting from onAnimationEnd makes the pulse loop, each round waiting startDelay
            // again; the listener stays until unbindView removes all listeners.
            heartBeatAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    heartBeatAnimator.start()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            heartBeatAnimator.start()
        }
        if (flash) {
            // The flash on bind comes from the view's shimmer, not from flashAnimator.
            view.startShimmer()
        }
    }

    fun unbindView(view: NativeBannerAdEffectView) {
        // The restart-on-end listener goes first, or the cancel's end callback starts the pulse
        // again.
        heartBeatAnimator.removeAllListeners()
        heartBeatAnimator.cancel()
        flashAnimator.cancel()
        view.removeView(effectView)
    }

    /**
     * Both axes get the same value, so the button grows evenly around its pivot, e.g. 1.05 partway
     * up the pulse.
     */
    private fun onHeartbeatUpdate(animation: ValueAnimator) {
        val progress = animation.animatedValue as Float
        adButtonView?.scaleX = progress
        adButtonView?.scaleY = progress
    }

    /**
     * Offsets the effect by a share of the width, e.g. width 720 and progress 0.5 give 360 px.
     */
    private fun onFlashUpdate(animation: ValueAnimator) {
        val progress = animation.animatedValue as Float
        effectView?.translationX = viewWidth * progress
    }

    companion object {
        const val SMALL_SIZE_KEY = "smallSize"
        const val HEARTBEAT_KEY = "heartbeat"
        const val FLASH_KEY = "flash"
        const val BTN_COLOR_KEY = "btn_color"
        const val BTN_SHAPE_KEY = "btn_shape"
        const val BTN_RADIUS_KEY = "btn_radius"
        const val BG_COLOR_KEY = "bg_color"
        const val TITLE_COLOR_KEY = "title_color"
        const val DESC_COLOR_KEY = "desc_color"
        const val BORDER_COLOR_KEY = "border_color"
        const val VERSION_KEY = "version"
        const val RECT_SHAPE = "rect"
        const val CIRCLE_SHAPE = "circle"
    }
}
