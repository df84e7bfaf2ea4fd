package com.game.paint.activity

/** Run when the loading reveal ends: the same block as PaintingTaskActivity.OnLoadedBlock. */
typealias RevealCompleteBlock = PaintingTaskActivity.OnLoadedBlock
