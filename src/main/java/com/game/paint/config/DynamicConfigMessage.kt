/*
 * Picks the next message to show on the loading or completion page, rotating through lists from
 * RemoteConfigManager. The config is fetched once and then cached. Each page keeps its own
 * position in ConfigPreferenceStore, which is read and then moved forward on every call. An empty
 * string means the feature is off or the list is empty; null means no config or an unknown page.
 */
package com.game.paint.config

import com.game.paint.BuildConfig
import com.game.paint.datastore.ConfigPreferenceStore
import kotlinx.coroutines.flow.first

object DynamicConfigMessage {
    const val LOADING_MESSAGE_INDEX_KEY = "LoadingMessageIndex"
    const val COMPLETION_MESSAGE_INDEX_KEY = "CompletionMessageIndex"

    const val LOADING_PAGE = "loading_page"
    const val COMPLETION_PAGE = "completion_page"
    /**
     * Stays cached for the life of the process once it is non-null; a null fetch is retried on the
     * next call.
     */
    private var cachedMessage: MindFulOrCompletionMessage? = null

    // Returns the next message for the page, cycling through the list with a stored index
    suspend fun getMindFulOrCompletionMessage(page: String): String? {
        if (!BuildConfig.MINDFUL_MESSAGES_ENABLED) return ""

        if (cachedMessage == null) {
            cachedMessage = RemoteConfigManager.sharedInstance.mindfulMessages
        }

        val config = cachedMessage ?: return null

        when (page) {
            LOADING_PAGE -> {
                val messages = config.loadingMessages() ?: listOf()
                if (messages.isEmpty()) return ""
                // The stored index is saved as i+1 before returning. With 3 messages and a stored
                // 4, this returns messages[1] and stores 5.
                val i = ConfigPreferenceStore.getIntFlow(LOADING_MESSAGE_INDEX_KEY, 0).first()
                ConfigPreferenceStore.saveInt(LOADING_MESSAGE_INDEX_KEY, i + 1)
                return messages[i % messages.size]

            }

            COMPLETION_PAGE -> {
                val messages = config.completionMessages() ?: listOf()
                if (messages.isEmpty()) return ""
                val i = ConfigPreferenceStore.getIntFlow(COMPLETION_MESSAGE_INDEX_KEY, 0).first()
                ConfigPreferenceStore.saveInt(COMPLETION_MESSAGE_INDEX_KEY, i + 1)
                return messages[i % messages.size]
            }
        }

        // This is reached only for a page other than the two constants.
        return null
    }
}
