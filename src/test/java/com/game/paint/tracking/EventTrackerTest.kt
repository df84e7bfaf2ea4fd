/*
 * Sends events through EventTracker.reportEventWithParams and reads them back from
 * FirebaseAnalytics' loggedEvents. This checks the passed parameters, the extra userType and Vuid
 * parameters, and the cutting of event names longer than 40 characters.
 */
package com.game.paint.tracking

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EventTrackerTest {

    /**
     * Returns the last logged event with that name, or null.
     */
    private fun logged(name: String) =
        FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).loggedEvents.lastOrNull { it.name == name }

    @Test
    fun screenEventReachesAnalyticsWithItsParameters() {
        EventTracker.reportEventWithParams("Gallery_Category_onClick", Bundle().apply { putString("category", "animals") })

        val event = logged("Gallery_Category_onClick")
        assertNotNull(event)
        assertEquals("animals", event!!.params.getString("category"))
        // userType and Vuid are not passed by the caller, so EventTracker adds them; a fresh
        // install reports "new".
        assertEquals("new", event.params.getString("userType"))
        assertNotNull(event.params.getString("Vuid"))
    }

    @Test
    fun nameLongerThanFortyIsCutToThirtyEight() {
        val name = "A".repeat(45)
        // A 45-character name is over the 40 limit and is expected to be logged cut to 38
        // characters.
        EventTracker.reportEventWithParams(name, null)

        assertNotNull(logged("A".repeat(38)))
    }
}
