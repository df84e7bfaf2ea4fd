/*
 * Sets up the watermark views and the reward ad offered for removing the watermark. If the
 * watermark is already removed, both views are hidden. Otherwise the watermark shows only for a
 * task whose status is Done. The close icon appears only after the ad has loaded and while the
 * watermark is visible, either at once here or later through RemoveWatermarkAdListener.
 */
package com.game.paint.activity.fragment

import android.view.View
import com.game.paint.ad.AdConfigLoader
import com.game.paint.data.ExecuteStatus
import com.game.paint.tracking.EventTracker
import com.game.paint.utils.LogUtils

fun initWatermarkState(fragment: TaskDetailDialogFragment) {
    if (fragment.watermarkRemoved) {
        fragment.closeWatermarkIcon?.visibility = View.GONE
        fragment.watermarkView?.visibility = View.GONE
    } else {
        val task = fragment.task

        if (task != null) {
            val isComplete = task.getExecuteStatus() == ExecuteStatus.Done
            // With a null task the watermark's visibility is left as it was.
            fragment.watermarkView?.visibility = if (isComplete) View.VISIBLE else View.GONE
        }

        fragment.rewardAd = AdConfigLoader.getRewardAdSpace()

        fragment.rewardAd?.registerConfig("rewarded_ads_config", "remove_watermark", frequency = 8)
        LogUtils.logDebug(TaskDetailDialogFragment.TAG, "initWatermark removeWatermarkAd needToShow")
        if (fragment.rewardAd?.isLoaded() == true) {
            if (fragment.watermarkView != null) {
                if (fragment.watermarkView?.visibility == View.VISIBLE) {
                    fragment.closeWatermarkIcon?.visibility = View.VISIBLE
                }
            }
        } else {
            fragment.rewardAd?.load(
                fragment.requireActivity(),
                RemoveWatermarkAdListener(fragment)
            )
        }
        // This event is reported on every non-removed call, even when the close icon stays hidden.
        EventTracker.reportEventWithParams("WaterMark_CloseButton_show")
    }
}
