package com.game.paint.data

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

/**
 * The views and flags of the painting screen's loading scene, bound by
 * LoadingAnimationCallback.onActivityCreated and shared by its default methods.
 */
open class LoadingViewState {
    var loadingScene: View? = null
    var closeButtonHolder: View? = null
    var loadingBackground: View? = null
    var progressBar: View? = null
    var progressBarBackground: View? = null
    var loadingImage: ImageView? = null
    var loadingCard: ViewGroup? = null
    var loadingImageBackground2: ImageView? = null
    var imageView: ImageView? = null
    var titleView: TextView? = null
    var progressText: TextView? = null

    var isInitialized = false
    var isVisible = false
    var isDataReady = false
    var onLoadedListener: (() -> Unit)? = null
    var loadingBrief: PaintingTaskBrief? = null

    /** How long the scene shows before the data counts as ready, in milliseconds. */
    var delayAndroid12 = 500L

    /** Called when the screen resumes. */
    open fun onResumed() {}
}
