/*
 * Shows a non-cancelable dialog that offers to unlock an image by watching an ad or to buy ad
 * removal, and reports its use to EventTracker. While the dialog is started, a 10-second
 * CountDownTimer ticking every 500 ms asks the BannerControl set through setUnlockListener whether
 * unlocking is allowed. If it is, the watch button switches to its ready state; otherwise the
 * button shows loading and the dialog dismisses itself when time runs out. The listener must be
 * set before onStart for these checks to reach it. Buying goes through BillingViewModel, and a
 * reported purchase success closes the dialog.
 */
package com.game.paint.activity.fragment

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import billing.BillingConstants
import com.game.paint.activity.PurchaseItem
import com.game.paint.activity.fragment.style.DialogStyleFragment
import com.game.paint.iab.BillingViewModel
import com.game.paint.iab.IabManager
import com.game.paint.iab.MerchandiseLookup
import com.game.paint.tracking.EventTracker
import com.game.paint.utils.LogUtils
import com.game.paint.utils.ToastUtils
import com.paint.by.number.coloring.book.R
import java.util.concurrent.atomic.AtomicBoolean

class UnlockImageDialogFragment : DialogStyleFragment() {

    private lateinit var ivClose: AppCompatImageView

    /**
     * Views are bound in onViewCreated and stay null if no activity was attached then; every state
     * update uses safe calls, so it does nothing on a null view.
     */
    private var watchButton: View? = null
    private var watchIconView: AppCompatImageView? = null
    private var watchProgressView: View? = null
    private var watchText: AppCompatTextView? = null
    private var watchAdText: AppCompatTextView? = null
    private var watchButtonImage: AppCompatImageView? = null
    private var titleView: AppCompatTextView? = null
    private var removeAllAdsButton: View? = null
    private var purchaseViewModel: BillingViewModel? = null
    private var bannerListener: BannerControl? = null
    /**
     * Set to true when a purchase is launched and back to false when the billing callback runs.
     */
    private val purchasing = AtomicBoolean(false)

    companion object {

        // Kept in the companion, so it is shared by every instance: show sets it and onDismiss
        // clears it.
        private var showing: Boolean = false

        // Argument key under which newInstance stores the caller's entry point string, read back
        // by getTaskPreview.
        private const val TASK_PREVIEW_KEY = "app_task_preview";

        // This entry point value turns on event reporting in reportClick and reportShowResult; any
        // other value sends no window events.
        const val UNLOCK_PICS_KEY = "app_unlock_pics"

        // Total wait of 10,000 ms; warnings can only start once fewer than 5,000 ms remain, which
        // is after about half the wait.
        private const val TIMER_TOTAL_MS = 10 * 1000L
        private const val TIMER_WARNING_MS = 5 * 1000L

        // 是否正在显示
        fun isFragmentShowing() = showing

        // 触发入口
        fun newInstance(from: String): UnlockImageDialogFragment {
            return UnlockImageDialogFragment().apply {
                // Back presses and outside taps cannot close it; the close button, the watch
                // button, a purchase success or the timer's failure path dismiss it.
                setCancelable(false)
                arguments = Bundle().apply {
                    putString(TASK_PREVIEW_KEY, from)
                }
            }
        }
    }

    private fun getTaskPreview(): String? {
        return arguments?.getString(TASK_PREVIEW_KEY)
    }

    /**
     * Built once per fragment, so warningShown keeps its value when onStart restarts the timer
     * after a stop.
     */
    private val countDownTimer: CountDownTimer =
        object : CountDownTimer(TIMER_TOTAL_MS, 500) {

            var warningShown = false

            override fun onTick(millisUntilFinished: Long) {
                // Checked every 500 ms, about 20 times in 10 s; the first tick that finds the
                // fragment resumed and unlocking allowed ends the countdown early.
                val readyToShow = isResumed && checkUnlockAllowed(warningShown)
                if (readyToShow) {
                    showWatchReady()
                    reportShowSuccess()
                    cancel()
                    return
                }
                // Happens at most once per timer object: for example, at 4,500 ms left
                // warningShown becomes true, and later checkUnlockAllowed calls may then try the
                // handleBackPress(true) path.
                if (isRewardAvailable() && !warningShown) {
                    if (millisUntilFinished < TIMER_WARNING_MS) {
                        warningShown = true
                        bannerListener?.setVisible(true)
                    }
                }
                // Any tick that does not end the countdown puts the button back into the loading
                // state.
                showWatchLoading()
            }

            override fun onFinish() {
                // If the dialog is not resumed when time runs out, nothing is reported and it
                // stays open.
                if (!isResumed) {
                    return
                }
                val readyToShow = checkUnlockAllowed(warningShown)
                if (readyToShow) {
                    showWatchReady()
                    reportShowSuccess()
                } else {
                    val params = Bundle()
                    params.putString("type", "Ad is not ready")
                    EventTracker.reportEventWithParams(
                        "ErrorMessage_onCreate",
                        params
                    )
                    reportShowFailed()
                    dismissAllowingStateLoss()
                    bannerListener?.setLoading(true)
                }
                cancel()
            }
        }

    // 是否允许解锁
    private fun checkUnlockAllowed(warningShown: Boolean): Boolean {
        // First asks the listener with false; only if that fails, reward ads are available and the
        // warning was shown is it asked again with true. With no listener the result is false.
        if (bannerListener?.handleBackPress(false) == true) {
            return true
        }
        if (isRewardAvailable()) {
            if (warningShown) {
                if (bannerListener?.handleBackPress(true) == true) {
                    return true
                }
            }
        }
        return false
    }

    // 是否允许激励广告
    private fun isRewardAvailable(): Boolean {
        return false
    }

    /**
     * overriding lifecycle method
     *
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        purchaseViewModel = ViewModelProvider(this)[BillingViewModel::class.java]
        // A true value tells the listener onDestroyView and closes the dialog; a false value is
        // ignored.
        purchaseViewModel?.getPurchaseSuccess()?.observe(this) {
            if (it) {
                bannerListener?.onDestroyView()
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * overriding lifecycle method
     *
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val rootView = inflater.inflate(R.layout.dialog_unlock_image, container)
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Window features must be requested before the dialog's content is set, which
            // DialogFragment does after this view is returned.
            it.requestFeature(Window.FEATURE_NO_TITLE)
        }
        return rootView
    }

    /**
     * overriding lifecycle method
     *
     */
    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without an attached activity no views are bound and no click handlers are set.
        val activity = this.activity ?: return

        titleView = view.findViewById(R.id.tv_title)

        ivClose = view.findViewById(R.id.iv_close)
        ivClose.setOnClickListener {
            reportClick("cancel")
            dismissAllowingStateLoss()
        }

        watchAdText = view.findViewById(R.id.tv_watch_ad)

        watchButton = view.findViewById(R.id.cl_watch)
        // Reports the click and lets the listener react, then closes the dialog whether or not a
        // listener exists.
        watchButton?.setOnClickListener {
            reportClick("unlock")
            bannerListener?.let {
                // The same handleBackPress(false) check the timer uses decides whether
                // setEnabledState gets false; otherwise it gets true only when reward ads are
                // available.
                if (it.handleBackPress(false)) {
                    it.setEnabledState(false)
                } else if (isRewardAvailable()) {
                    it.setEnabledState(true)
                }
            }
            dismissAllowingStateLoss()
        }

        watchIconView = view.findViewById(R.id.iv_watch)
        watchProgressView = view.findViewById(R.id.iv_watch_progress)
        watchText = view.findViewById(R.id.tv_watch)

        removeAllAdsButton = view.findViewById(R.id.remove_all_ads)
        removeAllAdsButton?.setOnClickListener {

            // The listener hears onDeactivated before the product lookup, so it is told even when
            // no purchase follows.
            bannerListener?.onDeactivated()

            reportClick("purchase")
            val skuKey = IabManager.getRemoveAdsSku()
            val merchandise = MerchandiseLookup.find(skuKey)
            // Stops without buying when the remove-ads SKU maps to no product or the product is
            // not marked purchasable.
            if (merchandise == null || !merchandise.makePurchase) {
                return@setOnClickListener
            }
            startPurchase(
                PurchaseItem(
                    "6.99_remove_ads_iap",
                    BillingConstants.ProductType.inApp,
                    merchandise
                )
            )
        }

        watchButtonImage?.setImageResource(R.drawable.img_reward_ad_btn_disable)
        watchAdText?.setTextColor(
            ContextCompat.getColorStateList(
                activity,
                R.color.reward_loading_dialog_watch_ad_standalone_text_color
            )
        )
    }

    /**
     * overriding lifecycle method
     *
     */
    override fun onStart() {
        super.onStart()
        bannerListener?.setVisible(false)
        // Each start restarts the count from the full 10 s when the dialog becomes visible again,
        // and onStop cancels it, so no tick runs while the dialog is stopped.
        countDownTimer.start()
    }

    /**
     * overriding lifecycle method
     *
     */
    override fun onStop() {
        super.onStop()
        countDownTimer.cancel()
    }

    /**
     * overriding lifecycle method
     *
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        showing = false
    }

    /**
     * overriding parent
     *
     */
    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        showing = true
    }

    // 是否有效的内购
    private fun isValidPurchase(purchase: PurchaseItem?): Boolean {
        if (purchase == null) {
            return false
        }
        // 商品id, 商品类型不能为空
        return !(TextUtils.isEmpty(purchase.getSku()) || TextUtils.isEmpty(purchase.getProductType()))
    }

    // 上报按钮点击事件
    private fun reportClick(buttonText: String) {
        LogUtils.logDebug("tag_ad", "reportClick $buttonText")
        // For example, when opened with UNLOCK_PICS_KEY, a close tap sends
        // RewardVideo_Window_onClick with btn=cancel; when opened from anywhere else, eventId is
        // empty and nothing is sent.
        val eventId = if (getTaskPreview() == UNLOCK_PICS_KEY) {
            "RewardVideo_Window_onClick"
        } else {
            ""
        }
        val paramKey = if (getTaskPreview() == UNLOCK_PICS_KEY) "btn" else ""
        if (TextUtils.isEmpty(eventId)) {
            return
        }
        val params = Bundle()
        params.putString(paramKey, buttonText)
        EventTracker.reportEventWithParams(eventId, params)
    }

    // 启动内购流程
    private fun startPurchase(
        purchase: PurchaseItem,
        callback: ((result: Boolean, msg: String) -> Unit)? = null,
    ) {
        LogUtils.logDebug("tag_iap", "toPurchase, purchase: $purchase")
        // 参数校验
        if (!isValidPurchase(purchase)) {
            return
        }
        val barcode = purchase.getSku()
        val prodtype = purchase.getProductType()
        purchasing.set(true)
        reportRemoveAdsClick()
        // requireActivity throws if the fragment is detached. The callback clears purchasing, runs
        // the caller's callback and shows a toast only for a failure whose message equals "No
        // skuDetail."; closing on success comes from the observer in onCreate.
        purchaseViewModel?.launchPurchase(requireActivity(), barcode, prodtype, complete = { result, msg ->
            LogUtils.logDebug("tag_iap", "purchase code=$result, msg=$msg")
            purchasing.set(false)
            callback?.invoke(result, msg)
            if (!result && msg == "No skuDetail.") {
                ToastUtils
                    .makeText(
                        requireActivity(),
                        R.string.toast_message_purchase_failed,
                        Toast.LENGTH_SHORT
                    )
                    .show()
            }
        })
    }

    // 弹窗展示失败
    private fun reportShowFailed() {
        reportShowResult(false)
    }

    // 弹窗展示成功
    private fun reportShowSuccess() {
        reportShowResult(true)
    }

    fun reportRemoveAdsClick() {
        // Unlike the other report methods, this one ignores the entry point and always sends
        // HintStore_onClick with btn_text=remove_ads.
        val params = Bundle()
        params.putString("btn_text", "remove_ads");
        EventTracker.reportEventWithParams("HintStore_onClick", params)
    }

    // 弹窗展示结果
    private fun reportShowResult(succ: Boolean) {
        // Sends RewardVideo_Window_show with result=success or fail; like reportClick, it sends
        // nothing unless the dialog was opened with UNLOCK_PICS_KEY.
        val eventId = if (getTaskPreview() == UNLOCK_PICS_KEY) {
            "RewardVideo_Window_show"
        } else {
            ""
        }
        if (TextUtils.isEmpty(eventId)) {
            return
        }
        val params = Bundle()
        val result = if (succ) "success" else "fail"
        params.putString("result", result)
        EventTracker.reportEventWithParams(eventId, params)
    }

    // 设置监听器
    fun setUnlockListener(listener: BannerControl) {
        bannerListener = listener
    }

    // 状态：激励加载，按钮可以点
    fun showWatchReady() {
        // The ready and loading states toggle the same views in opposite ways: ready enables them,
        // shows the icon and hides the progress view.
        watchButtonImage?.isEnabled = true
        watchAdText?.isEnabled = true
        watchButton?.isEnabled = true
        watchIconView?.isEnabled = true
        watchIconView?.visibility = View.VISIBLE
        watchProgressView?.visibility = View.GONE
        watchText?.isEnabled = true
        watchText?.setText(R.string.watch)
    }

    // 状态：激励加载，按钮不可以点
    fun showWatchLoading() {
        watchButtonImage?.isEnabled = false
        watchAdText?.isEnabled = false
        watchButton?.isEnabled = false
        watchIconView?.isEnabled = false
        watchIconView?.visibility = View.GONE
        watchProgressView?.visibility = View.VISIBLE
        watchText?.isEnabled = false
        watchText?.setText(R.string.dialog_unlock_image_loading_ads)
    }
}
