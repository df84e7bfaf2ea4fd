/*
 * Switches a Lottie view to software rendering, but only on API 30 (R) and newer.
 */
package app.paint.ui

import android.os.Build
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.RenderMode

fun LottieAnimationView.useSoftwareRender() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        setRenderMode(RenderMode.SOFTWARE)
    }
}
