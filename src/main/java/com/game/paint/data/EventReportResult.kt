/*
 * Carries an error code and message; a field absent from the JSON keeps its default, so {} reads
 * as code 0 with message "ok".
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject
data class EventReportResult(
    @field:JsonField(name = ["errorCode"])
    var errorCode: Int = 0,
    @field:JsonField(name = ["errorMsg"])
    var errorMsg: String = "ok"
) {
    override fun toString(): String {
        return "EventReportResult(errorCode=$errorCode, errorMsg='$errorMsg')"
    }
}
