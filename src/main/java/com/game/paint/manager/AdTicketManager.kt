/*
 * Holds ad ticket state. The ticket count lives in a lazily created AdTicketCountResource, and the
 * unlimited-ticket flag is kept in preferences and mirrored into unlimitedTicketLiveData.
 */
package com.game.paint.manager

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.game.paint.manager.resource.AdTicketCountResource
import com.game.paint.utils.PreferenceHelper

object AdTicketManager {
    val defaultTicketCount = 0

    private val adTicketCountResource by lazy { AdTicketCountResource() }

    val ticketCountLiveData: MutableLiveData<Int>
        get() = adTicketCountResource.countLiveData

    val unlimitedTicketLiveData = MutableLiveData<Boolean>()

    init {
        // Runs when the object is first accessed, so the LiveData starts out with the stored flag;
        // postValue delivers it later on the main thread.
        unlimitedTicketLiveData.postValue(PreferenceHelper.getBoolean("PalGames_prefGrantUnlimitedAdTicket"))
    }

    fun setUnlimitedTicket(context: Context, isUnlimited: Boolean) {
        // Writes the preference only when it differs, but posts the value either way so that
        // observers always receive it.
        if (PreferenceHelper.getBoolean(context, "PalGames_prefGrantUnlimitedAdTicket") != isUnlimited)
            PreferenceHelper.putBoolean(context, "PalGames_prefGrantUnlimitedAdTicket", isUnlimited)
        unlimitedTicketLiveData.postValue(isUnlimited)
    }

    fun addTickets(num: Int) {
        // Negative amounts are dropped, so this method cannot take tickets away; zero still passes
        // through.
        if (num < 0) return
        adTicketCountResource.addTickets(num)
    }
}
