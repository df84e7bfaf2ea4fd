/*
 * Walks the main screens by real touch, from the splash screen through the library, one picture,
 * My Works and settings. Robolectric does not launch the next screen by itself, so each activity
 * is built from the intent the previous one started. That makes the order splash, home, painting,
 * home, settings fixed. Each tap goes through touch(), which first checks that the view is really
 * on the screen and reachable, then sends a down and up to the root view. It then calls settle(),
 * so that animations and pager scrolls finish before the next assertion reads the views.
 */
package com.game.paint

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.paint.ui.TaskTabView
import com.game.paint.activity.HomeActivity
import com.game.paint.activity.PaintingTaskActivity
import com.game.paint.activity.SettingsActivity
import com.game.paint.activity.SplashActivity
import com.game.paint.widget.CustomTabLayout
import com.paint.by.number.coloring.book.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import java.util.concurrent.TimeUnit

/** Follows the ways in from the start by touch on a 360 x 740 dp phone. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
class WalkFromStartTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            StandInServer.start()
        }
    }

    /** A finger tap at the middle of [view]: the view has a size, lies on the screen and the touch reaches it. */
    private fun touch(view: View) {
        // Used only in assertion messages: the resource entry name when the view has an id,
        // otherwise its class's simple name.
        val name = if (view.id == View.NO_ID) view.javaClass.simpleName else view.resources.getResourceEntryName(view.id)
        // Screen coordinates are needed for the bounds check against the display; window
        // coordinates are needed for the event, because the root view receives events relative to
        // the window.
        val onScreen = IntArray(2).also { view.getLocationOnScreen(it) }
        val inWindow = IntArray(2).also { view.getLocationInWindow(it) }
        val screen = view.resources.displayMetrics
        // isShown is false if this view or any ancestor is not visible, so a tab hidden behind a
        // gone parent fails here rather than taking a tap it could never get.
        assertTrue("$name has a size", view.isShown && view.width > 0 && view.height > 0)
        // At w360dp-h740dp-xxhdpi (density 3) the screen is 1080 x 2220 px, so a view starting at
        // x 900 that is 200 px wide ends at 1100 and fails.
        assertTrue("$name lies on the screen", onScreen[0] >= 0 && onScreen[1] >= 0 &&
            onScreen[0] + view.width <= screen.widthPixels && onScreen[1] + view.height <= screen.heightPixels)
        // For example, a 300 x 150 view at window position (60, 900) is tapped at (210, 975).
        val x = inWindow[0] + view.width / 2f
        val y = inWindow[1] + view.height / 2f
        // Down and up share one timestamp, so the gesture has zero length and cannot count as a
        // long press.
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // The event goes to the root rather than the view itself, so parents' hit testing and
            // interception run as on a device; if something covers the view, that something gets
            // the tap.
            view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
        }
        settle(view.rootView)
    }

    /** Half a second of frames, as the device draws them: a pager's scroll moves on only while it draws. */
    private fun settle(root: View) {
        // The bitmap matches the root's size, so the root must already be laid out;
        // Bitmap.createBitmap throws for a zero width or height.
        val canvas = Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888))
        // 30 frames of 16 ms each give 480 ms, about half a second at 60 frames per second.
        repeat(30) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            // Drawing calls computeScroll, and a ViewPager advances its smooth scroll there, so
            // idling the looper alone would leave the page half moved.
            root.draw(canvas)
        }
    }

    @Test
    fun theLibraryAPictureMyWorksAndSettingsAreReachedByTouch() {
        // Granted before any screen starts, so any check of this permission finds it held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // nextStarted(splash) supplies the intent the splash screen launched, so home starts with
        // whatever extras splash put on it.
        val homeController = Robolectric.buildActivity(HomeActivity::class.java, nextStarted(splash)).setup()
        val home = homeController.get()
        // Gives the external files folder 2^20 blocks, with 2^19 free and available, so free-space
        // queries on it return these figures.
        ShadowStatFs.registerStats(home.getExternalFilesDir(null), 1 shl 20, 1 shl 19, 1 shl 19)
        val tabs = home.findViewById<CustomTabLayout>(R.id.customTabLayout)
        // The tab strip fills in after setup, so the test waits until tab 1 has a height instead
        // of touching a view that is not laid out yet.
        assertTrue(idleUntil { (tabs.getTabView(1)?.height ?: 0) > 0 })
        touch(tabs.getTabView(1)!!)
        assertEquals(1, home.findViewById<ViewPager>(R.id.pager).currentItem)
        touch(tabs.getTabView(0)!!)
        var grid: RecyclerView? = null
        // The list is looked up inside the loop because it may not exist until page 0's content is
        // created; a child count above zero means at least one picture row is laid out.
        assertTrue(idleUntil { grid = home.findViewById(R.id.rv_painting_task_list); (grid?.childCount ?: 0) > 0 })
        touch(grid!!.getChildAt(0))
        // Reading nextStartedActivity consumes the intent the tap on the first picture started.
        val started = shadowOf(home).nextStartedActivity
        // Home is paused and stopped the way the system does when another screen covers it, and
        // restarted when the painting screen finishes.
        homeController.pause().stop()
        val painting = Robolectric.buildActivity(PaintingTaskActivity::class.java, started).setup().get()
        val palette = painting.findViewById<RecyclerView>(R.id.group_id_list)
        // Position 1 of the palette must be laid out with a width, and loading must be over,
        // before the palette or hint button takes a tap.
        assertTrue(idleUntil { (palette.findViewHolderForAdapterPosition(1)?.itemView?.width ?: 0) > 0 && !painting.isLoading() })
        // The current colour before the tap, so the assertion below proves the tap changed it.
        val group = painting.paintingTask!!.currentGroup
        touch(palette.findViewHolderForAdapterPosition(1)!!.itemView)
        assertNotEquals(group, painting.paintingTask!!.currentGroup)
        // The hint count as shown, so the assertion below only needs the text to change, not a
        // particular number.
        val hints = painting.findViewById<TextView>(R.id.tv_hint_reward_count).text.toString()
        touch(painting.findViewById(R.id.hint_btn))
        assertNotEquals(hints, painting.findViewById<TextView>(R.id.tv_hint_reward_count).text.toString())
        touch(painting.findViewById(R.id.iv_navigation))
        assertTrue(painting.isFinishing)
        homeController.restart().resume()

        // The second child of the bottom bar is My Works; the cast fails the test with a
        // ClassCastException if that child is of another type.
        val myWorks = home.findViewById<ViewGroup>(R.id.home_tab_bar).getChildAt(1) as TaskTabView
        touch(myWorks)
        assertTrue(myWorks.isActivated)
        val finished = home.findViewById<View>(R.id.tab_done)
        touch(finished)
        assertTrue(finished.isSelected)
        touch(home.findViewById(R.id.iv_settings))
        // Settings is built from the intent the settings button started.
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val vibration = settings.findViewById<SwitchCompat>(R.id.vibration_switch)
        // The switch's starting state is read rather than assumed, so the test holds whatever was
        // stored before.
        val before = vibration.isChecked
        touch(vibration)
        assertEquals(!before, vibration.isChecked)
        touch(settings.findViewById(R.id.iv_navigation))
        assertTrue(settings.isFinishing)
    }
}
