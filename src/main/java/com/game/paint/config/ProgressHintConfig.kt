/*
 * Holds a timed progress-hint setting under the same snake_case keys for both Gson and
 * LoganSquare. The start and end times are kept as text and converted to integers only when
 * parseStartTime or parseEndTime is called. Both return -1 when the text is not a whole number.
 */
package com.game.paint.config

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.google.gson.annotations.SerializedName

@JsonObject
data class ProgressHintConfig (
    @JvmField @SerializedName("enabled") @JsonField(name = ["enabled"]) var enabled: Boolean = false,
    @JvmField @SerializedName("start_time") @JsonField(name = ["start_time"]) var startTime: String = "",
    @JvmField @SerializedName("end_time") @JsonField(name = ["end_time"]) var endTime: String = "",
    @JvmField @SerializedName("display_progress") @JsonField(name = ["display_progress"]) var displayProgress: Int? = null,
    @JvmField @SerializedName("hint_reward_count") @JsonField(name = ["hint_reward_count"]) var hintRewardCount: Int? = null
) {

    fun getEndTimeText(): String = endTime

    fun getDisplayProgressValue(): Int? = displayProgress

    fun getHintRewardCountValue(): Int? = hintRewardCount

    fun isEnabled(): Boolean = enabled

    fun getStartTimeText(): String = startTime

    /**
     * Examples: "*" gives Int.MAX_VALUE, "30" gives 30, and "abc" throws inside toInt, which
     * prints the stack trace and gives -1.
     */
    fun parseEndTime(): Int {
        return try {
            // "*" stands for no upper bound.
            if ("*" == endTime) {
                return Int.MAX_VALUE
            } else {
                return endTime.toInt()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            -1
        }
    }

    /**
     * Unlike parseEndTime, this has no "*" case, so "*" here gives -1.
     */
    fun parseStartTime(): Int {
        return try {
            startTime.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            -1
        }
    }

}
