/*
 * Reports Firebase Auth sign-in state for cloud saves, and refreshes and persists the user's ID
 * token. The user id and token are cached in memory and filled lazily from MiscPrefs.
 * fetchSavedData checks in a fixed order: signed in, no upload running for the type, then
 * ignoreCache. Only after those does it refresh the token and dispatch by type on an IO coroutine.
 * beginUpload and endUpload keep a per-type counter under a lock that makes fetches fail while an
 * upload runs.
 */
package com.game.paint

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import com.game.paint.model.SaveGameBaseData
import com.game.paint.utils.LogUtils
import com.game.paint.utils.MiscPrefs
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object LogInSubSystem {
    private val TAG = LogInSubSystem::class.java.name

    private const val PREF_FIREBASE_SIGN_IN_USER_ID = "PalGames_pref_firebase_sign_in_user_id"
    private const val PREF_FIREBASE_SIGN_IN_USER_TOKEN_ID = "PalGames_pref_firebase_sign_in_user_token"

    /**
     * Once non-null, these are returned without reading prefs again.
     */
    private var cachedUserId: String? = null
    private var cachedUserToken: String? = null

    // Number of uploads in progress, per save type.
    private val uploadCounts: MutableMap<String, Int> = mutableMapOf()

    @Suppress("UNUSED_PARAMETER")
    fun handleIntent(context: Context, data: Intent?) {
    }

    private fun fetchExecuteData(type: String, listener: FetchListener) {
    }

    /**
     * getIdToken(true) forces a refresh. The listener runs after the task completes, on success or
     * failure. It does not run when no user is signed in, or when a successful task carries no
     * token.
     */
    fun fetchFirebaseToken(context: Context, listener: TokenListener) {
        val auth = FirebaseAuth.getInstance()
        auth.currentUser?.getIdToken(true)?.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val idToken = task.result?.token ?: return@addOnCompleteListener
                // Prefs are written only when the token differs from the cached one.
                if (cachedUserToken != idToken) {
                    LogUtils.logDebug(TAG, "fetchFirebaseToken firebase idToken updated")
                    cachedUserToken = idToken
                    MiscPrefs.putString(context,
                        PREF_FIREBASE_SIGN_IN_USER_TOKEN_ID,
                        idToken)
                }
            }
            listener.onFetch()
        }
    }

    /**
     * Each rejection calls onError and returns, so the token refresh and network work run only
     * after all checks pass.
     */
    fun fetchSavedData(
        context: Context,
        type: String,
        listener: FetchListener,
        ignoreCache: Boolean = false,
    ) {
        LogUtils.logDebug(TAG, "fetchSavedData $type")
        if (!isAuthenticated(context)) {
            listener.onError(RuntimeException("fetchSavedData not login"))
            return
        }
        if (isUploading(type)) {
            listener.onError(RuntimeException("uploading"))
            return
        }
        // ignoreCache answers onSuccess(null) at once, with no token refresh or fetch.
        if (ignoreCache) {
            listener.onSuccess(null)
            return
        }
        fetchFirebaseToken(context, object : TokenListener {
            override fun onFetch() {
                // A new scope per call, held by nothing, so the work is not cancelled with the
                // caller.
                CoroutineScope(SupervisorJob()).launch(Dispatchers.IO) {
                    // The execute and resource types share one path, and every other type goes to
                    // fetchOtherData.
                    when (type) {
                        "app_type_execute", "app_type_resource" -> fetchExecuteData(type, listener)
                        else -> fetchOtherData(type, listener)
                    }
                }
            }
        })
    }

    private fun fetchOtherData(type: String, listener: FetchListener) {
    }

    /**
     * A missing pref leaves the cache null, so the next call reads prefs again.
     */
    fun getUserToken(): String? {
        cachedUserToken?.let { return it }
        if (MiscPrefs.contains(PREF_FIREBASE_SIGN_IN_USER_TOKEN_ID)) {
            cachedUserToken = MiscPrefs.getString(PREF_FIREBASE_SIGN_IN_USER_TOKEN_ID)
        }
        return cachedUserToken
    }

    fun getUserId(): String? {
        cachedUserId?.let { return it }
        if (MiscPrefs.contains(PREF_FIREBASE_SIGN_IN_USER_ID)) {
            cachedUserId = MiscPrefs.getString(PREF_FIREBASE_SIGN_IN_USER_ID)
        }
        return cachedUserId
    }

    @Suppress("UNUSED_PARAMETER")
    fun isAuthenticated(context: Context): Boolean {
        // Any exception from FirebaseAuth is reported as not signed in.
        return try {
            FirebaseAuth.getInstance().currentUser != null
        } catch (ignore: Exception) {
            false
        }
    }

    fun isLoggedIn(context: Context): Boolean = isAuthenticated(context)

    /**
     * Unlike the Context overload, this one lets exceptions from FirebaseAuth propagate.
     */
    @Suppress("UNUSED_PARAMETER")
    fun isAuthenticated(intent: Intent?): Boolean {
        return FirebaseAuth.getInstance().currentUser != null
    }

    fun isUploading(type: String): Boolean {
        return synchronized(uploadCounts) { (uploadCounts[type] ?: 0) > 0 }
    }

    @Suppress("UNUSED_PARAMETER")
    fun signOut(context: Context, listener: SignOutListener) {
        // The listener is called synchronously, and the cached id and token stay set.
        FirebaseAuth.getInstance().signOut()
        listener.onSignedOut()
    }

    fun endUpload(type: String) {
        synchronized(uploadCounts) {
            // Clamped at zero, so an unmatched endUpload leaves 0 rather than -1.
            uploadCounts[type] = (((uploadCounts[type]) ?: 0) - 1).coerceAtLeast(0)
        }
    }

    fun beginUpload(type: String) {
        synchronized(uploadCounts) {
            // Until a matching endUpload brings it back to 0, fetchSavedData for this type fails
            // with "uploading".
            uploadCounts[type] = ((uploadCounts[type]) ?: 0) + 1
        }
    }

    fun silentLogIn(context: Context, listener: SilentLogInListener) {
        // Checks only the current Firebase user, with no network sign-in attempt, and answers
        // synchronously.
        if (isAuthenticated(context)) {
            LogUtils.logDebug(TAG, "silentLogIn onLogIn")
            listener.onSuccess()
        } else {
            LogUtils.logDebug(TAG, "silentLogIn onLogInFailed")
            listener.onFailure()
        }
    }

    @Suppress("UNUSED_PARAMETER")
    fun uploadSavedData(
        context: Context,
        type: String,
        data: SaveGameBaseData,
        coverImage: Bitmap,
        listener: FinishListener,
    ) {
    }

    interface SilentLogInListener {
        fun onSuccess()

        fun onFailure()
    }

    interface FetchListener {
        fun onSuccess(data: SaveGameBaseData?)
        fun onError(ex: Throwable)
    }

    interface FinishListener {
        fun onFinish()
    }

    interface SignOutListener {
        fun onSignedOut()
    }

    interface TokenListener {
        fun onFetch()
    }

}
