package com.game.paint.manager.resource

import androidx.lifecycle.MutableLiveData
import com.game.paint.manager.HintRewardManager
import com.game.paint.utils.MiscPrefs

/**
 * The hint count the painting screen shows, kept under [MiscPrefs.rewardHintCount] (the key that
 * the saved-game hint data syncs). A fresh install starts with [HintRewardManager.initialHintCount].
 * Every change is stored first and then posted to [hintCountData].
 */
class HintCountResource {
    private val countLiveData = MutableLiveData<Int>()

    init {
        countLiveData.postValue(getCount())
    }

    fun hintCountData(): MutableLiveData<Int> {
        return countLiveData
    }

    @Synchronized
    fun add(hints: Int) {
        saveCount(getCount() + hints)
    }

    /** Uses one hint; the count never goes below 0. */
    @Synchronized
    fun consume() {
        saveCount((getCount() - 1).coerceAtLeast(0))
    }

    /**
     * Callers (HintRewardViewModel.saveHintCount) hand over the new total, so the count is
     * replaced by [hints].
     */
    @Synchronized
    fun setCount(hints: Int) {
        saveCount(hints)
    }

    private fun getCount(): Int {
        return MiscPrefs.getInt(MiscPrefs.rewardHintCount, HintRewardManager.initialHintCount)
    }

    private fun saveCount(count: Int) {
        MiscPrefs.putInt(MiscPrefs.rewardHintCount, count)
        countLiveData.postValue(count)
    }
}
