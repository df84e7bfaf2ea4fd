/*
 * Carries the ad ticket count through save data, backed by an integer in shared preferences. save
 * writes the count only when it differs from the stored value. load either replaces the count with
 * the stored one or adds the stored count's surplus over the default.
 */
package com.game.paint.data

import android.content.Context
import androidx.annotation.WorkerThread
import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.game.paint.manager.AdTicketManager
import com.game.paint.utils.PreferenceHelper

@JsonObject
class SaveGameAdTicketData(
    @JsonField(name = arrayOf("ad_ticket_count")) var adTicketCount: Int = AdTicketManager.getDefaultTicketCount(),
    @JsonField(name = arrayOf("type")) var type: Long = 1L,
    @JsonField(name = arrayOf("offset")) var offset: Long = 0L,
    val placeHolder: String = "place_holder") : SaveData() {

    override fun save(context: Context) {
        if (PreferenceHelper.getInt(context, SAVE_AD_TICKET_KEY) != adTicketCount) {
            PreferenceHelper.putInt(context, SAVE_AD_TICKET_KEY, adTicketCount)
        }
    }

    override fun load(context: Context, replace: Boolean, accumulate: Boolean) {
        val countFromStorage = PreferenceHelper.getInt(context, SAVE_AD_TICKET_KEY, AdTicketManager.getDefaultTicketCount())
        if (replace) {
            adTicketCount = countFromStorage
        } else if (accumulate) {
            // Only tickets above the default are added. For example, with a default of 3, a stored
            // 5 and a held 2, the result is 4. A stored count below the default adds nothing.
            adTicketCount += (countFromStorage - AdTicketManager.getDefaultTicketCount()).coerceAtLeast(0)
        }
    }

    companion object {
        @WorkerThread
        fun saveAdTicketCount(context: Context) {
            // Resets the stored count to the default, whatever count is held.
            PreferenceHelper.putInt(context, SAVE_AD_TICKET_KEY, AdTicketManager.getDefaultTicketCount())
        }

        @WorkerThread
        fun loadFromPrefs(context: Context): SaveGameAdTicketData {
            return SaveGameAdTicketData(PreferenceHelper.getInt(context, SAVE_AD_TICKET_KEY, AdTicketManager.getDefaultTicketCount()))
        }

        private const val SAVE_AD_TICKET_KEY = "PalGames_prefAdTicketCount"
    }
}
