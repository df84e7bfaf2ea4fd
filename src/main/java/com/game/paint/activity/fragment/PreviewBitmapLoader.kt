/*
 * Loads a task's finished image, keeps it only weakly on the fragment, then shows it from the main
 * thread.
 */
package com.game.paint.activity.fragment

import androidx.fragment.app.FragmentActivity
import com.game.paint.data.PaintingTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 加载预览位图
 */
internal fun CoroutineScope.loadPreviewBitmap(t: PaintingTask, activity: FragmentActivity, fragment: TaskDetailDialogFragment) {
    // A null result keeps any earlier reference unchanged.
    t.loadFinishImage(activity)?.let { bitmap ->
        fragment.previewBitmapRef = java.lang.ref.WeakReference(bitmap)
    }
    launch(Dispatchers.Main) {
        updatePreviewImage(fragment)
    }
}
