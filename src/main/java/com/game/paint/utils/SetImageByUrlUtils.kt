package com.game.paint.utils

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Shows pictures from the server (card-event thumbnails and prop icons) through Glide. A null view
 * is skipped; the request is tied to the view's lifetime.
 */
object SetImageByUrlUtils {

    fun setImage(imageView: ImageView?, url: String) {
        imageView ?: return
        Glide.with(imageView).load(url).into(imageView)
    }

    /** Same as [setImage], for an image view that was just made in code. */
    fun loadImage(imageView: ImageView, url: String) {
        setImage(imageView, url)
    }

    /** Puts the picture behind the view's content, as its background. */
    fun setBackground(view: View?, url: String) {
        view ?: return
        Glide.with(view).load(url).into(object : CustomViewTarget<View, Drawable>(view) {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                getView().background = resource
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
            }

            override fun onResourceCleared(placeholder: Drawable?) {
                getView().background = placeholder
            }
        })
    }
}
