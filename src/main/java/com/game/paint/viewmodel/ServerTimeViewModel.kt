package com.game.paint.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.game.paint.data.ServerData
import com.game.paint.manager.resource.ServerTimeManager
import com.game.paint.manager.resource.Resource

class ServerTimeViewModel(appContext: Application): AndroidViewModel(appContext) {

    /** Starts fetching the server time when first used. */
    private val serverTimeManager: ServerTimeManager by lazy { ServerTimeManager() }

    /**
     * Fetched from the ServerTimeManager on first access, then the same instance is returned on every
     * later call.
     */
    val serverData: Lazy<MutableLiveData<Resource<ServerData>>> = lazy{ serverTimeManager.getResultLiveData() }

    /**
     * Read-only view of the same LiveData, so callers can only observe it.
     */
    fun getServerData(): LiveData<Resource<ServerData>>{
        return getMutableServerData()
    }
    fun getMutableServerData(): MutableLiveData<Resource<ServerData>>{
        return serverData.value
    }

    fun refreshTime(){
        serverTimeManager.requestServerTime()
    }

    val timeValid: Lazy<MutableLiveData<Boolean>> = lazy{ serverTimeManager.getDateMatchLiveData() }
    private fun getMutableTimeValid(): MutableLiveData<Boolean>{
        return timeValid.value
    }

    fun getTimeValid():LiveData<Boolean>{
        return getMutableTimeValid()
    }
}
