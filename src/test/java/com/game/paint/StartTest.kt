package com.game.paint

import android.content.Intent
import app.paint.ui.TaskTabView
import com.game.paint.activity.HomeActivity
import com.game.paint.activity.SplashActivity
import com.paint.by.number.coloring.book.R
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
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var next: Intent? = null
        val deadline = System.currentTimeMillis() + 10_000
        while (next == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            next = shadowOf(splash).nextStartedActivity
            Thread.sleep(20)
        }
        assertNotNull("splash went on", next)
        assertEquals(HomeActivity::class.java.name, next!!.component!!.className)

        val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        ShadowLooper.idleMainLooper()
        val bar = home.findViewById<android.view.ViewGroup>(R.id.home_tab_bar)
        assertEquals(2, bar.childCount)
        val library = bar.getChildAt(0) as TaskTabView
        val myWorks = bar.getChildAt(1) as TaskTabView
        assertTrue(library.isActivated)

        myWorks.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(myWorks.isActivated)
        assertFalse(library.isActivated)
    }
}
