package com.game.paint.iab

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import billing.ProductDetails2
import billing.Purchase
import com.game.paint.manager.PaintingTaskHelper

/**
 * The screens' view of the store: product details, paid states, and purchases. Creating it
 * connects the shared IABRepository to Play Billing.
 */
class BillingViewModel(application: Application) : AndroidViewModel(application), IABRepository.PurchaseListener {

    private val repository = IABRepository.getInstance(application)
    private val purchaseSuccess = MutableLiveData(false)

    /**
     * The callback of the purchase in flight. IABRepository holds its listener weakly, so this
     * model, which is the listener, keeps the callback for it.
     */
    private var purchaseCallback: ((Boolean, String) -> Unit)? = null

    init {
        repository.connect()
    }

    fun subSkuDetailsLiveData(): LiveData<HashMap<String, ProductDetails2>> = repository.getSubsDetails()

    fun inAppSkuDetailsLiveData(): LiveData<HashMap<String, ProductDetails2>> = repository.getInAppDetails()

    fun subscribedPurchaseLiveData(): LiveData<Purchase> = repository.getPurchaseLiveData()

    fun subscribedLiveData(): LiveData<Boolean> = PaintingTaskHelper.subscriptionLiveData

    fun unlimitedHintLiveData(): LiveData<Boolean> = IabManager.getUnlimitedHintsLiveData()

    fun consumablePurchaseLiveData(): LiveData<Purchase> = repository.getConsumableEvents()

    fun removeAdsLiveData(): LiveData<Boolean> = IabManager.getRemoveAdsLiveData()

    fun getPurchaseSuccess(): LiveData<Boolean> = purchaseSuccess

    fun isSubscribed(): Boolean = PaintingTaskHelper.subscriptionLiveData.value == true

    fun hasSubscription(): Boolean = isSubscribed()

    fun hasRemoveAds(): Boolean = IabManager.getRemoveAdsLiveData().value == true

    fun hasUnlimitedHints(): Boolean = IabManager.getUnlimitedHintsLiveData().value == true

    /**
     * Starts the store's purchase flow; complete gets (true, sku) or (false, message).
     */
    fun launchPurchase(activity: Activity, sku: String, productType: String, complete: (Boolean, String) -> Unit) {
        purchaseCallback = complete
        repository.launchPurchaseFlow(activity, sku, productType, this)
    }

    override fun onSuccess(sku: String) {
        purchaseSuccess.postValue(true)
        purchaseCallback?.invoke(true, sku)
    }

    override fun onFailed(sku: String, msg: String) {
        purchaseCallback?.invoke(false, msg)
    }
}
