package com.game.paint.config

import com.google.gson.annotations.SerializedName

/**
 * The "mindful_messages" object of remote config: the lines shown on the loading page and on the
 * completion page. A list stays null when its key is absent.
 */
data class MindFulOrCompletionMessage(
    @SerializedName("loading_page") var loadingPage: List<String>? = null,
    @SerializedName("completion_page") var completionPage: List<String>? = null
) {
    fun loadingMessages(): List<String>? = loadingPage

    fun completionMessages(): List<String>? = completionPage
}
