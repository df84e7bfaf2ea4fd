/*
 * Groups an Int error code, error message text and a PushList payload.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject
data class PushMsgItem(
        var errorCode: Int = 0,
        var errorMsg: String = "",
        var data: PushList = PushList()
)
