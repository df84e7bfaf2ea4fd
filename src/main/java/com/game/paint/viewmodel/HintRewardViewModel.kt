/*
 * Wraps HintRewardManager's hint count and unlimited flag for the UI. Creating the view model
 * makes the manager grant its periodic hints once. After that, every count change goes through
 * saveHintCount, which sets the total on the manager and saves game data under the hint type.
 * Using a hint does nothing while unlimited hints are on.
 */
package com.game.paint.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.game.paint.manager.HintRewardManager
import com.game.paint.manager.SaveGameDataManager

class HintRewardViewModel(private val appContext: Application) : AndroidViewModel(appContext) {

    companion object {
        private val TAG = HintRewardViewModel::class.java.simpleName
    }

    /**
     * 将数据发送实时更新给观测者
     */
    private val _hintRewardCount: MutableLiveData<Int> by lazy {
        HintRewardManager.grantPeriodicalHints()
        HintRewardManager.hintCountLiveData
    }

    /**
     * Reading the lazy delegate here runs the grant and fetches the LiveData during construction,
     * not on first observation.
     */
    private val hintRewardCountLive: LiveData<Int> = _hintRewardCount;

    private val hintRewardUnlimitedLive: LiveData<Boolean> = HintRewardManager.unlimitedHints;

    /**
     * 增加指定数量的提示
     */
    fun addHints(hints: Int) {
        saveHintCount((hintRewardCountLive.value ?: 0) + hints)
    }

    /**
     * 使用一个提示
     */
    fun useHint() {
        //如果是无限提示则将不做处理
        if (hintRewardUnlimitedLive.value == true) {
            return
        }

        var hints = hintRewardCountLive.value ?: 0
        // At zero hints nothing is stored, so this method never takes the count below zero.
        if (hints > 0) {
            hints -= 1
            saveHintCount(hints)
        }
    }

    fun getHintRewardUnlimitedLive(): LiveData<Boolean> {
        return hintRewardUnlimitedLive
    }

    fun getHintRewardCountLive(): LiveData<Int> {
        return hintRewardCountLive
    }

    fun setHintRewardUnlimited(enabled: Boolean) {
        HintRewardManager.setUnlimitedHints(appContext, enabled)
    }

    fun saveHintCount(count: Int) {
        HintRewardManager.setHints(count)
        SaveGameDataManager.saveGameData(appContext.applicationContext, "app_type_hint")
    }
}
