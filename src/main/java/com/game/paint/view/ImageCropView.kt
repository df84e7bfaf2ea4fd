/*
 * Sets centre-crop scaling at construction, so any image set later covers the whole view and its
 * overflow is cut off.
 */
package com.game.paint.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** Page background image, scaled to fill and cropped. */
class ImageCropView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    init {
        scaleType = ScaleType.CENTER_CROP
    }
}
