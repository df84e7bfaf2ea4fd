/*
 * Tests the painting screen on one picture whose files are copied into a fresh task folder per
 * test id, so saved progress from one test does not reach another. The picture is opened through
 * PaintingTaskActivity.createIntent, exactly as the library opens it. Waiting is done by await(),
 * which alternates main-looper time with real sleeps, so work on other threads can finish. Colours
 * are chosen on the palette list, regions are filled by touch in picture coordinates, and results
 * are checked through the task's sections, saved execute states, view text and drawn pixels.
 */
package com.game.paint.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import ad.control.AdSpace
import ads.AdManager
import com.applovin.sdk.AppLovinSdk
import com.game.paint.GameApplication
import com.game.paint.activity.fragment.RewardAdLoadingDialogFragment
import com.game.paint.ad.AdStaticSpaceManager
import com.game.paint.ad.NativeBannerAdEffectView
import com.game.paint.ad.NativeBannerEffect
import com.game.paint.config.RemoteConfigManager
import com.game.paint.data.ExecuteStatus
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.data.ResourceStatus
import com.game.paint.manager.HintRewardManager
import com.game.paint.manager.PaintingTaskHelper
import com.game.paint.manager.getTaskPath
import com.game.paint.utils.MiscPrefs
import com.game.paint.utils.PreferenceHelper
import com.google.android.gms.ads.MobileAds
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.paint.by.number.coloring.book.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The painting screen on the stand-in's sample picture t001: colour 0 is one square in the middle
 * (1024, 1024), colour 1 a band at the top (1024, 350) and one at the bottom (1024, 1700).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PaintingTaskActivityTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Polls for up to 10 s of wall time. Each round runs 20 ms of main-looper time, then evaluates
     * value and returns the first non-null result. Null means not yet, which is why callers write
     * true.takeIf { condition } to turn a Boolean into a result. When time runs out it throws an
     * AssertionError naming what.
     */
    private fun <T> await(what: String, value: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            value()?.let { return it }
            // A real sleep, not looper time, so threads outside the main looper get to run between
            // checks.
            Thread.sleep(20)
        }
        throw AssertionError("timed out: $what")
    }

    /** Opens the picture (laid under [id]) as the library does and waits until its drawing takes taps. */
    private fun open(id: String): ActivityController<PaintingTaskActivity> {
        val brief = PaintingTaskBrief(id = id, title = id)
        val dir = File(getTaskPath(context, brief.id))
        // mkdirs returns false when the folder already exists. The files are therefore copied, and
        // the Ready state recorded, only on the first open of an id. A reopen, as in the half-way
        // test, keeps what was saved.
        if (dir.mkdirs()) {
            for (name in listOf("config", "contourv", "finished", "thumbs.jpg")) {
                // Copies from a path relative to the test run's working folder, overwriting any
                // file of the same name.
                File("stubs/server/data/pictures/t001", name).copyTo(File(dir, name), true)
            }
            PaintingTaskHelper.insertResourceState(brief, ResourceStatus.Ready)
        }
        val intent = PaintingTaskActivity.createIntent(context, brief, "library")
        val controller = Robolectric.buildActivity(PaintingTaskActivity::class.java, intent).setup()
        val activity = controller.get()
        await("drawing ready") {
            // Three conditions must all hold: the facility and the task view both report ready,
            // and loading has ended; before that a tap may be dropped.
            true.takeIf { activity.currentFacility?.isReady() == true && activity.taskView.isReady && !activity.isLoading() }
        }
        return controller
    }

    private fun palette(activity: PaintingTaskActivity) = activity.findViewById<RecyclerView>(R.id.group_id_list)

    private fun chooseColour(activity: PaintingTaskActivity, position: Int) {
        // The palette row is clicked directly; the idle then runs the work the click posts, such
        // as the colour change and its highlight.
        palette(activity).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
    }

    /** A finger tap on the drawing at task point (x, y); waits until its region is filled. */
    private fun tap(activity: PaintingTaskActivity, x: Float, y: Float) {
        // A second of main-looper time runs first, so animations and work posted by the previous
        // step have run before the tap.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Converts picture coordinates to view pixels under the drawing's current zoom and offset,
        // so the same (x, y) hits the same region however the picture is shown.
        val point = activity.taskView.taskToViewCoord(x, y)!!
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            activity.taskView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, point.x, point.y, 0))
        }
        val task = activity.paintingTask!!
        // The region is found from the picture coordinates, not the view ones; the !! fails the
        // test if no region lies at that point.
        val section = task.findSectionAt(x.toInt(), y.toInt())!!
        await("region filled") { true.takeIf { task.isSectionDone(section) } }
    }

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    /** The views (found under [root]) have a size and none lies on another: they read apart. */
    private fun assertLaidOut(root: View, vararg ids: Int) {
        // Each view becomes a Rect in screen coordinates, so views under different parents can be
        // compared.
        val rects = ids.map { id ->
            val view = root.findViewById<View>(id)
            val at = IntArray(2).also { view.getLocationOnScreen(it) }
            Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)
        }
        for ((i, rect) in rects.withIndex()) {
            // A Rect is empty when its width or height is zero or less, so a view that is gone or
            // not laid out fails with its resource name.
            assertFalse(root.resources.getResourceEntryName(ids[i]), rect.isEmpty)
            // Each pair is compared once because of drop(i + 1): five ids give 10 checks. Views
            // that only share an edge do not intersect.
            rects.drop(i + 1).forEach { assertFalse(Rect.intersects(rect, it)) }
        }
    }

    /** Back at two of three regions asks first; leaves through the confirm and gives its text. */
    private fun leaveThroughConfirm(activity: PaintingTaskActivity): String {
        activity.onBackPressed()
        ShadowLooper.idleMainLooper()
        // The cast fails the test if back did not show the confirm dialog under this tag.
        val confirm = activity.supportFragmentManager.findFragmentByTag("exit_detail_confirm") as DialogFragment
        val subtitle = text(confirm.requireView(), R.id.tv_subtitle_1)
        confirm.requireView().findViewById<View>(R.id.tv_exit).performClick()
        await("saved and closed") { true.takeIf { activity.isFinishing } }
        return subtitle
    }

    private fun drawing(activity: PaintingTaskActivity): Bitmap {
        val view = activity.taskView
        // The task view is drawn into a bitmap of its own size, so tests can read the colour of
        // single pixels.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    @Test
    fun fillingEveryRegionSavesThePictureDoneAndOpensTheFinishingScreen() {
        // Stored before the screen opens, so the palette moves to the next colour once one is
        // complete, as asserted further down.
        PreferenceHelper.putBoolean(context, "PalGames_prefAutoChangeColor", true)
        val activity = open("t001-done").get()
        val task = activity.paintingTask!!
        assertEquals(2, palette(activity).adapter!!.itemCount)
        // each region once, though the screen loads the picture twice
        assertEquals(listOf(1, 2), task.allSectionGroups.map { it.sectionList.size })
        // a picture without music has no music button
        assertEquals(null, activity.findViewById<View>(R.id.iv_play_music))
        chooseColour(activity, 0)
        tap(activity, 1024f, 1024f)
        // the label and the bar beside it count the region just filled; the bar and the ad banner show
        assertEquals("33%", text(activity.window.decorView, R.id.tv_progress))
        assertEquals(1, activity.findViewById<ProgressBar>(R.id.progressbar).progress)
        await("ad banner") { true.takeIf { text(activity.window.decorView, R.id.ad_title).isNotEmpty() } }
        assertLaidOut(activity.window.decorView, R.id.tv_progress, R.id.progressbar, R.id.ad_title, R.id.ad_desc, R.id.ad_button)
        // the square was the last region of colour 0: the palette moves on to colour 1
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(1, task.currentGroup)
        tap(activity, 1024f, 350f)
        tap(activity, 1024f, 1700f)

        // Filling the third region starts the finishing screen; the wait reads the started intent
        // once it appears.
        val next = await("finishing screen") { shadowOf(activity).nextStartedActivity }
        assertEquals(TaskFinishingActivity::class.java.name, next.component!!.className)
        // The save runs apart from the screen change, so the test waits until the stored status
        // text equals Done.
        await("saved as done") {
            PaintingTaskHelper.queryExecuteState("t001-done")?.takeIf { it.statusText == ExecuteStatus.Done.name }
        }
    }

    @Test
    fun choosingAColourHighlightsItsRegionsAndProgressLeftHalfWayComesBack() {
        val controller = open("t001-half")
        val activity = controller.get()
        // The point in view pixels over the top band of colour 1.
        val point = activity.taskView.taskToViewCoord(1024f, 350f)!!
        // Redraws the whole view on every call, so each read shows the drawing's current state.
        val pixel = { drawing(activity).getPixel(point.x.toInt(), point.y.toInt()) }
        val before = pixel()
        chooseColour(activity, 1)
        assertEquals(1, activity.paintingTask!!.currentGroup)
        // the first colour change explains the long press once
        val guide = activity.supportFragmentManager.findFragmentByTag("long_press_guide_dialog") as DialogFragment
        assertLaidOut(guide.requireView(), R.id.iv_cancel, R.id.guide_animation, R.id.tv_description, R.id.tv_get_it)
        guide.requireView().findViewById<View>(R.id.tv_get_it).performClick()
        val highlighted = pixel()
        // Choosing colour 1 changes how its band is drawn before anything is filled.
        assertNotEquals(before, highlighted)

        tap(activity, 1024f, 350f)
        // Filling the band changes its pixel again, away from the highlight.
        assertNotEquals(highlighted, pixel())
        // going to the background saves the progress
        controller.pause().stop()
        // Stopping the screen must write the filled regions; the wait ends once the stored list of
        // executed regions is not empty.
        await("saved on stop") { PaintingTaskHelper.queryExecuteState("t001-half")?.takeIf { it.executedRegionsText.isNotEmpty() } }
        controller.restart().resume()
        // Second band of colour 1, so two of three regions are now filled.
        tap(activity, 1024f, 1700f)
        // two of three regions: back asks first; with the interstitial switches off no ad shows
        AdSpace.lastShownTimes.clear()
        // Two of three regions is 66.7%, and the message shows 66%.
        assertEquals("You have colored 66% of this picture. Leave now?", leaveThroughConfirm(activity))
        assertTrue(AdSpace.lastShownTimes.isEmpty())
        controller.pause().stop().destroy()

        // The folder exists already, so no files are copied again and the progress comes from the
        // saved state.
        val reopened = open("t001-half").get()
        val task = reopened.paintingTask!!
        // The two bands are done, colour 1 has nothing pending, and colour 0 still has its square.
        assertEquals(2, task.finishedCount)
        assertEquals(0, task.getPendingSections(1).size)
        assertEquals(1, task.getPendingSections(0).size)
    }

    @Test
    fun aHintUsesOneAndWithNoneLeftAsksForTheRewardAd() {
        // an ad loaded by an earlier screen, still open here, would show as this one opens
        AdStaticSpaceManager.hintAdSpace.release()
        // The count is set before the screen opens; the wait below checks that the button shows
        // it.
        HintRewardManager.setHints(2)
        val activity = open("t001-hint").get()
        val hint = activity.findViewById<View>(R.id.hint_btn)
        await("hint count") { true.takeIf { activity.hintCount == 2 } }
        hint.performClick()
        // One click uses exactly one hint: 2 becomes 1.
        await("one hint used") { true.takeIf { activity.hintCount == 1 } }

        HintRewardManager.setHints(0)
        // The count is changed while the screen is open, and the screen picks it up without a
        // reopen.
        await("no hints") { true.takeIf { activity.hintCount == 0 } }
        // With no hints left, the click opens the reward dialog under the tag "hint" instead of
        // using a hint.
        hint.performClick()
        ShadowLooper.idleMainLooper()
        val dialog = (activity.supportFragmentManager.findFragmentByTag("hint") as RewardAdLoadingDialogFragment).requireView()
        // The dialog's loading spinner is gone once the ad can be watched.
        await("ad ready") { true.takeIf { dialog.findViewById<View>(R.id.iv_watch_progress).visibility == View.GONE } }
        assertLaidOut(dialog, R.id.iv_close, R.id.tv_title, R.id.tv_subtitle, R.id.iv_loading_done, R.id.cl_watch)
        dialog.findViewById<View>(R.id.cl_watch).performClick()
        // the ad is watched: the reward's hints are stored and on the button
        val granted = HintRewardManager.periodicalHintCount
        await("hints granted") { true.takeIf { activity.hintCount == granted } }
        assertEquals(granted, MiscPrefs.getInt(MiscPrefs.rewardHintCount, -1))
        assertEquals("$granted", text(activity.window.decorView, R.id.tv_hint_reward_count))
    }

    @Test
    fun withNoHintsAndNoAdTheWaitEndsInTheHintsTheCodeGives() {
        val space = AdStaticSpaceManager.hintAdSpace
        space.release()
        // Both ad networks are made to fail loading this space's first unit; the finally removes
        // the unit again so later tests in the same run can load it.
        MobileAds.failingAdUnitIds += space.firstAdId
        AppLovinSdk.failingAdUnitIds += space.firstAdId
        HintRewardManager.setHints(0)
        try {
            val activity = open("t001-no-ad").get()
            activity.findViewById<View>(R.id.hint_btn).performClick()
            // Eleven seconds of looper time lets the wait for an ad that never loads run out.
            ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS)
            assertEquals(context.getString(R.string.toast_message_unlock_fail_try_again), ShadowToast.getTextOfLatestToast())
            val granted = HintRewardManager.periodicalHintCount
            await("hints stored") { true.takeIf { activity.hintCount == granted } }
            assertEquals(granted, MiscPrefs.getInt(MiscPrefs.rewardHintCount, -1))
            assertEquals("$granted", text(activity.window.decorView, R.id.tv_hint_reward_count))
        } finally {
            MobileAds.failingAdUnitIds -= space.firstAdId
            AppLovinSdk.failingAdUnitIds -= space.firstAdId
        }
    }

    @Test
    fun withTheLockColourSwitchOnLeavingHalfWayShowsTheInterstitials() {
        // A remote value with freq 1 and show_process 100 is served, and registerFetchListener
        // makes the manager take it before the screen opens.
        FirebaseRemoteConfig.getInstance().setServerValues(
            mapOf(RemoteConfigManager.SHOW_LOCK_COLOR_INTER_KEY to """{"old_user":{"freq":1,"show_process":100}}""")
        )
        RemoteConfigManager.getInstance().registerFetchListener()
        ShadowLooper.idleMainLooper()
        val activity = open("t001-inter").get()
        // Both the exit interstitial and the half-progress interstitial must have loaded before
        // the screen is left.
        assertTrue(AdStaticSpaceManager.interAdSpace.isLoaded() && AdStaticSpaceManager.halfProgressAdSpace.isLoaded())
        chooseColour(activity, 1)
        tap(activity, 1024f, 350f)
        tap(activity, 1024f, 1700f)
        // the exit interstitial waits for 5 s on the screen
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        AdSpace.lastShownTimes.clear()
        leaveThroughConfirm(activity)
        assertTrue(AdSpace.lastShownTimes.isNotEmpty())
        // The remote values are emptied and applied again, so later tests see the default
        // switches.
        FirebaseRemoteConfig.getInstance().setServerValues(emptyMap<String, String>())
        RemoteConfigManager.getInstance().registerFetchListener()
    }

    @Test
    fun switchingAdsOffHidesTheBannerAndABannerPulseStopsWhenItsViewLeaves() {
        val activity = open("t001-no-ads").get()
        await("ad banner") { true.takeIf { text(activity.window.decorView, R.id.ad_title).isNotEmpty() } }
        // Turning ads off while the screen is open hides the banner that had already loaded.
        AdManager.getInstance().disableAds()
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ad_view).visibility)

        // An effect with heartbeat 1, so it has a pulse animator to start.
        val effect = NativeBannerEffect(heartbeat = 1)
        val effectView = NativeBannerAdEffectView(activity).apply { setEffect(effect) }
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        content.addView(effectView)
        // Attaching the view to the window starts the pulse, and detaching it stops it.
        assertTrue(effect.heartBeatAnimator.isStarted)
        content.removeView(effectView)
        assertFalse(effect.heartBeatAnimator.isStarted)
    }

    @Test
    fun theFillAnimationSettingTurnsTheTouchAnimationOffAndOn() {
        val lowEnd = GameApplication.isLowEnd
        GameApplication.setAppForeground(false)
        try {
            // Stored as off before the screen opens, so the screen starts with the fill animation
            // off.
            PreferenceHelper.putBoolean(context, "PalGames_fill_animation", false)
            val activity = open("t001-anim").get()
            assertFalse(activity.animEffectThumbnail)
            // Changed while the screen is open; after one idle the screen reads the new value.
            PreferenceHelper.putBoolean(context, "PalGames_fill_animation", true)
            ShadowLooper.idleMainLooper()
            assertTrue(activity.animEffectThumbnail)
            // (100, 100) lies outside the middle square, so the fill must leave it unchanged.
            val corner = activity.taskView.taskToViewCoord(100f, 100f)!!
            val before = drawing(activity).getPixel(corner.x.toInt(), corner.y.toInt())
            tap(activity, 1024f, 1024f)
            assertEquals(View.VISIBLE, activity.imageView.visibility)
            // the square fills where it is: the corner of the picture stays as it was
            assertEquals(before, drawing(activity).getPixel(corner.x.toInt(), corner.y.toInt()))
        } finally {
            GameApplication.setAppForeground(lowEnd)
        }
    }
}
