/*
 * Hosts DailyFragment directly in HomeActivity's content view and checks its month-grouped list
 * and how a row tap starts painting. It also checks that the page survives background lookups
 * finishing after it is removed, and the daily reset firing twice. openHome starts the server and
 * returns a set-up home activity. hostDailyPage adds the fragment with commitNow, so its view
 * exists as soon as it returns.
 */
package com.game.paint.activity.fragment

import androidx.recyclerview.widget.RecyclerView
import app.daily.DailyDetailAdapter
import com.game.paint.StandInServer
import com.game.paint.activity.HomeActivity
import com.game.paint.activity.PaintingTaskActivity
import com.game.paint.idleUntil
import com.game.paint.manager.DailyRefreshManager
import com.paint.by.number.coloring.book.R
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The daily page has no place on the home screen (see README); it is hosted here as the home screen hosts its tab pages. */
@RunWith(RobolectricTestRunner::class)
class DailyTest {
    private fun rows(list: RecyclerView): List<String> {
        // Flattens the adapter into labels, "month " plus the month for label rows and the id for
        // picture rows, so one assertEquals compares the whole list.
        val adapter = list.adapter as DailyDetailAdapter
        return (0 until adapter.itemCount).map {
            if (adapter.getItemViewType(it) == DailyDetailAdapter.TYPE_MONTH_LABEL) "month " + adapter.getItem(it)!!.month
            else adapter.getItem(it)!!.id
        }
    }

    private fun openHome(): HomeActivity {
        StandInServer.start()
        return Robolectric.buildActivity(HomeActivity::class.java, HomeActivity.getIntent(RuntimeEnvironment.getApplication())).setup().get()
    }

    private fun hostDailyPage(home: HomeActivity): DailyFragment {
        val daily = DailyFragment()
        home.supportFragmentManager.beginTransaction().add(android.R.id.content, daily, DailyFragment.TAG).commitNow()
        return daily
    }

    private fun clickRow(list: RecyclerView, position: Int) {
        // Forces a 1080 by 1920 layout, so the view holder at the position exists even though
        // nothing draws the screen.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun dailyPicturesAreGroupedByMonthAndMonthsExpand() {
        val home = openHome()
        val daily = hostDailyPage(home)
        val list = daily.requireView().findViewById<RecyclerView>(R.id.daily_list)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // Both months start folded: only the two label rows show, newest month first.
        assertEquals(listOf("month 02", "month 01"), rows(list))

        // Tapping a month row lists its pictures under it, and tapping it again folds them away.
        clickRow(list, 0)
        assertEquals(listOf("month 02", "t002", "month 01"), rows(list))
        clickRow(list, 1)
        assertEquals(PaintingTaskActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        clickRow(list, 0)
        assertEquals(listOf("month 02", "month 01"), rows(list))
    }

    @Test
    fun leavingTheDailyPageWhileItsListIsLookedUpIsNoCrash() {
        val home = openHome()
        // A condition that is never met makes this wait the full three seconds, letting startup
        // work finish first.
        idleUntil(3_000) { false }
        // the background lookups wait until the page is gone; the errors they throw on the main thread end the app
        val held = ArrayList<Runnable>()
        val errors = ArrayList<Throwable>()
        RxJavaPlugins.setErrorHandler { errors.add(it) }
        // Every io() task is appended to held instead of being run, so the page's lookups stay
        // pending.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from { synchronized(held) { held.add(it) } } }
        try {
            val daily = hostDailyPage(home)
            idleUntil(3_000) { false }
            assertTrue(synchronized(held) { held.isNotEmpty() })
            home.supportFragmentManager.beginTransaction().remove(daily).commitNow()
            // The handler is cleared before the held tasks run, so any work they schedule uses the
            // normal io scheduler.
            RxJavaPlugins.setIoSchedulerHandler(null)
            // The held tasks run on a new thread, as io work would, and join waits for them.
            // Copying the list means held is not locked while they run.
            Thread { synchronized(held) { held.toList() }.forEach { it.run() } }.apply { start(); join() }
            idleUntil(1_000) { false }
            // Any error routed to the RxJava handler while the held tasks finished fails the test
            // here.
            assertEquals(emptyList<Throwable>(), errors)
        } finally {
            // reset restores the default schedulers and error handler for later tests, even when
            // an assertion failed.
            RxJavaPlugins.reset()
        }
    }

    @Test
    fun theDailyResetFiringAgainKeepsThePageRunning() {
        val home = openHome()
        val daily = hostDailyPage(home)
        // the reset timer posts this at its start and again at each end of day, and each one schedules the midnight check
        repeat(2) {
            DailyRefreshManager.mainHandler.sendEmptyMessage(0x00)
            // Each post is drained before the next, so the second runs after everything the first
            // scheduled.
            ShadowLooper.idleMainLooper()
        }
        assertTrue(daily.isResumed)
    }
}
