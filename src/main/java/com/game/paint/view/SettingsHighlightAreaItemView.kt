/*
 * A selectable settings tile that shows an illustration with a checkmark overlay, configured
 * entirely from XML attributes in init. The pattern id is fixed at construction. The skin flag and
 * checked state can be changed later through the public members. The companion constants are the
 * pattern ids a tile can carry.
 */
package com.game.paint.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.game.paint.AppStyleables
import com.paint.by.number.coloring.book.R

class SettingsHighlightAreaItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val metaphorImage: AppCompatImageView

    private val checkedImage: AppCompatImageView

    /**
     * Defaults to HIGHLIGHT_PATTERN_3 (3) when the attribute is absent, which differs from
     * DEFAULT_HIGHLIGHT_PATTERN (4).
     */
    val highlightPattern: Int

    /**
     * Read from attribute index 0 with default true; it stays public and mutable after
     * construction.
     */
    var applySkin: Boolean = true

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_settings_highlight_area_item, this, true);
        metaphorImage = findViewById(R.id.iv_metaphor)
        checkedImage = findViewById(R.id.iv_checked)
        // Indices 0 to 3 are positions in the styleable array, read here out of order.
        var typedArray = context.obtainStyledAttributes(attrs, AppStyleables.NativeBannerViewStyleable.SettingsHighlightAreaItem)
        // Without the attribute, the gray default icon is shown.
        setMetaphor(typedArray.getResourceId(2, R.drawable.icon_settings_highlight_area_gray))
        setChecked(typedArray.getBoolean(1, false))
        highlightPattern = typedArray.getInteger(3, HIGHLIGHT_PATTERN_3)
        applySkin = typedArray.getBoolean(0, true)
        typedArray.recycle()
    }

    private fun setMetaphor(@DrawableRes image: Int) {
        metaphorImage.setImageResource(image)
    }

    fun setChecked(isChecked: Boolean) {
        // GONE rather than INVISIBLE, so an unchecked tile reserves no space for the mark.
        checkedImage.setVisibility(if (isChecked) VISIBLE else GONE)
    }

    companion object {
        const val HIGHLIGHT_PATTERN_0 = 0
        @Deprecated("replace with HIGHLIGHT_PATTERN_GRID_BLUE")
        const val HIGHLIGHT_PATTERN_1 = 1
        @Deprecated("replace with HIGHLIGHT_PATTERN_GRID_BLUE")
        const val HIGHLIGHT_PATTERN_2 = 2
        const val HIGHLIGHT_PATTERN_3 = 3
        const val HIGHLIGHT_PATTERN_4 = 4
        const val HIGHLIGHT_PATTERN_5 = 5

        /**
         * Pattern 4 is the default exposed to callers.
         */
        const val DEFAULT_HIGHLIGHT_PATTERN = HIGHLIGHT_PATTERN_4

    }
}
