/*
 * Holds the string tag constant that identifies the daily fragment.
 */
package com.game.paint.activity.fragment

object DailyTags {

    // 每日活动
    const val DAILY_TAG = "tag_daily"
}
