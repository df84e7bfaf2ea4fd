/*
 * On reward, this ad-load callback hides the loading indicator and both watermark views, saves the
 * removal on IO, and sets the fragment's two removed flags.
 */
package com.game.paint.activity.fragment

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.lib.ad.controllers.MADAdController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RemoveWatermarkLoadCallback(private val fragment: TaskDetailDialogFragment) : MADAdController.LoadCallback() {

    /** 激励广告奖励回调：隐藏水印并标记为已移除 */
    override fun onAdReward(amount: Int, rewardType: String?) {
        super.onAdReward(amount, rewardType)
        fragment.setLoadingVisible(false)
        fragment.closeWatermarkIcon?.visibility = View.GONE
        fragment.watermarkView?.visibility = View.GONE
        // Without a task or id nothing is saved, but the views and flags still change.
        fragment.task?.getTaskId()?.let {
            fragment.lifecycleScope.launch(Dispatchers.IO) { markRemovedAfterLoad(it) }
        }
        fragment.watermarkRemoved = true
        fragment.watermarkRemovedFlag = true
    }

}
