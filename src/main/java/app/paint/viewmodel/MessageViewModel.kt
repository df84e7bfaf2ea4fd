/*
 * Exposes the string LiveData that DailyRefreshManager.dateLiveData yields on first access, as
 * read-only and mutable views. The lazy delegate caches that object, so every later call returns
 * the same instance.
 */
package app.paint.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.game.paint.manager.DailyRefreshManager

public class MessageViewModel(appContext: Application) : AndroidViewModel(appContext) {
    private val message: MutableLiveData<String> by lazy {
        createMessage()
    }

    public fun createMessage(): MutableLiveData<String> {
        return DailyRefreshManager.dateLiveData
    }

    public fun getMessage(): LiveData<String> {
        return getMutableMessage()
    }

    public fun getMutableMessage(): MutableLiveData<String> {
        return message
    }
}
