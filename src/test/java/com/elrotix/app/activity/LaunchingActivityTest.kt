/*
 * Tests how LaunchingActivity routes a push-notification intent: which activity it starts, which
 * extras it passes on, and that it finishes. launch creates the activity with the intent and
 * returns it with the first activity it started, or null if it started none. push builds an intent
 * with message id 7, a body whose targetInfo holds the given targetType and the target value t001,
 * and the source from_server.
 */
package com.elrotix.app.activity

import android.content.Context
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.game.paint.activity.HomeActivity
import com.game.paint.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchingActivityTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun launch(intent: Intent): Pair<LaunchingActivity, Intent?> {
        val activity = Robolectric.buildActivity(LaunchingActivity::class.java, intent).create().get()
        return activity to shadowOf(activity).nextStartedActivity
    }

    private fun push(targetType: Int) = LaunchingActivity.createIntent(
        context, 7, """{"pushMsgNotification":{"style":1,"targetInfo":{"targetType":$targetType,"targetValue":"t001"}}}""", "from_server"
    )

    @Test
    fun aPushOpeningTheMainScreenStartsHome() {
        // targetType 1 goes straight to HomeActivity, with the source passed on as
        // extra_from_where.
        val (activity, started) = launch(push(1))

        assertEquals(HomeActivity::class.java.name, started!!.component!!.className)
        assertEquals("from_server", started.getStringExtra("extra_from_where"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aPushOpeningAPictureStartsTheSplashWithItsTarget() {
        // targetType 25 goes through the splash, which gets the target type and value as extras.
        val (_, started) = launch(push(25))

        assertEquals(SplashActivity::class.java.name, started!!.component!!.className)
        assertEquals(25, started.getIntExtra("targetType", -1))
        assertEquals("t001", started.getStringExtra("targetValue"))
    }

    @Test
    fun aPushWithoutATargetOpensTheApp() {
        // With no targetInfo at all, the splash is started.
        val intent = LaunchingActivity.createIntent(context, 7, """{"pushMsgNotification":{"style":1}}""", "from_server")
        val (activity, started) = launch(intent)

        assertEquals(SplashActivity::class.java.name, started!!.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withoutAMessageIdItFinishesWithoutStartingAnything() {
        // Without the message id nothing is started, yet the activity still finishes.
        val intent = push(1).apply { removeExtra(LaunchingActivity.PUSH_MSG_ID_KEY) }
        val (activity, started) = launch(intent)

        assertNull(started)
        assertTrue(activity.isFinishing)
    }
}
