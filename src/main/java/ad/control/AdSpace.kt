/*
 * Groups the ad units that have a non-empty id into one placement: it loads them through a
 * ConcurrentLoader and shows the earliest loaded one in list order. Configs live in a companion
 * map keyed by placement name. loadAds reads the timeout from that map under this space's adName,
 * so registerConfig must run before load for a timeout to apply. A CountDownTimer reports failure
 * if nothing has loaded in time, and a local flag lets only the first of success, failure or
 * timeout reach the caller. Shows go through ShowCallback, which records the show time that the
 * canShow checks compare against an interval.
 */
package ad.control

import android.content.Context
import android.os.CountDownTimer
import android.text.TextUtils
import com.lib.ad.controllers.MADAdController
import com.library.ad_system.State
import java.util.concurrent.atomic.AtomicBoolean

class AdSpace constructor(var adUnitList: List<AdUnit>) : AdLoader {

    companion object {
        /**
         * Shared by every AdSpace and keyed by placement name; the value is the
         * System.currentTimeMillis() of the last show, written by ShowCallback.onAdShown.
         */
        val lastShownTimes = HashMap<String, Long>()

        /**
         * Shared by every instance; registering the same placement name again replaces the earlier
         * config.
         */
        val configs = mutableMapOf<String, AdSpaceConfig>()
    }

    var adSource = ""
    var frequency = ShowFrequency(1)
    /**
     * Computed once at construction, so assigning a new adUnitList later does not change which
     * units load or show.
     */
    private var loadableUnits: List<AdUnit> = adUnitList.filter { !TextUtils.isEmpty(it.adId) }
    private var loading = AtomicBoolean(false)
    /**
     * "unknow" means no loader message has been recorded yet; the timeout path replaces only that
     * value with "timeout". The field keeps its value from one load to the next.
     */
    private var failReason: String = "unknow"
    var adName = ""
    /**
     * loadAds takes its timeout from configs; this field appears only in toString.
     */
    var timeoutSecond: Int? = null
    var intervalSeconds: Long? = null
    private var timer: CountDownTimer? = null
    var suspended = false
        private set

    /**
     * Registers the config of a placement whose load waits at most count seconds.
     */
    fun configure(adType: String, adName: String, count: Int) =
        registerConfig(adType, adName, timeoutSecond = count)

    fun suspend() {
        this.suspended = true
    }

    /**
     * Besides storing the config, this makes adName the space's own name, which loadAds and the
     * canShow checks use for their lookups. The frequency argument is stored as freq and is
     * applied only when canShowWithConfig reads it.
     */
    fun registerConfig(
        adType: String = "",
        adName: String,
        frequency: Int = 1,
        intervalSeconds: Long? = null, timeoutSecond: Int? = null
    ) {
        this.adName = adName
        val config = AdSpaceConfig(
            adType = adType,
            adName = adName,
            freq = frequency,
            intervalSeconds = intervalSeconds,
            timeoutSecond = timeoutSecond
        )
        configs.put(adName, config)
    }

    /**
     * Example: with list [A, B, C] where only B and C are loaded, B is shown. An empty list fails
     * with "ad empty", and a list with no loaded unit fails with "No loaded ad available".
     */
    fun showLoadedAd(
        context: Context,
        callback: MADAdController.LoadCallback?,
        list: List<AdUnit>,
        adName: String
    ) {
        AdLog.logDebug(" $adName showInternal")
        if (list.isEmpty()) {
            AdLog.logDebug(" $adName adId empty ")
            callback?.onAdFailed("ad empty")
            return
        }
        // The loaded unit that comes first in the list wins.
        val unitWithLowestIndex = list
            .filter { it.isLoaded() }
            .minByOrNull { list.indexOf(it) }

        if (unitWithLowestIndex == null) {
            callback?.onAdFailed("No loaded ad available")
            return
        }

        AdListenerHolder.adListener?.logAdSpaceStates(
            "$adName,${unitWithLowestIndex.adId}",
            State.Shown,
            null
        )
        // The wrapper passes events on to the caller and records the show time under the given
        // adName.
        unitWithLowestIndex.show(context, ShowCallback(adName, this, callback, unitWithLowestIndex), adName)
    }

    /**
     * The adName passed here is the key ShowCallback writes to lastShownTimes, while the canShow
     * checks read under this.adName, so a different name here leaves those checks unaffected.
     */
    override fun show(context: Context, callback: MADAdController.LoadCallback?, adName: String) {
        showLoadedAd(context, callback, loadableUnits, adName);
    }

    /** The callback may be left out (AdLoader.DefaultImpls). */
    fun load(context: Context) {
        load(context, null)
    }

    /** The placement may be left out and is then "" (AdLoader.DefaultImpls). */
    fun show(context: Context, callback: MADAdController.LoadCallback?) {
        show(context, callback, "")
    }

    override fun load(context: Context, callback: MADAdController.LoadCallback?) {
        AdLog.logWtf(" $adName load callback")
        // Units load with the application context rather than the context the caller passed.
        loadAds(context.applicationContext, callback, loadableUnits)
    }

    override fun isLoaded(): Boolean = loadableUnits.any { it.isLoaded() }

    /**
     * first() throws when no unit has a non-empty id.
     */
    val firstAdId: String
        get() = loadableUnits.first().adId

    fun currentAdSource(): String {
        return adSource
    }

    fun getConfig(adName: String): AdSpaceConfig? {
        return configs[adName]
    }

    fun getAdTypeOf(adName: String): String {
        val config = configs[adName]
        // Falls back to "inter" when the name has no registered config.
        return config?.adType ?: "inter"
    }

    override fun release() {
        loadableUnits.forEach {
            it.release()
        }
    }

    fun loadAds(
        context: Context,
        callback: MADAdController.LoadCallback?,
        list: List<AdUnit>
    ) {
        loading.set(true)
        AdLog.logDebug(" $adName loadInternal ")
        if (list.isEmpty()) {
            AdLog.logDebug(" $adName adId empty ")
            callback?.onAdFailed("ad empty")
            return
        }
        // Set once the load has succeeded, failed or timed out, so the callback fires only once.
        var resolved = false

        // A space whose adName has no registered config, or no timeout in it, loads with no
        // timeout at all.
        val timeoutS = configs.get(adName)?.timeoutSecond

        if (timeoutS != null) {
            // Cancels the previous timer so that a repeated load leaves only one pending timeout
            // per space.
            this.timer?.cancel()
            this.timer = null
            // Built here but started only in onLoad; for example, a timeout of 8 gives 8000 ms
            // with ticks every 1000 ms, and the ticks are ignored.
            this.timer = object : CountDownTimer(timeoutS * 1000L, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                }

                override fun onFinish() {
                    AdLog.logWtf("$adName load timeout isLoaded()")
                    // If any unit has loaded by the deadline, no failure is reported even when the
                    // flag is still unset.
                    if (!this@AdSpace.isLoaded()) {
                        if (!resolved) {
                            resolved = true
                            if (failReason == "unknow") {
                                failReason = "timeout"
                            }
                            AdListenerHolder.adListener?.logAdSpaceMessage(adName, failReason)
                            callback?.onAdFailed("timeout")
                            AdListenerHolder.adListener?.logAdSpaceStates(
                                adName,
                                State.Failed,
                                "timeout"
                            )
                        }
                    }
                    // Clearing the field makes later onLoad calls log "without countDownTimer" and
                    // skip starting a timer.
                    this@AdSpace.timer?.cancel();
                    this@AdSpace.timer = null
                }
            }

        }

        val loader: ConcurrentLoader = ConcurrentLoader(adName, list)

        loader.listener = (object : ConcurrentLoader.LoadListener {
            override fun onLoad(unit: AdUnit?, callback: MADAdController.LoadCallback?) {

                // The countdown starts when the loader begins a unit, not when loadAds is called.
                if (this@AdSpace.timer == null) {
                    AdLog.logWtf("$adName start load without countDownTimer")
                } else {
                    AdLog.logWtf("$adName start load with countDownTimer")
                }
                this@AdSpace.timer?.start()

                ToastQueue.recordAdStart("$adName $adSource $firstAdId ")

                // The unit loads with the callback the loader supplies, which shadows the caller's
                // callback here.
                unit?.load(context, callback);

                callback?.onAdLoading();
            }

            // A success that arrives after a failure or timeout has been reported still clears
            // loading but is not passed to the caller.
            override fun onLoaded(ad: Any?, unit: AdUnit?) {
                loading.set(false)
                AdLog.logDebug("$adName load success")
                if (resolved) {
                    return
                }
                resolved = true
                this@AdSpace.timer?.cancel()

                callback?.onAdLoaded(ad)

                ToastQueue.recordAdLoad("$adName $adSource $firstAdId ")
                AdListenerHolder.adListener?.logAdSpaceStates(adName, State.Loaded, null)
            }

            override fun onFail(message: String?) {
                loading.set(false)
                // The message is stored before the flag check, so it is kept even when the outcome
                // was already reported.
                failReason = message ?: "unknow"
                AdLog.logError("$adName load failure")
                ToastQueue.recordAdFail("$adName $adSource $firstAdId ")
                if (resolved) {
                    return
                }
                resolved = true
                this@AdSpace.timer?.cancel()
                callback?.onAdFailed(message)
                AdListenerHolder.adListener?.logAdSpaceStates(adName, State.Failed, message)
            }
        })
        // Exceptions from loadAd are dropped, so the caller then learns of a failure only through
        // the timeout, if one is configured.
        try {
            loader.loadAd();
        } catch (e: Exception) {
        }
    }

    override fun toString(): String {
        return "AdSpace(adName='$adName', showFrequency=$frequency, timeoutSecond=$timeoutSecond,availableAdUnitList=$loadableUnits)"
    }

    /**
     * Example: with intervalSeconds 30 and the last show 12 s ago, 12 < 30 blocks the show. A
     * last-show time of 0 means the placement has never been shown, so the interval is not
     * checked.
     */
    fun canShow(need: Boolean): Boolean {
        var shouldShow = this.frequency.shouldShow(need)
        val lastShownTime = lastShownTimes.get(adName) ?: 0L
        val interval = System.currentTimeMillis() - lastShownTime
        if (shouldShow && intervalSeconds != null && lastShownTime > 0) {
            if (interval / 1000 < intervalSeconds!!) {
                shouldShow = false
            }
        }
        return shouldShow
    }


    /**
     * Loads the frequency and interval from the named config (frequency defaults to 1) into the
     * shared ShowFrequency, but reads the last-show time under this.adName. Example: with an
     * interval of 60 and the last show 90 s ago, 90 is not below 60, so the show is allowed.
     */
    fun canShowWithConfig(need: Boolean, adName: String): Boolean {
        this.frequency.adName = adName

        val config = configs[adName]

        this.frequency.frequency = config?.freq ?: 1

        var intervalSeconds = config?.intervalSeconds

        var shouldShow = this.frequency.shouldShow(need)

        val lastShownTime = lastShownTimes.get(this.adName) ?: 0L
        val interval = System.currentTimeMillis() - lastShownTime

        val tmp = interval / 1000

        if (shouldShow && intervalSeconds != null && lastShownTime > 0) {
            if (tmp < intervalSeconds) {
                shouldShow = false
            }
        }

        return shouldShow
    }


    /**
     * Same check with explicit values; it overwrites the space's ShowFrequency settings, so later
     * canShow calls use them too.
     */
    fun canShowWithFrequency(
        need: Boolean,
        adName: String,
        frequency: Int = 1,
        intervalSeconds: Long?
    ): Boolean {
        this.frequency.adName = adName

        this.frequency.frequency = frequency

        var shouldShow = this.frequency.shouldShow(need)

        val lastShownTime = lastShownTimes.get(this.adName) ?: 0L
        val interval = System.currentTimeMillis() - lastShownTime

        val tmp = interval / 1000

        if (shouldShow && intervalSeconds != null && lastShownTime > 0) {
            if (tmp < intervalSeconds) {
                shouldShow = false
            }
        }

        return shouldShow
    }

    /**
     * The timer is cancelled but kept, so a later onLoad starts it again.
     */
    fun stopTimer() {
        this.suspended = false
        this.timer?.cancel()
    }

    fun resume() {
        this.suspended = false
    }

    /**
     * Passes every event on to the caller's callback; only onAdShown and onAdLoading add
     * bookkeeping.
     */
    class ShowCallback(
        val adName: String, val adSpace: AdSpace, val callback: MADAdController.LoadCallback?,

        val adUnit: AdUnit
    ) : MADAdController.LoadCallback() {

        override fun onAdStart() {
            callback?.onAdStart()
        }

        override fun onAdShown() {
            callback?.onAdShown()
            // For units that are not BaseAdUnitAlt, a show also reports onAdError(1, null) to the
            // caller and resets the space's frequency counter.
            if (adUnit !is BaseAdUnitAlt) {
                callback?.onAdError(1, null)
                adSpace.frequency.reset()
            }

            lastShownTimes.put(adName, System.currentTimeMillis())
        }

        override fun onAdClosed() {
            callback?.onAdClosed()

        }

        override fun onAdFailed(s: String?) {
            callback?.onAdFailed(s)

        }

        override fun onAdDismissed() {
            callback?.onAdDismissed()
        }

        override fun onAdLoaded(o: Any?) {
            callback?.onAdLoaded(o)

        }

        override fun onAdTimeout() {
            callback?.onAdTimeout()
        }

        override fun onAdError(i: Int, s: String?) {
            callback?.onAdError(i, s)

        }

        override fun onAdLoading() {
            // ToastQueue.recordAdStart ignores its argument.
            ToastQueue.recordAdStart("$adName ${adSpace.adSource} ${adSpace.firstAdId} ")

            callback?.onAdLoading();
        }

    }
}
