/*
 * Checks the My Works tab of HomeActivity. Saved progress must appear on the in-progress page and
 * done work on the finished page, with its count. A kept GIF must show animated in its cell. The
 * empty page's button must lead back to the Library tab, and the settings button must open a
 * settings screen with its icons. save writes the database rows before openMyWorks builds the home
 * and taps the tab. page switches the tab's ViewPager and returns that page's view.
 */
package com.game.paint.activity.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.daily.EmptyViewHolder
import app.paint.ui.TaskTabView
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.game.paint.StandInServer
import com.game.paint.activity.HomeActivity
import com.game.paint.activity.SettingsActivity
import com.game.paint.data.ExecuteStatus
import com.game.paint.data.PaintingTask
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.data.ResourceStatus
import com.game.paint.idleUntil
import com.game.paint.manager.PaintingTaskHelper
import com.game.paint.tab.TabInfo
import com.paint.by.number.coloring.book.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class MyWorksTabTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            StandInServer.start()
        }
    }

    /** Saves a picture the way the painting screen does: its files' state, then its progress. */
    private fun save(id: String, status: ExecuteStatus) {
        // The preview URL is built on the base URL of the server that StandInServer.start()
        // returns.
        val brief = PaintingTaskBrief(id = id, title = id, preview = "${StandInServer.start().baseUrl()}picture/$id/preview.png")
        // The resource state goes in first, then the progress with no regions; the status decides
        // which page the picture lands on.
        PaintingTaskHelper.insertResourceState(brief, ResourceStatus.Ready)
        PaintingTaskHelper.insertExecuteState(id, "", status, 10)
    }

    /** The database outlives a test in this process: the saved pictures are deleted as My Works deletes them. */
    @After
    fun deleteSaved() {
        listOf("t001", "t002").forEach { PaintingTaskHelper.deleteTaskAndExecuteState(it) }
    }

    private fun openMyWorks(): ActivityController<HomeActivity> {
        val controller = Robolectric.buildActivity(HomeActivity::class.java, HomeActivity.getIntent(RuntimeEnvironment.getApplication())).setup()
        // Idling lets work posted during start-up run before the tab bar is clicked.
        ShadowLooper.idleMainLooper()
        val bar = controller.get().findViewById<ViewGroup>(R.id.home_tab_bar)
        // The TabInfo ordinal is used as the child index in the tab bar, so the enum order must
        // match the bar's children.
        bar.getChildAt(TabInfo.TAB_INFO_MY_WORK.ordinal).performClick()
        ShadowLooper.idleMainLooper()
        return controller
    }

    private fun page(home: HomeActivity, index: Int): View {
        val host = home.supportFragmentManager.findFragmentByTag(TabInfo.TAB_INFO_MY_WORK.router)!!
        val pager = host.requireView().findViewById<ViewPager>(R.id.pager)
        // false switches pages without a scroll animation, and idling then lets the page's
        // fragment attach its view.
        pager.setCurrentItem(index, false)
        ShadowLooper.idleMainLooper()
        return (pager.adapter as LocalTaskPagerAdapter).getItem(index).requireView()
    }

    /** The picture cells the page's grid shows (the empty page is a cell of its own). */
    private fun pictureCount(page: View): Int {
        val grid = page.findViewById<RecyclerView>(R.id.rv_painting_task_list)
        // Counts only attached children whose holder is not EmptyViewHolder, so rows not laid out
        // are not counted.
        return (0 until grid.childCount).count { grid.getChildViewHolder(grid.getChildAt(it)) !is EmptyViewHolder }
    }

    private fun findButton(v: View): Button? {
        // Depth-first search that returns the first Button under v, or null if there is none.
        if (v is Button) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) findButton(v.getChildAt(i))?.let { return it }
        return null
    }

    @Test
    fun savedProgressIsInProgressAndADonePictureIsFinishedWithTheCount() {
        save("t001", ExecuteStatus.Processing)
        save("t002", ExecuteStatus.Done)
        val home = openMyWorks().get()

        // Page 0 holds in-progress work and page 1 finished work, with one picture on each here.
        assertTrue(idleUntil { pictureCount(page(home, 0)) == 1 })
        assertTrue(idleUntil { pictureCount(page(home, 1)) == 1 })
        val count = home.findViewById<TextView>(R.id.tab_done_count)
        // The done count is filled in after loading, so this polls for "1".
        assertTrue(idleUntil { count.text.toString() == "1" })
    }

    @Test
    fun aFinishedPictureWithItsAnimationShowsTheAnimationInItsCell() {
        save("t002", ExecuteStatus.Done)
        // the stand-in pictures have no animation: a one-pixel GIF stands in for the one a finished picture keeps
        val gif = File(PaintingTask.getGifPath(RuntimeEnvironment.getApplication(), "t002"))
        // Creates the folder the GIF path sits in, which a freshly saved task may not have yet.
        gif.parentFile!!.mkdirs()
        gif.writeBytes(Base64.getDecoder().decode("R0lGODlhAQABAIAAAP///wAAACH5BAEAAAAALAAAAAABAAEAAAICRAEAOw=="))
        val home = openMyWorks().get()

        // Glide loads each cell's image in the background. A GifDrawable in any cell's iv_preview
        // means the kept GIF was used.
        assertTrue(idleUntil {
            val grid = page(home, 1).findViewById<RecyclerView>(R.id.rv_painting_task_list)
            (0 until grid.childCount).any { grid.getChildAt(it).findViewById<ImageView>(R.id.iv_preview)?.drawable is GifDrawable }
        })
    }

    @Test
    fun startNowOnTheEmptyPageGoesToTheLibraryTab() {
        val controller = openMyWorks()
        val home = controller.get()
        var empty: View? = null
        // The lambda stores the view it last looked up, so the click below can reach it.
        assertTrue(idleUntil { empty = page(home, 0).findViewById(R.id.no_data_view); empty?.isShown == true })
        findButton(empty!!)!!.performClick()
        // The button starts HomeActivity again. Robolectric only records that start, so newIntent
        // delivers it to the same home.
        val next = shadowOf(home).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        controller.newIntent(next)
        ShadowLooper.idleMainLooper()
        val bar = home.findViewById<ViewGroup>(R.id.home_tab_bar)
        // The Library tab view must be activated and its fragment visible.
        assertTrue((bar.getChildAt(TabInfo.TAB_INFO_LIBRARY.ordinal) as TaskTabView).isActivated)
        assertTrue(home.supportFragmentManager.findFragmentByTag(TabInfo.TAB_INFO_LIBRARY.router)!!.isVisible)
    }

    @Test
    fun theSettingsButtonShowsAndOpensSettingsWhoseRowsShowTheirIcons() {
        val home = openMyWorks().get()
        val button = home.findViewById<ImageView>(R.id.iv_settings)
        assertNotNull(button.drawable)
        button.performClick()
        // The settings screen is built from the intent the button recorded.
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        for (id in listOf(R.id.img_highlight_areas, R.id.img_vibration, R.id.img_auto_change_color, R.id.img_settings_rate_us,
                R.id.img_settings_clear_cache, R.id.img_settings_contact_us, R.id.img_settings_privacy_policy, R.id.img_settings_terms_of_service)) {
            // Each settings row's icon ImageView must hold a drawable.
            assertNotNull(settings.findViewById<ImageView>(id).drawable)
        }
    }
}
