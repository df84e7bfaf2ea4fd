/*
 * Robolectric tests of the local-reminder worker, each run through WorkManager by runWorker and
 * checked by polling the shadow NotificationManager with awaitNotification. The first test expects
 * a reminder whose tap intent targets the splash screen with a push-info extra. The second expects
 * nothing when the last-push time is this instant. The third switches the in-progress reminder on,
 * seeds one in-progress painting and moves the default time zone so the clock reads the reminder's
 * time. It then follows the tap through the splash to the home screen and expects the My Works tab
 * on its in-progress page.
 */
package com.game.paint.worker

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.view.View
import org.robolectric.RuntimeEnvironment
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.game.paint.StandInServer
import com.game.paint.activity.HomeActivity
import com.game.paint.activity.SplashActivity
import com.game.paint.config.RemoteConfigManager
import com.game.paint.data.ExecuteStatus
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.data.ResourceStatus
import com.game.paint.nextStarted
import com.game.paint.manager.PaintingTaskHelper
import com.game.paint.tab.TabInfo
import com.game.paint.utils.PreferenceHelper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.paint.by.number.coloring.book.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.Calendar
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class LocalPushWorkerTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /** Runs the worker through WorkManager, as the app's schedule does, until it has finished. */
    private fun runWorker() {
        val request = OneTimeWorkRequest.from(LocalPushWorker::class.java)
        val workManager = WorkManager.getInstance(context)
        workManager.enqueue(request)
        // Polls for up to 15 s, idling the main looper on each pass so work posted there can run.
        // Only SUCCEEDED returns, so a FAILED or CANCELLED run loops until the deadline and then
        // throws.
        val deadline = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            if (workManager.getWorkInfoById(request.id).get()?.state == WorkInfo.State.SUCCEEDED) return
            Thread.sleep(20)
        }
        throw AssertionError("worker did not finish")
    }

    /**
     * Returns the first posted notification, or null after 5 s, so the no-reminder test always
     * waits the full 5 s.
     */
    private fun awaitNotification(): Notification? {
        val manager = shadowOf(context.getSystemService(NotificationManager::class.java))
        val deadline = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < deadline) {
            // Checks before idling, so a notification already posted returns at once.
            manager.allNotifications.firstOrNull()?.let { return it }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        return null
    }

    @Test
    fun aDueReminderIsPostedAndItsTapOpensTheSplashWithThePushInfo() {
        runWorker()

        val notification = awaitNotification()
        assertNotNull("reminder posted", notification)
        val intent = shadowOf(notification!!.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, intent.component!!.className)
        val info = intent.getStringExtra(LocalPushWorker.EXTRA_LOCAL_PUSH_INFO_KEY)
        assertTrue("$info", info!!.endsWith(" all"))
    }

    @Test
    fun aRunWithinAnHourOfTheLastReminderPostsNothing() {
        // Records a reminder as posted this instant, so the worker's last-push time is as recent
        // as it can be.
        PreferenceHelper.putLong(context, "PalGames_prefAppLastLocalPushTimestamp", System.currentTimeMillis())
        runWorker()

        assertNull(awaitNotification())
    }

    @Test
    fun theInProgressReminderOpensMyWorksOnItsInProgressPage() {
        StandInServer.start()
        // The finally block below resets the server values and re-registers the listener in the
        // same way, so later tests in this process do not see the switch left on.
        FirebaseRemoteConfig.getInstance().setServerValues(mapOf(RemoteConfigManager.LOCAL_PUSH_IN_PROGRESS_KEY to "on"))
        RemoteConfigManager.getInstance().registerFetchListener()
        ShadowLooper.idleMainLooper()
        // WorkManager keeps the app of this process's first test: its worker reads that app's last-push time.
        PreferenceHelper.putLong(WorkManagerImpl.getInstance(context).applicationContext, "PalGames_prefAppLastLocalPushTimestamp", 0L)
        // Seeds one ready painting, t001, with a Processing execute state. It is deleted once the
        // notification has been read, before the activities are built.
        PaintingTaskHelper.insertResourceState(PaintingTaskBrief(id = "t001", title = "t001"), ResourceStatus.Ready)
        PaintingTaskHelper.insertExecuteState("t001", "", ExecuteStatus.Processing, 10)
        // The worker runs at the in-progress reminder's time, 21:00: a zone whose clock shows it now.
        while (System.currentTimeMillis() / 1000 % 60 > 45) Thread.sleep(500)
        val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        // Minutes east of UTC at which local time equals the reminder's time; adding 1440 keeps
        // the difference non-negative. For 21:00 with UTC at 13:30: (1260 - 810 + 1440) % 1440 =
        // 450, giving GMT+07:30. With UTC at 22:10: (1260 - 1330 + 1440) = 1370, giving GMT+22:50.
        val offset = (InProgress.hour * 60 + InProgress.minute - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE) + 1440) % 1440
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+%02d:%02d", offset / 60, offset % 60)))
        try {
            runWorker()
        } finally {
            // Restored in finally, so a worker timeout does not leave the shifted zone in place
            // for later tests.
            TimeZone.setDefault(zone)
            FirebaseRemoteConfig.getInstance().setServerValues(emptyMap<String, String>())
            RemoteConfigManager.getInstance().registerFetchListener()
        }

        // Fails with a NullPointerException if no reminder was posted.
        val tap = shadowOf(awaitNotification()!!.contentIntent).savedIntent
        PaintingTaskHelper.deleteTaskAndExecuteState("t001")
        val splash = Robolectric.buildActivity(SplashActivity::class.java, tap).setup().get()
        // The home screen is built from nextStarted(splash), the intent the splash launched from
        // the reminder's tap.
        val home = Robolectric.buildActivity(HomeActivity::class.java, nextStarted(splash)).setup().get()
        ShadowLooper.idleMainLooper()
        assertTrue(home.supportFragmentManager.findFragmentByTag(TabInfo.TAB_INFO_MY_WORK.router)!!.isVisible)
        assertTrue(home.findViewById<View>(R.id.tab_in_progress).isSelected)
    }
}
