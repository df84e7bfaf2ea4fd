/*
 * Keeps one banner holder per ad id, plus a separate map per OxAdType for the deprecated calls,
 * and each holder owns an inflated banner layout and the status of a single load. A load call
 * creates and starts a holder when none exists or the old one failed, and it reports success at
 * once when a banner is already ready. Status moves from IDLE to LOADING to SUCCESS or FAIL
 * through BannerCallback, and each step is logged to Tracker under "ox_banner_ad". A take call
 * hands out a ready view and removes its holder either way, so every view must be loaded again
 * before the next take.
 */
package com.lib.ad.utils

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import callback.BannerCallback
import common.AppContext
import common.R
import core.Logger
import core.OxAdType
import kk.octopusx.mraid.OXCacheBannerView
import request.OxRequest
import tracking.Tracker

/**
 * An object to store banner views and maintain their loading.
 */
@SuppressLint("InflateParams")
object OXAdManager {
    private val TAG = OXAdManager::class.java.simpleName

    /**
     * Every holder started here passes this to OxRequest.onBuild as the request type.
     */
    private const val bannerType = "banner"
    /**
     * Only the deprecated by-type methods use this map, and its entries are separate from
     * bannersById even when an OxAdType carries the same adId.
     */
    private val bannersByType = mutableMapOf<OxAdType, BannerHolder>()
    private val bannersById = mutableMapOf<String, BannerHolder>()
    fun loadBanner(adId: String, koalaItem: String, listener: AdListener?) {

        val context = AppContext.get()

        val holder = bannersById[adId]
        // Only the all-apps slot gets a fixed pixel height from resources; -1 makes startLoad fall
        // back to WRAP_CONTENT.
        val bannerHeight = if (TextUtils.equals("allapps_banner_ad", koalaItem)) {
            AppContext.get().resources.getDimensionPixelSize(R.dimen.all_apps_ox_banner_height)
        } else {
            -1
        }
        if (holder == null) {
            val holderNew = BannerHolder(adId, koalaItem, listener, bannerHeight)
            holderNew.startLoad(context)
            bannersById[adId] = holderNew
        } else if (holder.isReady()) {
            listener?.onSuccess()
        } else if (!holder.isLoading()) {
            val holderNew = BannerHolder(adId, koalaItem, listener, bannerHeight)
            holderNew.startLoad(context)
            bannersById[adId] = holderNew
        }
    }

    fun takeBannerView(adId: String): View? {
        val context = AppContext.get()
        // A holder that is not ready yields null, after discard logs an event if it was still idle
        // or loading.
        val holder = bannersById[adId]?.let {
            if (it.isReady()) {
                return@let it
            } else {
                it.discard(context)
                return@let null
            }
        }
        // The entry is dropped whether or not a view is returned, so each loaded banner can be
        // taken only once.
        bannersById.remove(adId)
        return holder?.getView(true)
    }

    @Deprecated("Deprecated by applying ModuleAdLoader")
    fun takeBannerViewByType(oxAdType: OxAdType): View? {
        val context = AppContext.get()
        val holder = bannersByType[oxAdType]?.let {
            if (it.isReady()) {
                return@let it
            } else {
                it.discard(context)
                return@let null
            }
        }
        bannersByType.remove(oxAdType)
        return holder?.getView(true)
    }

    /**
     * Drops the holder without logging a discard event.
     */
    fun removeBanner(adId: String) {
        bannersById.remove(adId)
    }

    fun isBannerReady(adId: String): Boolean {
        // Returns false when no holder exists for the id.
        return bannersById[adId]?.isReady() == true
    }

    @Deprecated("Deprecated by applying ModuleAdLoader")
    fun isBannerReadyByType(oxAdType: OxAdType): Boolean {
        return bannersByType[oxAdType]?.isReady() == true
    }

    fun isBannerLoading(adId: String): Boolean {
        return bannersById[adId]?.isLoading() == true
    }

    @Deprecated("Deprecated by applying ModuleAdLoader")
    fun loadBannerByType(oxAdType: OxAdType, listener: AdListener?) {

        val context = AppContext.get()
        val holder = bannersByType[oxAdType]
        if (holder == null) {
            val holderNew = BannerHolder(oxAdType, listener, -1)
            holderNew.startLoad(context)
            bannersByType[oxAdType] = holderNew
        } else if (holder.isReady()) {
            listener?.onSuccess()
        } else if (!holder.isLoading()) {
            val holderNew = BannerHolder(oxAdType, listener, -1)
            holderNew.startLoad(context)
            bannersByType[oxAdType] = holderNew
        }
    }

    /**
     * Each instance serves one load, so a reload always builds a new holder and a fresh layout.
     */
    private class BannerHolder(
            val adId: String,
            val koalaItem: String,
            val listener: AdListener?,
            private val height: Int
    ) {
        private var status: OXRequestStatus
        private val view: View
        fun isReady(): Boolean {
            return status === OXRequestStatus.SUCCESS
        }

        fun discard(context: Context) {
            // A holder that already succeeded or failed is dropped without an event.
            if (status === OXRequestStatus.IDLE || status === OXRequestStatus.LOADING) {
                Tracker.logEvent(context.applicationContext,
                        "ox_banner_ad", koalaItem, "discard", null)
            }
        }

        fun getView(clear: Boolean = false): View {
            // Calls OooOoOO on the OXCacheBannerView before returning it, and both take paths pass
            // true.
            if (clear) {
                val view = view.findViewById<View>(R.id.oxbanner) as OXCacheBannerView
                view.OooOoOO()
            }
            return view
        }

        fun isLoading(): Boolean {
            return status === OXRequestStatus.LOADING
        }

        fun startLoad(context: Context) {
            Logger.d(TAG, "OXAdManager.startToLoad, adId: $adId")
            val appContext = AppContext.get()
            val view = view.findViewById<View>(R.id.oxbanner) as OXCacheBannerView
            val request = OxRequest.onBuild(appContext,
                    bannerType, adId)
            // The layout is inflated without a parent, so its params can be null, and this
            // fallback supplies them. Example: a height of -1 fails the > 0 check, so the view
            // wraps its content.
            val layoutParams = view.layoutParams ?: FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            if (height > 0) {
                layoutParams.height = height
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            view.layoutParams = layoutParams
            // The callback moves status to SUCCESS or FAIL and forwards each event to the listener
            // and to Tracker, with onOpen logged as "click".
            view.OooOoO(request, object : BannerCallback {
                override fun onReady() {
                    Logger.d(TAG, "OXAdManager.onReady, adId: $adId")
                    status = OXRequestStatus.SUCCESS
                    listener?.onSuccess()
                    Tracker.logEvent(appContext.applicationContext,
                            "ox_banner_ad", koalaItem, "success", null)
                }

                override fun onOpen() {
                    Logger.d(TAG, "onOpen")
                    listener?.onOpen()
                    Tracker.logEvent(appContext.applicationContext,
                            "ox_banner_ad", koalaItem, "click", null)
                }

                override fun onShow() {
                    Logger.d(TAG, "onShow")
                    listener?.onShow()
                    Tracker.logEvent(appContext.applicationContext,
                            "ox_banner_ad", koalaItem, "show", null)
                }

                override fun onError(code: Int, msg: String?) {
                    Logger.e(TAG, "OXAdManager.onError, i: $code, s: $msg, adId: $adId")
                    status = OXRequestStatus.FAIL
                    // msg may be null, which gives an exception with no message.
                    listener?.onError(RuntimeException(msg))
                    Tracker.logEvent(appContext.applicationContext,
                            "ox_banner_ad", koalaItem, "fail", null)
                }
            })
            // Status becomes LOADING only after the request has been passed to the view.
            status = OXRequestStatus.LOADING
            Tracker.logEvent(appContext.applicationContext,
                    "ox_banner_ad", koalaItem, "load", null)
        }

        /**
         * Takes the ad id and tracking item from the OxAdType for the by-type loader.
         */
        constructor(oxAdType: OxAdType, listener: AdListener?, height: Int)
                : this(oxAdType.adId, oxAdType.koalaItem, listener, height)

        init {
            status = OXRequestStatus.IDLE
            val inflater = AppContext.get()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Inflating with a null parent is why the object suppresses InflateParams.
            view = inflater.inflate(R.layout.layout_all_apps_oxbanner, null)
        }
    }

    enum class OXRequestStatus {
        IDLE, LOADING, SUCCESS, FAIL
    }

    /**
     * onShow and onOpen have empty defaults, so a caller needs to handle only success and error.
     */
    interface AdListener {
        fun onSuccess()
        fun onError(e: Throwable)
        fun onShow() {}
        fun onOpen() {}
    }
}
