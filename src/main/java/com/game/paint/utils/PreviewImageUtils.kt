/*
 * Loads a painting task's preview into an ImageView with Glide and shapes preview cards by task
 * type. loadPreview chooses the image source from the task's execute status, builds the request
 * through PreviewRequestFactory and reports the outcome through one shared listener, which also
 * tags the view with the loaded drawable. applyCardRatio sets a card's ConstraintLayout dimension
 * ratio.
 */
package com.game.paint.utils

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.game.paint.data.ExecuteStatus
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.glide.PaintAppGlideModule
import android.graphics.drawable.Drawable
import v2.PreviewRequestFactory

fun PaintingTaskBrief.loadPreview(
    imageView: ImageView, callback: (Boolean) -> Unit,
    resize: Boolean = false
) {
    // Set inside the status branch before the request starts, so the listener logs and tags the
    // source that was actually loaded.
    var path = ""
    val listener = object : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?, model: Any?, target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            LogUtils.logError("glide", "$path onLoadFailed  ${id}")
            callback(false)
            // Returning false leaves Glide free to run its own failure handling after the
            // callback.
            return false
        }

        override fun onResourceReady(
            resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            callback(true)
            PaintAppGlideModule.setImageTag(imageView, "glideBitmapMemory", path, resource)
            return false
        }
    }
    when (executeStatus) {
        ExecuteStatus.None -> {
            // Unstarted tasks show the remote preview with full disk caching; the second argument
            // is true for every task type except 1.
            val url = getPreviewForType(true, taskTypeValue != 1)
            path = url
            PreviewRequestFactory.createRequest(imageView.context, this, resize)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .addListener(listener)
                .into(imageView)
        }
        ExecuteStatus.Processing -> {
            // In-progress tasks prefer the local preview file and fall back to the remote preview
            // when the path is null or empty; with disk caching off, each load reads the file as
            // it is now.
            val url = localPreviewFilePath ?: ""
            path = url
            if (TextUtils.isEmpty(url)) {
                path = getPreviewForType(
                    true, taskTypeValue != 1
                )
            }
            PreviewRequestFactory.createRequest(imageView.context, this, resize)
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(false)
                .addListener(listener)
                .into(imageView)
        }
        ExecuteStatus.Done -> {
            val url = localFinishFilePath
            path = url
            PreviewRequestFactory.createRequest(imageView.context, this, resize)
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .addListener(listener)
                .into(imageView)
        }
    }
}

/**
 * The cast throws ClassCastException unless the view sits in a ConstraintLayout.
 */
fun PaintingTaskBrief.applyCardRatio(view: View) {
    val params = view.layoutParams as ConstraintLayout.LayoutParams
    // Type-one tasks get a tall card, 700:1244 before they start and 9:16 once processing or done;
    // all other tasks get a square one.
    if (isTaskTypeOne) {
        if (executeStatus == ExecuteStatus.None) {
            params.dimensionRatio = "700:1244"
            LogUtils.logDebug("updatePreviewCardRatio", "700:1244")
        } else {
            params.dimensionRatio = "9:16"
            LogUtils.logVerbose("updatePreviewCardRatio", "9:16")
        }
        view.layoutParams = params
        view.requestLayout()
    } else {
        params.dimensionRatio = "1:1"
        view.requestLayout()
    }
}
