/*
 * Holds the player's hint count (named coins here) and the unlimited-hints flag for the UI, both
 * backed by LiveData from HintRewardManager. Building the view model reads coins, which forces the
 * lazy coinsMutable and so calls grantPeriodicalHints once per instance. Every count change made
 * here through addCoins or consumeCoin passes through setCoins, which hands the total to
 * HintRewardManager and then saves under one key.
 */
package app.paint.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.game.paint.iab.Merchandise
import com.game.paint.iab.MerchandiseType
import com.game.paint.manager.HintRewardManager
import com.game.paint.manager.SaveGameDataManager

public class CoinViewModel(private val application: Application) : AndroidViewModel(application) {
    private val coinsMutable: MutableLiveData<Int> by lazy { createCoinsMutable() }
    /**
     * Must stay below coinsMutable: initializers run in declaration order, and this one reads
     * coinsMutable's lazy delegate.
     */
    private val coins: LiveData<Int> = getMutableCoins()
    private val vip = HintRewardManager.unlimitedHints

    public fun createCoinsMutable(): MutableLiveData<Int> {
        HintRewardManager.grantPeriodicalHints()
        return HintRewardManager.hintCountLiveData
    }

    public fun addCoins(amount: Int) {
        // An unset count counts as 0, so adding 5 to it stores 5.
        setCoins((coins.value ?: 0) + amount)
    }

    public fun consumeCoin() {
        if (vip.value == true) {
            return
        }
        // With the flag true nothing is charged; otherwise 3 becomes 2 and 0 stays 0, so the count
        // never goes negative here.
        var tmp: Int = coins.value ?: 0
        if (tmp > 0) {
            setCoins(tmp - 1)
        }
    }

    public fun getVip(): LiveData<Boolean> {
        return vip
    }

    public fun getCoins(): LiveData<Int> {
        return coins
    }

    public fun getMutableCoins(): MutableLiveData<Int> {
        return coinsMutable
    }

    public fun purchase(merchandise: Merchandise) {
        val count: Int = merchandise.count
        when ((merchandise.type)) {
            MerchandiseType.ONE_SHOT -> addCoins(count)
            // This path skips setCoins, so no SaveGameDataManager call is made from here.
            MerchandiseType.PERIODICALLY -> HintRewardManager
                .grantHints(true, merchandise.count)

            MerchandiseType.GRANT_ALL -> HintRewardManager.setUnlimitedHints(application, true)
        }
    }

    public fun setGrantAll(z: Boolean) {
        HintRewardManager.setUnlimitedHints(application, z)
    }

    /**
     * Hands the new total to HintRewardManager.setHints, then saves under "app_type_hint".
     */
    public fun setCoins(amount: Int) {
        HintRewardManager.setHints(amount)
        var ctx = application.applicationContext
        SaveGameDataManager.saveData(ctx, "app_type_hint")
    }
}
