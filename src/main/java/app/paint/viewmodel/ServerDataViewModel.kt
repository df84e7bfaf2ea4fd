/*
 * Exposes two lazily fetched LiveData objects from ServerDataManager, the server data resource and
 * a boolean status, each as read-only and mutable views. Both views of a value return the same
 * cached object. refresh hands reloading to the manager and leaves the objects in place, so any
 * updates have to arrive through these same LiveData.
 */
package app.paint.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.game.paint.data.ServerData
import com.game.paint.manager.ServerDataManager
import com.game.paint.manager.resource.Resource

public class ServerDataViewModel(appContext: Application) : AndroidViewModel(appContext) {
    /**
     * Each delegate calls the manager only on first access; a screen that never reads status never
     * fetches it.
     */
    private val serverData: MutableLiveData<Resource<ServerData>> by lazy {
        createServerData() }
    private val status: MutableLiveData<Boolean> by lazy {
        createStatus()
    }

    public fun createServerData(): MutableLiveData<Resource<ServerData>> {
        return ServerDataManager.getServerDataLive()
    }

    public fun createStatus(): MutableLiveData<Boolean> {
        return ServerDataManager.getStatusLive()
    }

    public fun getServerData(): LiveData<Resource<ServerData>> {
        return getMutableServerData()
    }

    public fun getMutableServerData(): MutableLiveData<Resource<ServerData>> {
        return serverData
    }

    public fun getMutableStatus(): MutableLiveData<Boolean> {
        return status
    }

    public fun getStatus(): LiveData<Boolean> {
        return getMutableStatus()
    }

    public fun refresh() {
        ServerDataManager.refresh()
    }
}
