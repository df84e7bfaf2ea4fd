/*
 * Tests push-token registration against the StandInServer: the registration started by the app's
 * start, the push events handed to Firebase Analytics, and a token the server refuses. Before any
 * test, the class points PushRegistrationTask at the server's push/register path through a system
 * property, and it clears that property after the last test. The registration work runs off the
 * main thread, so the checks wait on it through await.
 */
package app.util2

import android.content.Context
import com.elrotix.app.ElroTix
import com.game.paint.StandInServer
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.iid.FirebaseInstanceId
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PushRegistrationTaskTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun pointAtStandIn() {
            System.setProperty(PushRegistrationTask.BASE_URL_PROPERTY, StandInServer.start().baseUrl() + "push/register")
        }

        @AfterClass
        @JvmStatic
        fun clearSetting() {
            System.clearProperty(PushRegistrationTask.BASE_URL_PROPERTY)
        }
    }

    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Polls every 20 ms for up to 10 seconds, idling the main looper each time so posted callbacks
     * run. Returns the first non-null value; on timeout it fails with "no" plus what.
     */
    private fun <T> await(what: String, value: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            value()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no $what")
    }

    @Test
    fun theStartRegistersTheInstanceIdTokenWithTheServer() {
        // The app's start (GameApplication) has begun the registration; the token is the Firebase one.
        val token = FirebaseInstanceId.getInstance().instanceId.result.token
        val server = StandInServer.start()
        // The server's list is read while holding its lock. The wanted entry is the one whose
        // gcmId is the Firebase token.
        val query = await("registration") { synchronized(server.registrations) { server.registrations.firstOrNull { it["gcmId"] == token } } }

        assertEquals(context.packageName, query["packageName"])
        assertEquals("0", query["isUpdate"])
        assertEquals("2", query["version"])
        assertEquals("false", query["isDebug"])
        assertNotNull(query["obid"])
        assertNotNull(query["sign"])
        // An accepted registration is kept, so the next start within three days sends nothing.
        await("stored time") { ElroTix.getSharedPrefs().getLong(PushRegistrationTask.KEY_TIME, 0L).takeIf { it > 0L } }
        assertEquals(token, ElroTix.getSharedPrefs().getString(PushRegistrationTask.KEY_GCM_ID, ""))
    }

    @Test
    fun theStartHandsThePushEventsToTheAppAnalytics() {
        val analytics = FirebaseAnalytics.getInstance(context)
        await("push event in analytics") { analytics.loggedEvents.firstOrNull { it.name == "push_reg_fcm_id_success" } }
    }

    @Test
    fun aTokenTheServerRefusesIsNotKept() {
        val events = mutableListOf<String>()
        // push/unknown is a path the server refuses. The analytics listener collects the action of
        // every event, under a lock because it is not called from the test thread.
        SdkConfig.getInstance().setBaseUrl(StandInServer.start().baseUrl() + "push/unknown")
            .addAnalyticsListener { _, _, action, _, _ -> synchronized(events) { events.add(action) } }

        PushRegistrationTask.startRegistrationWithParams(context, PushRegistrationTask.ACTION_TOKEN_REFRESH, "refreshed-token")
        // Waits for the task, then for a marker job run on the same executor, so anything queued
        // behind the task has run before the checks.
        PushRegistrationTask.currentTask.get(10, TimeUnit.SECONDS)
        val drained = CountDownLatch(1)
        PushRegistrationTask.executor.execute { drained.countDown() }
        assertTrue(drained.await(10, TimeUnit.SECONDS))

        assertTrue(synchronized(events) { "push_reg_fcm_id_fail" in events })
        // A refused token must not replace the stored gcm id.
        assertNotEquals("refreshed-token", ElroTix.getSharedPrefs().getString(PushRegistrationTask.KEY_GCM_ID, ""))
    }
}
