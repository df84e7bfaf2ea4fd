package com.game.paint.view

import android.content.Context
import android.util.AttributeSet
import app.paint.ui.useSoftwareRender
import com.airbnb.lottie.LottieAnimationView

/**
 * The gift-box Lottie of the double-hints offer (open_gift_lottie_animation); GiftAnimationController
 * plays it while the offer pulses.
 */
class DoubleHintsOpenGiftView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LottieAnimationView(context, attrs, defStyleAttr) {

    init {
        useSoftwareRender()
    }
}
