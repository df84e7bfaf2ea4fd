package com.game.paint.config

import com.google.gson.annotations.SerializedName

/**
 * The "mindful_messages" object of the remote config: message lists for the loading page and the
 * completion page, read with Gson. A missing key leaves its list null.
 */
data class MindFulOrCompletionMessage (
    @JvmField @SerializedName("loading_page") var loadingMessages: List<String>? = null,
    @JvmField @SerializedName("completion_page") var completionMessages: List<String>? = null
) {

    fun loadingMessages(): List<String>? = loadingMessages

    fun completionMessages(): List<String>? = completionMessages
}
