/*
 * Holds a named report event with its content, a Long date and an id that is serialized under
 * "uuid".
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject
data class ReportEvent(
    @JsonField(name = ["name"]) var name: String  = "",
    @JsonField(name = ["content"]) var content: String  = "",
    @JsonField(name = ["date"]) var date: Long = 0L,
    @JsonField(name = ["uuid"]) var uId: String  = ""
) {
    /**
     * Quotes the string fields so that empty values show as ''.
     */
    override fun toString(): String {
        return "ReportEvent(name='$name', content='$content', date=$date, uId='$uId')"
    }
}
