/*
 * Runs when an animation ends: it hides the reward notice and clears the activity's ad-requested
 * flag. It then either refreshes the hint count or, for a reward, updates the event card and the
 * displayed props count.
 */
package com.game.paint.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.game.paint.BuildConfig
import com.game.paint.data.CardEventInfo
import com.game.paint.utils.PreferenceHelper
import com.paint.by.number.coloring.book.R

class AnimationEndListener(
    private val activity: PaintingTaskActivity,
    private val showReward: Boolean
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        activity.rewardNotifyView?.visibility = View.GONE
        activity.adRequestedFlag = false
        if (!showReward) {
            activity.updateHintCount()
        } else {
            // Nothing changes if there is no current event card. The current group is stored as
            // the selection, or -1 when there is no task.
            CardEventInfo.getCurrent()?.let { info ->
                info.selectedColorIndex = (activity.paintingTask?.currentGroup ?: -1)
                // When event props are enabled in the build, the count comes from the stored
                // preference; otherwise it comes from the card's props. Both default to 0.
                val count = if (BuildConfig.ENABLE_EVENT_PROPS) {
                    PreferenceHelper.getInt(activity, "PalGames_prefEventsPropsCount", 0)
                } else {
                    CardEventInfo.getCurrent()?.eventProps?.count ?: 0
                }
                activity.progressTextView?.text = activity.getString(R.string.watch_ad_to_unlock_dialog_button_diamond_count, count)
            }
        }
    }
}
