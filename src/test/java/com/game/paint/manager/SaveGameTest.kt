/*
 * Checks SaveGameDataManager's handling of changed save types against the FirebaseAuth sign-in
 * state. When signed in, saving a type writes a file under filesDir/save_game, clears its changed
 * mark and leaves the sync state SYNCED. When signed out, the change stays marked and nothing is
 * written. signOut clears the files, the marks and the sync state, then calls the listener. @After
 * signs out so no test inherits a signed-in user.
 */
package com.game.paint.manager

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.game.paint.LogInSubSystem
import com.game.paint.manager.resource.SyncState
import com.google.firebase.auth.FirebaseAuth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SaveGameTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * A save type name, which also appears as a file name under save_game.
     */
    private val type = "app_type_shared_preference"

    @After
    fun signOut() {
        FirebaseAuth.getInstance().signOut()
    }

    @Test
    fun signedInAMarkedChangeIsSavedAndTheStateEndsSynced() {
        FirebaseAuth.getInstance().signInWithCustomToken("user1")
        SaveGameDataManager.saveAppType(context, type)

        assertEquals(SyncState.SYNCED, SaveGameDataManager.syncStateRepository.stateLiveData.value!!.state)
        // A saved type is removed from the changed set.
        assertFalse(SaveGameDataManager.getChangedTypes(context).contains(type))
        // Searches the whole save_game tree, since the test does not fix the type file's folder.
        assertTrue(File(context.filesDir, "save_game").walk().any { it.name == type })
    }

    @Test
    fun signedOutAChangeStaysMarkedAndIsNotSaved() {
        SaveGameDataManager.saveAppType(context, type)

        assertTrue(SaveGameDataManager.getChangedTypes(context).contains(type))
        // Nothing is written while signed out, so the save_game folder is never created.
        assertFalse(File(context.filesDir, "save_game").exists())
    }

    @Test
    fun signOutClearsTheSavedDataAndTheState() {
        FirebaseAuth.getInstance().signInWithCustomToken("user1")
        SaveGameDataManager.saveAppType(context, type)
        // Marked but not saved, so signOut has a pending change to clear as well.
        SaveGameDataManager.markChanged(context, "app_type_hint")

        var signedOut = false
        SaveGameDataManager.signOut(context, object : LogInSubSystem.SignOutListener {
            override fun onSignedOut() {
                signedOut = true
            }
        })

        // The listener has already run when signOut returns.
        assertTrue(signedOut)
        assertFalse(LogInSubSystem.isAuthenticated(context))
        assertFalse(File(context.filesDir, "save_game").exists())
        assertTrue(SaveGameDataManager.getChangedTypes(context).isEmpty())
        // The sync state returns to NONE.
        assertEquals(SyncState.NONE, SaveGameDataManager.syncStateRepository.stateLiveData.value!!.state)
    }
}
