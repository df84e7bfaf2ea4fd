package com.game.paint.worker

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import org.robolectric.RuntimeEnvironment
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.game.paint.activity.SplashActivity
import com.game.paint.utils.PreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class LocalPushWorkerTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /** Runs the worker through WorkManager, as the app's schedule does, until it has finished. */
    private fun runWorker() {
        val request = OneTimeWorkRequest.from(LocalPushWorker::class.java)
        val workManager = WorkManager.getInstance(context)
        workManager.enqueue(request)
        val deadline = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            if (workManager.getWorkInfoById(request.id).get()?.state == WorkInfo.State.SUCCEEDED) return
            Thread.sleep(20)
        }
        throw AssertionError("worker did not finish")
    }

    private fun awaitNotification(): Notification? {
        val manager = shadowOf(context.getSystemService(NotificationManager::class.java))
        val deadline = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < deadline) {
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
        PreferenceHelper.putLong(context, "PalGames_prefAppLastLocalPushTimestamp", System.currentTimeMillis())
        runWorker()

        assertNull(awaitNotification())
    }
}
