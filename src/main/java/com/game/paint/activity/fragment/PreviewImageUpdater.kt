/*
 * Shows the weakly held preview bitmap, then starts the preview animation on an IO coroutine.
 */
package com.game.paint.activity.fragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun CoroutineScope.updatePreviewImage(fragment: TaskDetailDialogFragment) {
    // A bitmap that has already been collected yields null.
    fragment.previewImage?.setImageBitmap(fragment.previewBitmapRef?.get())
    launch(Dispatchers.IO) {
        startPreviewAnimation(fragment)
    }
}
