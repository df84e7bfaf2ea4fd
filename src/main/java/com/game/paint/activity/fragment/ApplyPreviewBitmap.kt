/*
 * Sets the preview view to previewBitmapRef's bitmap; a null reference clears it.
 */
package com.game.paint.activity.fragment

fun applyPreviewBitmap(fragment: TaskDetailDialogFragment) {
    fragment.previewImage?.let {
        it.setImageBitmap(fragment.previewBitmapRef?.get())
    }
}
