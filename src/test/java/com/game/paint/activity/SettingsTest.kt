/*
 * Tests the settings screen, started with SettingsActivity.createIntent from a plain activity. It
 * covers switches that keep their state, clearing the cache after a confirm, rows that stay
 * hidden, the music switch driving a media player, and the rate-us dialog, whose star choice
 * decides which intent starts. Work the screen posts is run with idles of the main looper, or with
 * idleUntil when it finishes on other threads.
 */
package com.game.paint.activity

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import com.game.paint.idleUntil
import com.game.paint.manager.resolveRootPath
import com.game.paint.media.PaintingMp3Manager
import com.game.paint.rateus.RateUsManager
import com.paint.by.number.coloring.book.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /** Starts the screen as My Works' settings button does. */
    private fun start(): ActivityController<SettingsActivity> {
        // A bare activity is enough as the caller, since createIntent only needs a context.
        val home = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        return Robolectric.buildActivity(SettingsActivity::class.java, SettingsActivity.createIntent(home)).setup()
    }

    @Test
    fun aSwitchKeepsItsStateAcrossARestartOfTheScreen() {
        val controller = start()
        val before = controller.get().findViewById<SwitchCompat>(R.id.vibration_switch).isChecked
        controller.get().findViewById<SwitchCompat>(R.id.vibration_switch).performClick()

        // The recreate keeps the choice, and so does a new screen started afterwards: the state is
        // stored, not only held in the view.
        controller.recreate()
        ShadowLooper.idleMainLooper()
        assertEquals(!before, controller.get().findViewById<SwitchCompat>(R.id.vibration_switch).isChecked)
        val fresh = start().get()
        assertEquals(!before, fresh.findViewById<SwitchCompat>(R.id.vibration_switch).isChecked)
    }

    @Test
    fun clearCacheAsksThenRemovesTheCachedFiles() {
        val activity = start().get()
        // One 4 KB file in the cache folder and one zip in a task folder under the picture root;
        // clearing must remove both.
        val cached = File(activity.cacheDir, "cached.bin").apply { writeBytes(ByteArray(4096)) }
        val zip = File(resolveRootPath(activity) + "t001/content.zip").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(10)) }

        activity.findViewById<View>(R.id.clear_cache_layout).performClick()
        ShadowLooper.idleMainLooper()
        // Opening the dialog alone clears nothing; only its positive button does.
        assertTrue("nothing cleared before the answer", cached.exists())
        val dialog = activity.supportFragmentManager.findFragmentByTag("clear_cache_dialog")!!
        dialog.requireView().findViewById<View>(R.id.dialog_positive_btn).performClick()
        // The deletion finishes off the main looper, so the test waits up to 5 s for both files to
        // go.
        idleUntil(5_000) { !cached.exists() && !zip.exists() }

        assertFalse(cached.exists())
        assertFalse(zip.exists())
        // The toast gives the freed size in whole KB, for example "Cleared 4 KB of cache".
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast()?.matches(Regex("Cleared \\d+ KB of cache")) == true })
    }

    @Test
    fun rowsTheScreenDoesNotHandleAreHidden() {
        val activity = start().get()
        for (id in listOf(R.id.switch_double_hints, R.id.switch_orientation, R.id.switch_show_complete, R.id.switch_stars, R.id.tv_widget)) {
            assertFalse(activity.findViewById<View>(id).isShown)
        }
        assertTrue(activity.findViewById<View>(R.id.music_switch).isShown)
    }

    @Test
    fun musicSwitchShowsTheStoredChoiceAndStopsAndStartsTheMusic() {
        val players = ArrayList<ShadowMediaPlayer>()
        // Every source gets a default MediaInfo, so shadow players can prepare any file, and each
        // new player is recorded so the test can read the last one's state.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        ShadowMediaPlayer.setCreateListener { _, shadow -> players.add(shadow) }
        // the app's start reads the stored choice back (on when nothing is stored)
        assertTrue(idleUntil { PaintingMp3Manager.isMusicEnabled() })
        val switch = start().get().findViewById<SwitchCompat>(R.id.music_switch)
        assertTrue(switch.isChecked)
        // The switch is off while music starts or stops; each toggle waits until it takes clicks
        // again.
        val toggle = { switch.performClick(); assertTrue(idleUntil { switch.isEnabled }) }

        // Off, then on again: the newest player is playing.
        toggle()
        toggle()
        assertEquals(ShadowMediaPlayer.State.STARTED, players.last().state)
        // Turning music off a second time ends the newest player and stores the choice as off.
        toggle()
        assertEquals(ShadowMediaPlayer.State.END, players.last().state)
        assertFalse(PaintingMp3Manager.isMusicEnabled())
    }

    private fun rateWithStars(stars: Int): Intent {
        val activity = start().get()
        activity.findViewById<View>(R.id.rate_us_layout).performClick()
        ShadowLooper.idleMainLooper()
        val dialog = RateUsManager.getInstance().dialog!!
        val container = dialog.findViewById<ViewGroup>(R.id.rate_us_stars_container)
        // Stars are counted from 1, so star n is child n - 1 of the container.
        val star = container.getChildAt(stars - 1)
        val x = (star.left + star.right) / 2f
        val now = SystemClock.uptimeMillis()
        // Only a down at the star's horizontal centre, near the top of the container, is sent;
        // that is enough to choose the star before submit is pressed.
        container.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1f, 0))
        dialog.findViewById<View>(R.id.submit).performClick()
        ShadowLooper.idleMainLooper()
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun withNoStarChosenSubmitStaysOffThroughTheHandDemo() {
        start().get().findViewById<View>(R.id.rate_us_layout).performClick()
        // Four seconds lets the hand demo run; it must not select any star or turn submit on.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        val dialog = RateUsManager.getInstance().dialog!!
        val stars = dialog.findViewById<ViewGroup>(R.id.rate_us_stars_container)
        assertTrue((0 until stars.childCount).none { stars.getChildAt(it).isSelected })
        assertFalse(dialog.findViewById<View>(R.id.submit).isEnabled)
    }

    @Test
    fun fiveStarsOpenTheStorePage() {
        val intent = rateWithStars(5)
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertTrue(intent.dataString!!.startsWith("market://details?id="))
    }

    @Test
    fun twoStarsOpenAFeedbackMail() {
        val intent = rateWithStars(2)
        // Two stars open a chooser that wraps a mailto send intent for feedback.
        assertEquals(Intent.ACTION_CHOOSER, intent.action)
        val mail = intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
        assertNotNull(mail)
        assertEquals(Intent.ACTION_SENDTO, mail!!.action)
        assertEquals("mailto", mail.data!!.scheme)
    }
}
