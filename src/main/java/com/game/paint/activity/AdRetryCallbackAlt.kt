/*
 * When the ad completes, the base handling runs first and then the activity's unlock flow begins.
 */
package com.game.paint.activity

import com.lib.ad.controllers.MADAdController

class AdRetryCallbackAlt(
    private val activity: PaintingTaskActivity
) : MADAdController.AdCallback() {
    override fun onComplete() {
        super.onComplete()
        activity.startUnlockFlow()
    }
}
