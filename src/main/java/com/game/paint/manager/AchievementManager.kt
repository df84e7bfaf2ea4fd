/*
 * Exposes achievement state through one lazily created AchievementListResource. It forwards that
 * resource's LiveData and unlock switch, and totals progress across AchievementData entries. The
 * resource is built on the first access of either achievementListLiveData or setAllowUnlock.
 */
package com.game.paint.manager

import android.content.Context

import androidx.lifecycle.LiveData

import com.game.paint.data.AchievementData
import com.game.paint.data.AchievementItem
import com.game.paint.manager.resource.AchievementListResource
import com.game.paint.manager.resource.Resource

object AchievementManager {
    private val achievementListResource by lazy { AchievementListResource() }

    val achievementListLiveData: LiveData<Resource<List<AchievementItem>>>
        get() {
            return achievementListResource.liveData
        }

    // Sums the current counts per achievement type: first for type 0, second for type 1
    fun countCompleted(context: Context): Pair<Int, Int> {
        var levelCount = 0
        var defaultCount = 0
        // Ids with no matching data, and types other than 0 or 1, add nothing. For example, type-0
        // counts of 2 and 3 and a type-1 count of 4 give Pair(5, 4).
        for (id in AchievementData.ids) {
            val data = AchievementData.findById(id)
            if (data != null) {
                val res = data.currentCount(context)
                when (data.type) {
                    0 -> levelCount += res
                    1 -> defaultCount += res
                }
            }
        }
        return Pair(first = levelCount, second = defaultCount)
    }

    fun setAllowUnlock(allow: Boolean) {
        achievementListResource.setAllowUnlock(allow)
    }
}
