/*
 * Gives the UI achievement data from AchievementManager: a shared LiveData list of Achievement
 * resources, a completed count, and a setter that passes a display flag to the manager.
 */
package com.game.paint.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.game.paint.data.Achievement
import com.game.paint.manager.AchievementManager
import com.game.paint.manager.resource.Resource

class AchievementListViewModel(private val appContext: Application) : AndroidViewModel(appContext) {
    private val achievementList: LiveData<Resource<List<Achievement>>> by lazy {
        AchievementManager.achievementListLiveData
    }

    /**
     * AchievementManager.countCompleted runs again on every read, so the value is never cached
     * here.
     */
    val achievementProgress: Pair<Int, Int>
        get() = AchievementManager.countCompleted(appContext)

    val achievementListData: LiveData<Resource<List<Achievement>>>
        get() = achievementList

    fun setShowUnlockedOnly(showUnlockedOnly: Boolean) {
        AchievementManager.allowUnlock = showUnlockedOnly
    }
}
