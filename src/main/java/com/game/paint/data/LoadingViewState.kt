package com.game.paint.data

import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

/**
 * The views and flags of the painting screen's loading scene. LoadingAnimationCallback binds the
 * views once (isInitialized) and reads and writes the flags; subclasses hook onResumed.
 */
open class LoadingViewState {
    var loadingScene: View? = null
    var closeButtonHolder: View? = null
    var loadingBackground: View? = null
    var progressBar: View? = null
    var progressBarBackground: View? = null
    var loadingImage: View? = null
    var loadingCard: ViewGroup? = null
    var loadingImageBackground2: View? = null
    var imageView: ImageView? = null
    var titleView: TextView? = null
    var progressText: TextView? = null

    var loadingBrief: PaintingTaskBrief? = null
    @JvmField var onLoadedListener: (() -> Unit)? = null

    var isInitialized = false
    var isVisible = false
    var isDataReady = false

    // Android 12 plays the enter transition itself, so the loaded state waits the medium
    // animation time there; older versions mark it at once.
    var delayAndroid12: Long = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) 400L else 0L

    open fun onResumed() {
    }
}
