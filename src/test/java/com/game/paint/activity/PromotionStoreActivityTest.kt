/*
 * Tests the store screen, opened the way the settings screen's store card opens it, with the
 * server started once for the class. A paid state is made by writing a purchase row through
 * PaintingTaskHelper on a worker thread, then waiting for subscriptionLiveData to turn true. After
 * each test, deleteAllExecuteStates runs on a worker thread and the test waits for the flag to
 * read false, so the next test starts unsubscribed.
 */
package com.game.paint.activity

import ads.AdManager
import android.content.Intent
import android.view.View
import billing.Purchase
import com.game.paint.StandInServer
import com.game.paint.iab.IabManager
import com.game.paint.idleUntil
import com.game.paint.manager.HintRewardManager
import com.game.paint.manager.PaintingTaskHelper
import com.paint.by.number.coloring.book.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PromotionStoreActivityTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            StandInServer.start()
        }
    }

    /** Opens the store the way the settings screen's store card does. */
    private fun openStore(): PromotionStoreActivity {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // The store is reached through the settings row, so the test also checks that the row
        // starts this screen.
        settings.findViewById<View>(R.id.setting_store_layout).performClick()
        val next: Intent? = shadowOf(settings).nextStartedActivity
        assertNotNull("store card opens the store", next)
        assertEquals(PromotionStoreActivity::class.java.name, next!!.component!!.className)
        val store = Robolectric.buildActivity(PromotionStoreActivity::class.java, next).setup().get()
        ShadowLooper.idleMainLooper()
        return store
    }

    /** Test code alone makes a purchase paid: a purchased row in the app's purchase table. */
    private fun savePaidPurchase(vararg skus: String) {
        // The write runs on its own thread and is joined, so it has finished before the wait below
        // only needs the main looper to deliver the LiveData change.
        val worker = Thread {
            PaintingTaskHelper.saveIabPurchases(
                Purchase(skus.toList(), "test-token", true, Purchase.State.PURCHASED.value, 1, "test-order")
            )
        }
        worker.start()
        worker.join()
        waitUntil { PaintingTaskHelper.subscriptionLiveData.value == true }
    }

    private fun waitUntil(condition: () -> Boolean) {
        // After the condition holds, one more idle runs observers the change posted, such as the
        // store's button updates.
        idleUntil(done = condition)
        ShadowLooper.idleMainLooper()
    }

    @After
    fun clearPurchases() {
        val worker = Thread { PaintingTaskHelper.deleteAllExecuteStates() }
        worker.start()
        worker.join()
        waitUntil { PaintingTaskHelper.subscriptionLiveData.value == false }
    }

    @Test
    fun storeOpensFromSettingsWithItsPlansAtDefaultPrices() {
        val binding = openStore().binding!!
        assertEquals(View.VISIBLE, binding.yearSubscription.visibility)
        assertEquals(View.VISIBLE, binding.monthlySubscription.visibility)
        assertTrue(binding.yearSubscription.isSelected)
        // Only the start is compared, because the price text goes on after a space.
        assertTrue(binding.yearSubscriptionPrice.text.startsWith("$39.99 "))
        assertTrue(binding.monthlySubscriptionPrice.text.startsWith("$9.99 "))
        assertEquals("$0.99", binding.store12HintBtnText.text.toString())
        assertEquals("$5.99", binding.store100HintBtnText.text.toString())
        assertEquals("$9.99", binding.storeUnlimitedHintBtnText.text.toString())
        assertEquals("$6.99", binding.storeOneTimePurchasePriceText.text.toString())
    }

    @Test
    fun purchaseWithNoStoreServiceEndsInTheFailureToast() {
        val store = openStore()
        // With no store service the purchase ends at once in the failure toast, and the purchasing
        // flag is back to false, so another purchase can start.
        store.binding!!.store12HintBtn.performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(store.isPurchasing.get())
        assertEquals(store.getString(R.string.toast_message_purchase_failed), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun paidSubscriptionTurnsAdsOffAndGrantsUnlimitedHints() {
        val store = openStore()
        assertTrue(AdManager.getInstance().isAdEnabled())
        // A yearly subscription and the unlimited-hints item in one purchase row.
        savePaidPurchase("39.99_yearly_freetrial_sub", "9.99_unlimited_hints_iap")
        assertTrue(store.isSubscribed)
        assertFalse(AdManager.getInstance().isAdEnabled())
        assertEquals(true, HintRewardManager.unlimitedHints.value)
        assertEquals(true, IabManager.getUnlimitedHintsLiveData().value)
        // With unlimited hints owned, the store no longer offers that item.
        assertFalse(store.binding!!.storeUnlimitedHintBtn.isEnabled)
    }

    @Test
    fun buyingAgainWhileSubscribedIsRefused() {
        val store = openStore()
        savePaidPurchase("9.99_monthly_sub")
        // The subscribe button is refused while already subscribed: no purchase starts, and the
        // toast says so.
        store.binding!!.subscriptionBtnLayout.performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(store.isPurchasing.get())
        assertEquals(store.getString(R.string.toast_message_already_subscribe), ShadowToast.getTextOfLatestToast())
    }
}
