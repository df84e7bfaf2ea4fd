/*
 * Base class for a single ad slot identified by adId. Subclasses implement load and report
 * progress through the notify methods, which forward each state to the shared ad listener. After a
 * load failure, the unit either schedules a delayed reload on a main-thread Handler with
 * exponential backoff, or passes the error to the caller's callback once retries are disabled or
 * used up. Shown and loaded reset the attempt counter and cancel any pending reload. Release
 * clears everything queued on the handler.
 */
package ad.control

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.lib.ad.controllers.MADAdController
import com.library.ad_system.State
import java.util.concurrent.TimeUnit
import kotlin.math.pow

/**
 * 广告单元
 * @param adId 广告Id
 * @param autoLoad 自动加载
 * @param retryOnFailure 自动重试
 * @param maxRetryCount 最大重试次数,默认-1无限次重试
 */
abstract class AdUnit(
    val adId: String,
    val autoLoad: Boolean,
    val retryOnFailure: Boolean,
    private val maxRetryCount: Int = -1,
) : AdLoader {
    open val adType: String
        get() = ""

    /** 广告来源 */
    open val source: String
        get() = ""

    /**
     * Bound to the main looper, so scheduled reloads call load on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Counts failures since the last shown, loaded or close. It is compared against maxRetryCount
     * and against the exponent cap of 6.0.
     */
    private var retryAttempt = 0.0
    /**
     * The single pending reload, kept so it can be replaced or cancelled.
     */
    private var retryRunnable: Runnable? = null

    abstract fun load(context: Context)

    override fun release() {
        cancelRetry()
        // Also removes any other posts on this handler, not only the tracked reload.
        handler.removeCallbacksAndMessages(null)
    }

    override fun toString(): String {
        return "AdUnit(adId = $adId)"
    }

    /**
     * Equality and hashCode use only adId, autoLoad and retryOnFailure, so units that differ only
     * in maxRetryCount compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdUnit) return false
        if (adId != other.adId) return false
        if (autoLoad != other.autoLoad) return false
        if (retryOnFailure != other.retryOnFailure) return false
        return true
    }

    override fun hashCode(): Int {
        var result = adId.hashCode()
        result = 31 * result + autoLoad.hashCode()
        result = 31 * result + retryOnFailure.hashCode()
        return result
    }

    /** 如果有配置自动加载,则加载 */
    fun loadIfAutoLoad(context: Context) {
        if (autoLoad) {
            load(context)
        }
    }

    /** 开始展示 */
    fun notifyShown(reason: String? = null) {
        retryAttempt = 0.0
        cancelRetry()
        AdListenerHolder.getAdListener()?.logAdUnitStates(adId, adType, State.Shown, reason)
    }

    /** 开始加载 */
    fun notifyLoading(reason: String? = null) {
        AdListenerHolder.getAdListener()?.logAdUnitStates(adId, adType, State.Loading, reason)
    }

    /** 加载成功 */
    fun notifyLoaded(reason: String? = null) {
        retryAttempt = 0.0
        cancelRetry()
        AdListenerHolder.getAdListener()?.logAdUnitStates(adId, adType, State.Loaded, reason)
    }

    /** 加载失败,重试加载 */
    fun notifyLoadFailed(context: Context, errorMsg: String?, callback: MADAdController.LoadCallback?) {
        // A maxRetryCount of -1 means unlimited retries, and 0 means no retries. With 3, the first
        // three failures retry and the fourth goes to the callback.
        val needRetry = retryOnFailure && (maxRetryCount == -1 || retryAttempt < maxRetryCount)

        if (needRetry) {
            // The counter is incremented before the delay is computed, so the first retry waits
            // 2^1 = 2 s and the fifth waits 32 s. From the sixth on, 2^6 = 64 s is clipped to 60
            // s.
            retryAttempt++
            //指数退避:延迟2^retryAttempt秒(指数最大为6),不超过60秒
            val delayMillis = TimeUnit.SECONDS.toMillis(
                2.0.pow(minOf(retryAttempt, 6.0)).toLong()
            ).coerceAtMost(TimeUnit.SECONDS.toMillis(60))

            AdLog.logDebug("AdUnit[$adId] notifyLoadFailed retryAttempt=$retryAttempt, delay=${delayMillis}ms")
            // Replaces any earlier pending reload, so at most one is queued.
            retryRunnable?.let { handler.removeCallbacks(it) }
            val runnable = Runnable { retryLoad(this, context) }
            retryRunnable = runnable
            handler.postDelayed(runnable, delayMillis)
        } else {
            AdLog.logWtf("AdUnit[$adId] notifyLoadFailed reached maxRetryCount=$maxRetryCount")
            // The callback hears only the final failure, not the ones that trigger a retry.
            callback?.onAdFailed(errorMsg)
        }
        // Failed is logged on every failure, whether or not a retry follows.
        AdListenerHolder.getAdListener()?.logAdUnitStates(adId, adType, State.Failed, errorMsg ?: "")
    }

    /** 关闭 */
    fun notifyClosed() {
        // Resets the counter but leaves any queued reload in place.
        retryAttempt = 0.0
        AdListenerHolder.getAdListener()?.logAdUnitStates(adId, adType, State.Close, "")
    }

    /** 取消重试 */
    private fun cancelRetry() {
        retryRunnable?.let {
            handler.removeCallbacks(it)
            retryRunnable = null
        }
    }

    /**
     * Catches and logs only IllegalArgumentException from load; other exceptions propagate out of
     * the handler callback.
     */
    private fun retryLoad(adUnit: AdUnit, context: Context) {
        try {
            adUnit.load(context)
        } catch (e: IllegalArgumentException) {
            AdListenerHolder.getAdListener()?.logException(e)
        }
    }
}
