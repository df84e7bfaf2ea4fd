package com.game.paint.activity.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.binding2.DialogLongPressGuideBinding
import com.game.paint.utils.MiscPrefs

/**
 * Tells once that a long press on a palette colour paints all of its regions. Shown the first
 * time only (pref `PalGames_prefLongPressGuideShown`, also kept by the saved game data).
 */
class LongPressGuideDialogFragment : DialogFragment() {

    companion object {
        private const val PREF_SHOWN = "PalGames_prefLongPressGuideShown"

        fun shouldShow(context: Context): Boolean = !MiscPrefs.getBoolean(context, PREF_SHOWN)

        fun newInstance(): LongPressGuideDialogFragment = LongPressGuideDialogFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogLongPressGuideBinding.inflate(inflater, container, false)
        MiscPrefs.putBoolean(requireContext(), PREF_SHOWN, true)
        binding.tvGetIt.setOnClickListener { dismissAllowingStateLoss() }
        binding.ivCancel.setOnClickListener { dismissAllowingStateLoss() }
        return binding.root
    }
}
