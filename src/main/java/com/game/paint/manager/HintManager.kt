/*
 * Fronts the hint counter and the periodic hint grant, both created lazily on first use. It also
 * keeps a live flag for unlimited hints that starts from the stored preference. Grants pull a
 * count from the grant resource and add it to the counter.
 */
package com.game.paint.manager

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.game.paint.manager.resource.HintCountResource
import com.game.paint.manager.resource.PeriodicalHintManager
import com.game.paint.utils.MiscPrefs

object HintManager {
    private const val HINT_STEP: Int = 1
    const val DEFAULT_HINTS = 3
    private val unlimitedHintsLive = MutableLiveData<Boolean>()

    private val hintCountResource by lazy {
        createHintCountResource()
    }

    private val hintGrantResource by lazy {
        createHintGrantResource()
    }

    init {
        unlimitedHintsLive.postValue(MiscPrefs.getBoolean("PalGames_prefGrantUnlimitedHints"))
    }

    fun createHintCountResource(): HintCountResource {
        val hintCountResource = HintCountResource()
        return hintCountResource
    }

    fun createHintGrantResource(): PeriodicalHintManager {
        return PeriodicalHintManager()
    }

    fun addHints(count: Int) {
        // Zero or negative counts are ignored, so an empty grant changes nothing.
        if (count <= 0) return
        getHintCountResource().add(count)
    }

    fun grantDailyHints() {
        addHints(getHintGrantResource().takeHintCount())
    }

    fun getUnlimitedHintsLive(): MutableLiveData<Boolean> {
        return unlimitedHintsLive
    }

    fun getHintCountResource(): HintCountResource {
        return hintCountResource
    }

    fun getHintCountLive(): MutableLiveData<Int> {
        return getHintCountResource().getCountLive()
    }

    fun getHintGrantResource(): PeriodicalHintManager {
        return hintGrantResource
    }

    fun resetHints() {
        getHintCountResource().reset()
    }

    fun setUnlimitedHints(context: Context, enabled: Boolean) {
        val unlimited = MiscPrefs.getBoolean(context, "PalGames_prefGrantUnlimitedHints")
        // The preference is written and the save-data change reported only when the value actually
        // changes, but the live flag is posted every time.
        if (unlimited != enabled) {
            MiscPrefs.putBoolean(context, "PalGames_prefGrantUnlimitedHints", enabled)
            SaveGameDataManager.onDataChanged(context, "app_type_shared_preference")
        }
        unlimitedHintsLive.postValue(enabled)
    }

    fun consumeHints(count: Int) {
        // Only negative counts are skipped; zero is passed on to the counter.
        if (count < 0) return
        getHintCountResource().consume(count)
    }

    fun grantHints(enabled: Boolean, count: Int) {
        // The grant settings are updated first so the immediate grant below uses them.
        getHintGrantResource().setHintEnabled(enabled, count)
        grantDailyHints()
    }
}
