package com.game.paint.activity.fragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun CoroutineScope.startPreviewAnimation(fragment: TaskDetailDialogFragment) {
    fragment.showPaintingVideo(fragment.task)
    // Playback goes back to Main after showPreviewForTask returns.
    launch(Dispatchers.Main) {
        startPreviewPlayback(fragment)
    }
}
