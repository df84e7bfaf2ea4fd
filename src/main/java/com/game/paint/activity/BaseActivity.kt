/*
 * Base activity that attaches a per-screen module from ModuleRegistry, plays background music,
 * checks for a billing state that contradicts the ad state, and may show a full-screen ad when the
 * app returns to the foreground. onCreate looks up the module by getScreenKey and forwards
 * lifecycle calls to it, and onDestroy unregisters it under the same key. The two private flags
 * gate the resume ad: resumedFromAd suppresses it on the start that directly follows creation, and
 * showingResumeAd blocks a second ad while one dialog is still up. Subclasses opt into music,
 * resume ads and FragmentRegistry tracking through the open hooks.
 */
package com.game.paint.activity

import ad.control.AdSpace
import ads.AdManager
import analytics2.RemoteLogger
import android.app.Dialog
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.game.paint.activity.fragment.FullScreenAdDialogFragment
import com.game.paint.activity.fragment.style.DialogStyleFragment
import com.game.paint.ad.AdSdkWrapper
import com.game.paint.ad.AppAdState
import com.game.paint.database.entity.IabInfo
import com.game.paint.iab.BillingViewModel
import com.game.paint.manager.PaintingTaskHelper
import com.game.paint.media.PaintingMp3Manager
import com.game.paint.tracking.EventTracker
import com.game.paint.utils.LogUtils
import dialog.DialogDismissListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import event.FragmentRegistry
import ui.lifecycle.LifecycleListener
import ui.lifecycle.ModuleRegistry

abstract class BaseActivity : BaseThemeActivity() {
    /**
     * Assigned in onCreate. doubleCheckIabStatus reads it, so calling that method before onCreate
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var billingViewModel: BillingViewModel

    /**
     * True from onCreate until the end of the next onStart.
     */
    private var resumedFromAd: Boolean = false
    /**
     * True from the moment the resume-ad dialog is shown until its dismiss listener runs.
     */
    private var showingResumeAd = false

    /**
     * Null when the registry returns nothing for this screen's key. Every call on it uses a safe
     * call.
     */
    protected var moduleHost: LifecycleListener? = null

    /**
     * Used both to fetch the module in onCreate and to unregister it in onDestroy, so the value
     * must not change during the activity's life.
     */
    open fun getScreenKey(): String {
        return ""
    }

    open fun getBackgroundMusic(): String {
        return "music_bg"
    }

    open fun isMusicEnabled(): Boolean {
        return true
    }

    /**
     * Passed to the music manager as forceStop when playback starts in onStart.
     */
    open fun isResumeAdEnabled(): Boolean {
        //by default, return false
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recorded only here. onConfigurationChanged logs the new value but never updates this
        // field.
        currentConfig = resources.configuration
        RemoteLogger.log(
            "onConfigurationChanged",
            "oldConfig=$currentConfig"
        )
        logIntentExtras()
        moduleHost = ModuleRegistry.instance.getModule(getScreenKey())
        moduleHost?.onCreate(this, savedInstanceState)
        // Makes the onStart that follows creation skip the resume-ad branch.
        resumedFromAd = true
        billingViewModel = ViewModelProvider(this).get(BillingViewModel::class.java)

        // onDestroy checks the same hook before unregistering, so the result must be stable.
        if (isLifecycleTracked()) {
            FragmentRegistry.instance.register(this)
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        moduleHost?.onDestroy()
        // Runs after the module's own onDestroy, so the module is notified before it is removed
        // from the registry.
        ModuleRegistry.instance.unregisterModule(getScreenKey())
        if (isLifecycleTracked()) {
            FragmentRegistry.instance.unregister(this)
        }
    }

    private var currentConfig: Configuration? = null
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
            RemoteLogger.log(
                "onConfigurationChanged",
                "newConfig=$newConfig"
            )
    }

    public override fun onResume() {
        super.onResume()
        if (isMusicEnabled()) {
            // If this screen's track is already the current source it is resumed, otherwise it is
            // started.
            if (PaintingMp3Manager.currentSource == getBackgroundMusic()) {
                // resume play
                PaintingMp3Manager.resumePlay(
                    this::class.simpleName ?: ""
                )
            } else {
                PaintingMp3Manager.play(
                    getBackgroundMusic(),
                    className = this::class.simpleName ?: ""
                )
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start and relies on billingViewModel having been set in onCreate.
        doubleCheckIabStatus() // test if iab status is wrong

        if (isMusicEnabled()) {
            PaintingMp3Manager.play(
                getBackgroundMusic(),
                forceStop = isResumeAdEnabled(),
                className = this::class.simpleName ?: ""
            )
        }
        // The branches are exclusive and checked in order: reload an ad that is not loaded yet,
        // clear a set showing flag, or consider showing the resume ad.
        if (AdSdkWrapper.isSdkInitialized()) {
            val appAdState: AppAdState = AppAdState
            val adInstance: AdSpace? = appAdState.getAdInstance()
            if (adInstance != null && !adInstance.isLoaded()) {
                LogUtils.logDebug("tag_resume", "resumed ad not loaded")
                appAdState.getAdInstance()?.load(applicationContext, null)
            } else if (appAdState.getShowingFlag().get()) {
                appAdState.getShowingFlag().set(false)
            } else if (!showingResumeAd && !resumedFromAd && appAdState.isForeground()
                && appAdState.getTimestamp() > 0
                && System.currentTimeMillis() - appAdState.getTimestamp() > 5000
                ) {
                val needToShowAd: Boolean = appAdState.tryShowSplashAd()
                LogUtils.logDebug(
                    "tag_resume",
                    "try to show resumed ad needToShowAd=$needToShowAd"
                )
                val ready: Boolean =
                    appAdState.getAdInstance()?.isLoaded() ?: false
                // The ad is shown only when both the splash decision and the loaded state agree.
                // Any other outcome increments the ad count instead.
                if (needToShowAd && ready) {
                    val fragment: DialogStyleFragment =
                        FullScreenAdDialogFragment.showForegroundAd()
                    // Clearing the flag on dismiss lets a later onStart show the ad again.
                    fragment.dismissListener = object : DialogDismissListener {
                        override fun onDismiss(dialog: Dialog?) {
                            showingResumeAd = false
                        }
                    }
                    showingResumeAd = true
                    fragment.show(supportFragmentManager, "resume_fullscreen_ad")
                } else {
                    appAdState.increaseAdCount()
                }
            }
        }
        // Cleared at the end so that every later start is eligible for the resume-ad branch.
        resumedFromAd = false
    }

    /**
     * Fires only when AdManager still wants an IAB check but billing already reports a
     * subscription or remove-ads. It then resets the check and reports an event listing the stored
     * SKUs.
     */
    fun doubleCheckIabStatus() {
        val iabNeeded: Boolean =
            AdManager.getInstance().isIabCheckNeeded()
        val isSubscribed: Boolean = billingViewModel.hasSubscription()
        val isIabRemoveAd: Boolean = billingViewModel.hasRemoveAds()
        if (iabNeeded && (isSubscribed || isIabRemoveAd)) {
            AdManager.getInstance().resetIabCheck()
            // The database query runs on the Default dispatcher, and the job is cancelled along
            // with the activity's lifecycle.
            lifecycleScope.launch(Dispatchers.Default) {
                val infos: List<IabInfo> =
                    PaintingTaskHelper.queryIabInfos()
                val skuIds: String =
                    infos.joinToString(",") { it.skuId }
                val bundle = Bundle()
                bundle.putString(
                    "reason",
                    "Wrong iab status,subscribed=" + isSubscribed + " iabRemoveAd=" + isIabRemoveAd + " skus=" + skuIds
                )
                EventTracker.reportEventWithParams("IabFailed_onCreate", bundle)
            }
        }
    }

    override fun recreate() {
        super.recreate()
        RemoteLogger.log("Activity", "recreate")
    }

    open fun isLifecycleTracked(): Boolean {
        return false
    }

    /**
     * Logs the intent's data URI and each extras key with its value. Any exception is printed and
     * swallowed, so logging cannot abort onCreate.
     */
    fun logIntentExtras() {
        try {
            if (intent != null && intent.data != null) {
                val notificationUri: Uri? = intent.data
                RemoteLogger.log(
                    "logIntent", (javaClass.getSimpleName() + ", uri=" + notificationUri)
                )
            }
            if (intent != null && intent.extras != null) {
                val notificationParams: Bundle? = intent.extras
                // The !! is covered by the null check just above. Each value is read again from
                // intent.extras inside the loop.
                for (key in notificationParams!!.keySet()) {
                    RemoteLogger.log(
                        "logIntent", (javaClass.getSimpleName() + ", " + key + " = "
                                + intent?.extras?.get(key))
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
