/*
 * Shows a settings dialog where the user picks one of four highlight-area patterns and saves the
 * choice to MiscPrefs under "PalGames_prefHighlightAreaPattern". onViewCreated calls bindViews,
 * which finds the buttons and item views and then calls setupSelection. setupSelection needs those
 * views to be found first. It marks the stored pattern as selected through the
 * HighlightAreaController and sets click listeners that save each new pick. The showGray argument
 * from newInstance hides the gray item and redirects a stored gray choice to the blue grid.
 */
package com.game.paint.activity.fragment

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.game.paint.activity.HighlightAreaController
import com.game.paint.utils.MiscPrefs
import com.game.paint.view.SettingsHighlightAreaItemView
import com.paint.by.number.coloring.book.R

class HighlightAreaDialogFragment : SettingsDialogStyleFragment() {
    @JvmField
    val selector = HighlightAreaController()
    /**
     * Returns without binding or selecting anything if the fragment is not attached to an
     * activity.
     */
    private fun setupSelection() {
        val context = activity?.applicationContext ?: return
        selector.bindItems(grayAreaItem,gridBlueItem, gridPinkItem, gridPinkRealItem)
        // Only an argument value of 1 enables this mode, and missing arguments read as 0, so the
        // mode stays off.
        val showGray = (arguments?.getInt(SHOW_GRAY_KEY) ?: 0) == 1
        // Stored pattern: 1 = gray area, 3 = blue grid, 4 = pink grid, 5 = real pink grid
        when (MiscPrefs.getInt(context, "PalGames_prefHighlightAreaPattern", 4)) {
            3 -> selector.select(gridBlueItem)
            4 -> selector.select(gridPinkItem)
            5 -> selector.select(gridPinkRealItem)
            // If the gray item is hidden, a stored 1 shows the blue grid but leaves the preference
            // unchanged, unlike the default branch, which rewrites the preference to 3.
            1 ->
                if (showGray) {
                    selector.select(gridBlueItem)
                } else {
                    selector.select(grayAreaItem)
                }
            else -> {
                // Unknown patterns fall back to the blue grid
                selector.select(gridBlueItem)
                MiscPrefs.putInt(context, "PalGames_prefHighlightAreaPattern", 3)
            }
        }
        // A click on one of the item views selects it and saves its highlightPattern right away,
        // so both dialog buttons only need to dismiss. confirmed is set on every click.
        val selectListener = View.OnClickListener { v: View ->
            val item = v as? SettingsHighlightAreaItemView
            if (item != null) {
                selector.select(item)
                MiscPrefs.putInt(context, "PalGames_prefHighlightAreaPattern", item.highlightPattern)
            }
            confirmed = true
        }
        grayAreaItem?.setOnClickListener(selectListener)
        gridBlueItem?.setOnClickListener(selectListener)
        gridPinkItem?.setOnClickListener(selectListener)
        gridPinkRealItem?.setOnClickListener(selectListener)
        if (showGray) {
            grayAreaItem?.visibility = View.GONE
        } else {
            grayAreaItem?.visibility = View.VISIBLE
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_settings_highlight_areas
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
    }

    fun bindViews(view: View) {
        closeButton = view.findViewById(R.id.iv_close)
        closeButton?.setOnClickListener {
            dismissAllowingStateLoss()
        }
        continueButton = view.findViewById(R.id.tv_continue)
        continueButton?.setOnClickListener {
            dismissAllowingStateLoss()
        }
        grayAreaItem = view.findViewById(R.id.highlight_area_gray)
        gridBlueItem = view.findViewById(R.id.highlight_area_grid_blue)
        gridPinkItem = view.findViewById(R.id.highlight_area_grid_pink)
        gridPinkRealItem = view.findViewById(R.id.highlight_area_grid_pink_real)
        setupSelection()
    }

    companion object {
        const val SHOW_GRAY_KEY="app_show_gray"

        /**
         * Passing 1 hides the gray option. The dialog cannot be cancelled, so only the close and
         * continue buttons dismiss it.
         */
        fun newInstance(showGray: Int): HighlightAreaDialogFragment {
            return HighlightAreaDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(SHOW_GRAY_KEY,showGray)
                    putInt("extra_dialog_style", 0x01)
                }
                isCancelable = false
            }
        }
    }


    /**
     * The view fields stay null until bindViews runs, which is why every use of them goes through
     * a safe call.
     */
    @JvmField
    var closeButton: AppCompatImageView? = null

    @JvmField
    var continueButton: View? = null

    @JvmField
    var grayAreaItem: SettingsHighlightAreaItemView? = null

    @JvmField
    var gridBlueItem: SettingsHighlightAreaItemView? = null

    @JvmField
    var gridPinkItem: SettingsHighlightAreaItemView? = null

    @JvmField
    var gridPinkRealItem: SettingsHighlightAreaItemView? = null
}
