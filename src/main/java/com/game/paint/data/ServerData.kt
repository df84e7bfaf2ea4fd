/*
 * Server time payload holding a timestamp in seconds. dateParts turns it into year, month and day
 * in the default time zone.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import java.util.Calendar

@JsonObject
data class ServerData(
    @JsonField(name = ["timestamp"])
    var timestamp: Long = 0,
) {

    val dateParts: Triple<Int, Int, Int> get() {
        val calendar: Calendar = Calendar.getInstance()
        timestamp.let {
            // Zero or negative leaves the calendar at the current time.
            if (it > 0) { // 判断时间戳是否有效
                calendar.timeInMillis = it * 1000
            }
        }
        // Calendar months start at 0, so March gives 2 + 1 = 3.
        return Triple(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE))
    }

    fun ignorePlaceholder(placeholder: String) {
        // 占位方法
    }

}
