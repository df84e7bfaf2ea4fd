/*
 * Wraps AdTicketManager's ticket count and unlimited flag for the UI, and gates ticket operations
 * on the build-time enableAdTicket switch. Reads come from the manager's current LiveData value.
 * Writes go through saveTicketCount, which hands the new total to the manager and then saves game
 * data under the ad ticket type. When the switch is off, checks and consumes return false, and
 * adds and saves do nothing.
 */
package com.game.paint.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.game.paint.BuildConfig
import com.game.paint.manager.AdTicketManager
import com.game.paint.manager.SaveGameDataManager

class AdTicketViewModel(private val appContext: Application) : AndroidViewModel(appContext) {

    companion object {
        private val TAG = AdTicketViewModel::class.java.simpleName
    }

    /**
     * 将数据发送实时更新给观测者
     */
    private val _adTicketCount: MutableLiveData<Int> by lazy {
        AdTicketManager.ticketCountLiveData
    }

    private val _unlimitedAdTicketCount: MutableLiveData<Boolean> by lazy {
        AdTicketManager.unlimitedTicketLiveData
    }

    /**
     * Assigning the lazy delegate here reads it during construction, so the manager's LiveData is
     * fetched as soon as the view model is created.
     */
    private val adTicketCountLive: LiveData<Int> = _adTicketCount

    private val unlimitedAdTicketCountLive: LiveData<Boolean> = _unlimitedAdTicketCount

    fun hasTickets(tickets: Int): Boolean {
        if (!isAdTicketEnabled()) {
            return false
        }
        // A LiveData that has no value yet counts as zero tickets.
        val currentCount = adTicketCountLive.value ?: 0
        return currentCount >= tickets
    }

    fun addTickets(tickets: Int) {
        if (!isAdTicketEnabled()) {
            return
        }
        saveTicketCount((adTicketCountLive.value ?: 0) + tickets)
    }

    fun resetTickets() {
        // Unlike the other writes, this skips the enabled check and the save step and passes 0
        // straight to the manager.
        AdTicketManager.addTickets(0)
    }

    fun consumeTickets(tickets: Int): Boolean {
        if (!isAdTicketEnabled()) {
            return false
        }
        val currentCount = adTicketCountLive.value ?: 0
        // Example: with 3 tickets, consuming 2 stores 1 and returns true, while consuming 4 leaves
        // the count at 3 and returns false.
        if (currentCount >= tickets) {
            saveTicketCount(currentCount - tickets)
            return true
        }
        return false
    }

    fun isAdTicketEnabled(): Boolean {
        return BuildConfig.enableAdTicket
    }

    fun getUnlimitedAdTicketCountLive(): LiveData<Boolean> {
        return unlimitedAdTicketCountLive
    }

    fun getAdTicketCountLive(): LiveData<Int> {
        return adTicketCountLive
    }

    fun saveTicketCount(count: Int) {
        if (!isAdTicketEnabled()) {
            return
        }
        AdTicketManager.addTickets(count)
        SaveGameDataManager.saveGameData(appContext.applicationContext, "app_type_ad_ticket")
    }

    fun setUnlimitedAdTicket(enable: Boolean) {
        AdTicketManager.setUnlimitedTicket(appContext, enable)
    }
}
