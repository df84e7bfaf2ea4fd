package com.game.paint.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** Holds the long-press guide animation of the painting screen. */
class PaintHandlerGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
