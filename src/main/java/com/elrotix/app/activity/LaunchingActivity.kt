/*
 * Acts as a short-lived trampoline opened from a push notification. onCreate hands straight to
 * handleLaunchIntent, which reads the extras written by createIntent and checks each one in turn.
 * On any problem it logs an analytics event and finishes; otherwise it asks LaunchIntentManager
 * for the destination intent and starts it. Every path that returns from handleLaunchIntent ends
 * with finish(), so the activity shows nothing of its own.
 */
package com.elrotix.app.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import analytics.AnalyticsLogger

import com.google.gson.Gson
import com.safedk.android.utils.Logger
import com.elrotix.app.NotificationHelper
import com.elrotix.app.model.PushMsgContent
import com.elrotix.app.pushmsg.LaunchIntentManager

class LaunchingActivity : Activity() {

    companion object {

        /**
         * Push MsgId Key
         */
        const val PUSH_MSG_ID_KEY : String = "push_msg_id"

        /**
         * Push MsgContent Key
         */
        const val PUSH_MSG_CONTENT_KEY : String = "push_msg_content"

        /**
         * from where key
         */
        const val FROM_WHERE_KEY : String = "from_where"

        /**
         * Create intent to start this activity
         */
        fun createIntent(context: Context, pushId: Int,
                         pushMsgContent: String, pushFromType: String) : Intent{
            // The three extras written here are exactly the ones handleLaunchIntent requires; a
            // pushId of -1 or an empty content or source string gets the launch rejected there.
            val intent = Intent(context, LaunchingActivity::class.java)
            intent.putExtra(PUSH_MSG_ID_KEY, pushId)
            intent.putExtra(PUSH_MSG_CONTENT_KEY, pushMsgContent)
            intent.putExtra(FROM_WHERE_KEY, pushFromType)
            return intent
        }

        /**
         * Starts the activity for the given intent; a null intent is skipped
         */
        @JvmStatic
        fun safeStartActivity(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            // A null intent, which LaunchIntentManager can return when no destination resolves, is
            // ignored.
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }

    fun handleLaunchIntent() {

        val extras = intent.extras

        if (extras == null) {
            reportUnexpected("extra not found")
            finish()
            return
        }

        // NOTICE_ID is optional, with -1 meaning absent, so only a present id cancels the shown
        // notification.
        val noticeId = extras.getInt("NOTICE_ID", -1)
        if (noticeId != -1) {
            NotificationHelper.cancelNotification(this, noticeId)
        }

        // -1 is the missing-value sentinel, so a push whose real id is -1 is rejected as absent.
        val msgId = extras.getInt(LaunchingActivity.PUSH_MSG_ID_KEY, -1)
        if (msgId == -1) {
            reportUnexpected("msgId not found")
            finish()
            return
        }

        val contentString = extras.getString(LaunchingActivity.PUSH_MSG_CONTENT_KEY, "")
        val fromWhere = extras.getString(LaunchingActivity.FROM_WHERE_KEY, "")

        if (TextUtils.isEmpty(contentString)) {
            reportUnexpected("contentString not found")
            finish()
            return
        }

        if (TextUtils.isEmpty(fromWhere)) {
            reportUnexpected("pushFromType not found")
            finish()
            return
        }

        val content: PushMsgContent?
        content = try {
            // Any parse exception becomes null, so a malformed payload takes the same
            // report-and-finish path as missing extras.
            Gson().fromJson(contentString, PushMsgContent::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        if (content == null) {
            reportUnexpected("content not found")
            finish()
            return
        }

        safeStartActivity(this, LaunchIntentManager.getIntent(this, msgId, content, fromWhere))

        finish()
    }

    fun reportUnexpected(reason: String) {
        val params = Bundle()
        // Each failure becomes one push/not_expected/tech event whose reason carries the activity
        // name, e.g. "LaunchingActivity, msgId not found".
        params.putString("reason", "LaunchingActivity, $reason")
        AnalyticsLogger.logEvent(applicationContext, "push", "not_expected", "tech", params)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleLaunchIntent()
    }
}
