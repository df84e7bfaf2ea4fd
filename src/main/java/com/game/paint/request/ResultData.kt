package com.game.paint.request

/**
 * Envelope of every catalogue answer: `{"errorCode":0,"errorMsg":"ok","data":…}`.
 */
class ResultData<T>(
    var errorCode: Int = 0,
    var errorMsg: String? = null,
    var data: T? = null
)
