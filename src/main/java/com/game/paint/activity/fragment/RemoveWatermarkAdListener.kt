/*
 * Load callback for the remove-watermark reward ad. Once the ad loads, it shows the
 * close-watermark icon, but only while the watermark view exists and is visible, as
 * initWatermarkState does when the ad is already loaded.
 */
package com.game.paint.activity.fragment

import android.view.View
import com.game.paint.utils.LogUtils
import com.lib.ad.controllers.MADAdController

class RemoveWatermarkAdListener(private val fragment: TaskDetailDialogFragment) :
    MADAdController.LoadCallback() {
    override fun onAdLoaded(ad: Any?) {
        super.onAdLoaded(ad)
        LogUtils.logDebug(TaskDetailDialogFragment.TAG, "initWatermark removeWatermarkAd loaded")
        if (fragment.watermarkView != null) {
            if (fragment.watermarkView?.visibility == View.VISIBLE) {
                fragment.closeWatermarkIcon?.visibility = View.VISIBLE
            }
        }
    }
}
