/*
 * Keeps the player's hint balance and the unlimited-hints flag in one process-wide object. Hint
 * counts are held in HintCountResource, whose LiveData is exposed directly, and every change goes
 * through add, consume or setCount on it. Periodical rewards are first set up or updated on
 * PeriodicalHintCountResource, then collected as a pending amount and passed on to addHints. The
 * unlimited flag is read from preferences when the object starts and is written back only when it
 * changes.
 */
package com.game.paint.manager

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.game.paint.AppConfig
import com.game.paint.manager.resource.HintCountResource
import com.game.paint.manager.resource.PeriodicalHintCountResource
import com.game.paint.utils.PreferenceHelper

object HintRewardManager {

    private val TAG = HintRewardManager::class.java.simpleName

    /**
     * Each limit is chosen once, when the object is first used, from AppConfig.isDebug(), so debug
     * builds get smaller amounts.
     */
    val initialHintCount: Int = if (AppConfig.isDebug()) 3 else 5
    val maxHintCount = if (AppConfig.isDebug()) 5 else 15
    val periodicalHintLimit = if (AppConfig.isDebug()) 8 else 15
    val periodicalHintCount = if (AppConfig.isDebug()) 1 else 5
    val bonusHintCount = if (AppConfig.isDebug()) 1 else 0

    private val hintCountResource by lazy { HintCountResource() }
    private val periodicalHintCountResource by lazy { PeriodicalHintCountResource() }
    private val grantUnlimitedHints = MutableLiveData<Boolean>()
    /**
     * The getter hands out the backing MutableLiveData itself, so holders can post to it as well
     * as observe it.
     */
    val unlimitedHints: MutableLiveData<Boolean>
        get() = grantUnlimitedHints

    val hintCountLiveData: MutableLiveData<Int>
        get() = hintCountResource.hintCountData()

    init {
        // postValue delivers the stored flag later on the main thread, so reading value right
        // after startup may still give null.
        grantUnlimitedHints.postValue(PreferenceHelper.getBoolean("PalGames_prefGrantUnlimitedHints"))
    }

    fun addHints(hints: Int) {
        // Zero and negative amounts are ignored, so collecting nothing pending does not touch the
        // count.
        if (hints <= 0) {
            return;
        }
        hintCountResource.add(hints);
    }

    fun grantPeriodicalHints() {
        addHints(periodicalHintCountResource.collectPendingHints())
    }

    fun useHint() {
        hintCountResource.consume()
    }

    fun setHints(hints: Int) {
        // Only negative amounts are skipped; zero is still passed to setCount.
        if (hints < 0) {
            return;
        }
        hintCountResource.setCount(hints);
    }

    fun setUnlimitedHints(context: Context, grant: Boolean) {
        // The preference is written and a save is triggered only when the stored flag differs, but
        // the LiveData is posted either way.
        if (PreferenceHelper.getBoolean(context, "PalGames_prefGrantUnlimitedHints") != grant) {
            PreferenceHelper.putBoolean(context, "PalGames_prefGrantUnlimitedHints", grant)
            SaveGameDataManager.saveData(context, "app_type_shared_preference")
        }
        grantUnlimitedHints.postValue(grant)
    }

    fun updateHintCounts(isUpgrade: Boolean, newVersionNumber: Int) {
        // The periodical state is updated for the new version before pending hints are collected,
        // so the collected amount already reflects it.
        periodicalHintCountResource.update(isUpgrade, newVersionNumber)
        grantPeriodicalHints()
    }

    /**
     * Turns the periodical grant on or off with its amount, then collects what is due.
     */
    fun grantHints(enabled: Boolean, count: Int) {
        periodicalHintCountResource.setHintEnabled(enabled, count)
        grantPeriodicalHints()
    }
}
