package com.game.paint.activity.fragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun CoroutineScope.startPreviewAnimation(fragment: TaskDetailDialogFragment) {
    fragment.showPaintingVideo(fragment.task)
    // The play button is refreshed on Main after showPaintingVideo returns.
    launch(Dispatchers.Main) {
        fragment.refreshPlayButton()
    }
}
