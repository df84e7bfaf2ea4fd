/*
 * Opens HomeActivity against StandInServer and checks the Library tab. Category names must become
 * tabs whose labels are centred and readable on the bar colour. Tapping the first picture must
 * open PaintingTaskActivity, which loads the picture's palette and plays its music.
 * openFirstPicture is the shared path from the home grid to a set-up painting screen. The music
 * test registers its media source and records every created player before the home opens, so it
 * can follow the player for that source.
 */
package com.game.paint.activity.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.game.paint.StandInServer
import com.game.paint.activity.HomeActivity
import com.game.paint.activity.PaintingTaskActivity
import com.game.paint.idleUntil
import com.game.paint.utils.PreferenceHelper
import com.game.paint.widget.CustomTabLayout
import com.paint.by.number.coloring.book.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.robolectric.shadows.ShadowStatFs

@RunWith(RobolectricTestRunner::class)
class LibraryTabTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            StandInServer.start()
        }
    }

    private fun texts(v: View, out: MutableList<String> = ArrayList()): List<String> {
        // Only shown TextViews are collected; a hidden label is skipped.
        if (v is TextView && v.isShown) out.add(v.text.toString())
        // Recurses depth-first through every child, adding to the single list passed down.
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    @Test
    fun categoriesBecomeTabsAndAPictureTapOpensThePaintingScreen() {
        val app = RuntimeEnvironment.getApplication()
        val home = Robolectric.buildActivity(HomeActivity::class.java, HomeActivity.getIntent(app)).setup().get()
        val tabs = home.findViewById<ViewGroup>(R.id.customTabLayout)
        // The tabs come from categories loaded in the background, so this polls until both names
        // show.
        val found = idleUntil { texts(tabs).containsAll(listOf("Animals", "Places")) }
        assertTrue(found)
        // an unselected label sits in the middle of its tab and reads on the bar's colour
        val tab = (tabs as CustomTabLayout).getTabView(1)!!
        val label = tab.findViewById<TextView>(R.id.tab_title)
        assertTrue(idleUntil { tab.height > 0 })
        // The label's vertical midpoint must lie within 2 pixels of the tab's half-height; a
        // 100-pixel tab needs it between 48 and 52.
        assertEquals(tab.height / 2f, (label.top + label.bottom) / 2f, 2f)
        // The label colour against colorPrimary must reach a contrast ratio of at least 3.0.
        assertTrue(ColorUtils.calculateContrast(label.currentTextColor, ContextCompat.getColor(home, R.color.colorPrimary)) >= 3.0)

        // the painting screen downloads the picture from the stand-in, unpacks it and shows its palette
        val painting = openFirstPicture(home)
        assertEquals("t003", painting.intent.getStringExtra("extra_id"))
        val palette = painting.findViewById<RecyclerView>(R.id.group_id_list)
        // Two palette entries show that the painting screen loaded the picture's colours.
        assertTrue(idleUntil { palette.adapter?.itemCount == 2 })
    }

    @Test
    fun aPictureWithMusicPlaysItsMusicAndItsButtonPausesAndPlaysAgain() {
        val app = RuntimeEnvironment.getApplication()
        // The music URL is registered with a 60,000 ms duration and no preparation delay, so
        // Robolectric's MediaPlayer can prepare it.
        val music = DataSource.toDataSource(StandInServer.server.baseUrl() + "picture/t003/music.wav")
        ShadowMediaPlayer.addMediaInfo(music, ShadowMediaPlayer.MediaInfo(60_000, 0))
        val players = ArrayList<ShadowMediaPlayer>()
        // Records every player created from now on, because the painting screen builds its own.
        ShadowMediaPlayer.setCreateListener { _, shadow -> players.add(shadow) }
        // The state of the newest player set to the music URL, or null if none has been made.
        fun playing() = players.lastOrNull { it.dataSource == music }?.state
        val home = Robolectric.buildActivity(HomeActivity::class.java, HomeActivity.getIntent(app)).setup().get()
        val painting = openFirstPicture(home)
        assertTrue(idleUntil { playing() == ShadowMediaPlayer.State.STARTED })
        val button = painting.findViewById<View>(R.id.iv_play_music)
        assertTrue(button.isShown)

        button.performClick()
        // The pause takes effect at once, and the stored false is read even though true is passed
        // as the default.
        assertEquals(ShadowMediaPlayer.State.PAUSED, playing())
        assertFalse(PreferenceHelper.getBoolean(painting, "PalGames_prefPlayPaintingMusic", true))
        button.performClick()
        // Playing again may restart through preparation, so this polls rather than checking once.
        assertTrue(idleUntil { playing() == ShadowMediaPlayer.State.STARTED })
        assertTrue(PreferenceHelper.getBoolean(painting, "PalGames_prefPlayPaintingMusic", false))
    }

    /** Taps the Library's first picture and starts the painting screen from the intent that the tap sends. */
    private fun openFirstPicture(home: HomeActivity): PaintingTaskActivity {
        var grid: RecyclerView? = null
        idleUntil {
            grid = home.findViewById<RecyclerView>(R.id.rv_painting_task_list)
            (grid?.adapter?.itemCount ?: 0) > 0 && grid!!.childCount > 0
        }
        // Exactly one picture is expected in the grid, so child 0 is that picture.
        assertEquals(1, grid!!.adapter!!.itemCount)
        grid!!.getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()
        val started = shadowOf(home).nextStartedActivity
        assertEquals(PaintingTaskActivity::class.java.name, started.component!!.className)
        // Registers block counts for the external files folder, 1 shl 20 in all and 1 shl 19 free
        // and available, before the painting screen is built.
        ShadowStatFs.registerStats(home.getExternalFilesDir(null), 1 shl 20, 1 shl 19, 1 shl 19)
        // Robolectric records the start without launching anything, so the painting screen is
        // built from the recorded intent.
        return Robolectric.buildActivity(PaintingTaskActivity::class.java, started).setup().get()
    }
}
