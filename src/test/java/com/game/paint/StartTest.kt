/*
 * Robolectric tests of the app's start: the splash handing over to home and home's tab bar, the
 * splash ad path, and the full-screen ad shown when the app comes back. The catalogue server is
 * started once for the class. Activities are built with setup(). The tests move on by idling the
 * main looper, or with nextStarted and idleUntil, which poll while background work runs.
 */
package com.game.paint

import ad.control.AdSpace
import android.content.Intent
import android.os.SystemClock
import app.paint.ui.TaskTabView
import com.game.paint.activity.HomeActivity
import com.game.paint.activity.SplashActivity
import com.game.paint.activity.fragment.FullScreenAdDialogFragment
import com.game.paint.ad.AdManager
import com.game.paint.ad.AppAdState
import com.game.paint.config.RemoteConfigManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.paint.by.number.coloring.book.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class StartTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            StandInServer.start()
        }
    }

    @Test
    fun launcherOpensHomeWithTwoTabsAndATapSelectsTheOther() {
        // With the config the app starts with, the splash goes on to HomeActivity, and home is
        // then built from the very intent the splash started.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val next = nextStarted(splash)
        assertNotNull("splash went on", next)
        assertEquals(HomeActivity::class.java.name, next!!.component!!.className)

        val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        ShadowLooper.idleMainLooper()
        val bar = home.findViewById<android.view.ViewGroup>(R.id.home_tab_bar)
        // Exactly two tabs, library first and my works second. Library is active at start, and a
        // click moves the activation to the other tab.
        assertEquals(2, bar.childCount)
        val library = bar.getChildAt(0) as TaskTabView
        val myWorks = bar.getChildAt(1) as TaskTabView
        assertTrue(library.isActivated)

        myWorks.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(myWorks.isActivated)
        assertFalse(library.isActivated)
    }

    /** An interstitial unit list switches the splash ad on. */
    private fun switchSplashAdOn() {
        // One admob interstitial unit is served. The fetch listener and the looper idle hand it to
        // RemoteConfigManager before parseAdSpaces(true) rebuilds the spaces.
        FirebaseRemoteConfig.getInstance().setServerValues(mapOf(RemoteConfigManager.INTERSTITIAL_ADS_CONFIG_KEY to
            """{"ad_units":[{"network":"admob","ad_unit_id":"stand-in/admob/splash"}]}"""))
        RemoteConfigManager.getInstance().registerFetchListener()
        ShadowLooper.idleMainLooper()
        AdManager.parseAdSpaces(true)
    }

    @Test
    fun afterTheSplashAdHomeOpensWithTheSplashIntentAndTheSplashFinishes() {
        // its ad is loaded as a screen's start loads it
        switchSplashAdOn()
        // The ad is loaded and awaited before the splash is built, so the splash finds it ready.
        AppAdState.getAdInstance()!!.load(RuntimeEnvironment.getApplication())
        assertTrue(idleUntil { AppAdState.isAdLoaded() })
        val launch = Intent().putExtra(HomeActivity.EXTRA_FROM, "launcher")
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()

        val next = nextStarted(splash)
        assertEquals(HomeActivity::class.java.name, next!!.component!!.className)
        // The launcher's EXTRA_FROM must reach home unchanged, and the splash must finish once it
        // has handed over.
        assertEquals("launcher", next.getStringExtra(HomeActivity.EXTRA_FROM))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun anAdThatLoadsAfterTheFiveSecondWaitIsNotShown() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        switchSplashAdOn()
        val dialog = FullScreenAdDialogFragment.showForegroundAd()
        // Cleared once the dialog exists, so the final check sees only shows made in this test.
        AdSpace.lastShownTimes.clear()
        dialog.showNow(home.supportFragmentManager, "resume_fullscreen_ad")
        // the wait is over before the network's answer is handled
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 6_000)
        ShadowLooper.idleMainLooper()
        // Six seconds on is past the five-second wait. The dialog must be gone with no show
        // recorded, and home must stay open.
        assertFalse(dialog.isAdded)
        assertTrue(AdSpace.lastShownTimes.isEmpty())
        assertFalse(home.isFinishing)
    }

    @Test
    fun turningTheScreenUnderTheResumeAdKeepsHomeOpen() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        FullScreenAdDialogFragment.showForegroundAd().showNow(home.get().supportFragmentManager, "resume_fullscreen_ad")
        // Home is recreated while the resume ad dialog is up. After six seconds of looper time, no
        // dialog may remain under that tag and home must not be finishing.
        home.recreate()
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        assertNull(home.get().supportFragmentManager.findFragmentByTag("resume_fullscreen_ad"))
        assertFalse(home.get().isFinishing)
    }
}
