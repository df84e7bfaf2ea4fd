/*
 * Checks that AttributionHelper turns a raw network name into an install channel, stores it and
 * answers its channel queries from what it stored. The StandInServer is started once, before any
 * test of the class.
 */
package app.attribution

import com.game.paint.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AttributionHelperTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            StandInServer.start()
        }
    }

    @Test
    fun installChannelIsRecordedAndReadBack() {
        val context = RuntimeEnvironment.getApplication()
        // Nothing has been saved yet, so no network is known at this point.
        assertFalse(AttributionHelper.isKnownNetwork())

        // normalizeNetwork maps Instagram Installs to FB, which counts as Facebook.
        AttributionHelper.saveInstallChannel(context, AttributionHelper.normalizeNetwork("Instagram Installs"))

        assertEquals(AttributionHelper.FB, AttributionHelper.getInstallChannel())
        assertTrue(AttributionHelper.isFacebook())
        assertTrue(AttributionHelper.isKnownNetwork())
    }

    @Test
    fun unknownNetworkIsNotAKnownChannel() {
        val context = RuntimeEnvironment.getApplication()
        // Organic normalizes to an empty channel, which is not a known network.
        AttributionHelper.saveInstallChannel(context, AttributionHelper.normalizeNetwork("Organic"))

        assertEquals("", AttributionHelper.getInstallChannel())
        assertFalse(AttributionHelper.isKnownNetwork())
    }
}
