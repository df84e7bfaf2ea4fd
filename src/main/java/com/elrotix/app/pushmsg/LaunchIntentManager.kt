/*
 * Turns a parsed push message into the Intent opened when the user taps it. getIntent first tries
 * an activity name and extra key named in the notification. Otherwise it records analytics and
 * lets prepareIntent choose a destination by target type, resolving main or splash activities from
 * SdkConfig, a string resource or the package launch intent. A null result falls back to the
 * launch intent with the common extras from addIntentExtras, and the push source is attached last
 * as extra_from_where.
 */
package com.elrotix.app.pushmsg

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils

import analytics.AnalyticsLogger

import com.google.gson.Gson
import com.elrotix.app.model.PushMsgContent
import com.elrotix.app.model.PushMsgContentElroTixList
import com.elrotix.app.model.PushMsgNotification

import app.util2.SdkConfig

object LaunchIntentManager {

    /**
     * The flags are assigned rather than OR-ed, so any earlier flags are replaced by NEW_TASK plus
     * CLEAR_TASK, which clears the existing task before the target starts.
     */
    private fun addIntentExtras(intent: Intent, intentData: String?) {
        if (intentData != null) {
            intent.putExtra("data", intentData)
        }

        intent.putExtra("openType", "ElroTix")
        intent.putExtra("showAlert", false)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    }

    /**
     * An unloadable class name does not yield null here; it falls back to the launch intent, so
     * the result is null only when the package has no launch intent.
     */
    private fun getActivityIntent(context: Context, clazz: String): Intent? {
        val activityClazz = getAlertClazz(clazz)
        return if (activityClazz != null) Intent(context, activityClazz) else getLaunchIntent(context)
    }

    /**
     * Only ClassNotFoundException and ExceptionInInitializerError are mapped to null; other
     * loading errors propagate to the caller.
     */
    private fun getAlertClazz(clazz: String): Class<*>? {
        try {
            return Class.forName(clazz)
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: ExceptionInInitializerError) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Only the first list entry is serialized; a null Gson, null list or empty list gives null,
     * and addIntentExtras then omits the data extra.
     */
    private fun getData(gson: Gson?, cSList: List<PushMsgContentElroTixList>?): String? {
        return if (gson != null && cSList != null && !cSList.isEmpty()) {
            gson.toJson(cSList[0], PushMsgContentElroTixList::class.java)
        } else null

    }

    /**
     * Create intent to return to the launch activity
     */
    private fun getLaunchIntent(context: Context): Intent? {
        // Null when the package declares no launcher activity; callers check for that.
        return context.packageManager.getLaunchIntentForPackage(context.packageName)
    }

    /**
     * Create intent to start an activity
     */
    private fun getActivityIntent(context: Context, clazz: Class<out Activity>): Intent {
        return Intent(context, clazz)
    }

    /**
     * Prepare the activity intent based on activity target type
     */
    private fun prepareIntent(context: Context, targetType: Int,
                              pushMsgNotification: PushMsgNotification?, pushMsgContentElroTixList: List<PushMsgContentElroTixList>?): Intent? {

        // A null notification yields null, leaving the caller to choose a fallback.
        if (pushMsgNotification == null) { return null }
        val gson = Gson()
        var intent: Intent? = null
        // Type 6 opens the target value as a URI through any browsable ACTION_VIEW handler in a
        // fresh task.
        if (targetType == 6) {
            intent = Intent(Intent.ACTION_VIEW)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            intent.data = Uri.parse(pushMsgNotification.getTargetInfo().getTargetValue())
        } else if (targetType == 1) {

            // Resolution order: a Class from SdkConfig, then, when no name is configured, the
            // string resource alert_activity_main_class, then the configured name.
            var target: Intent? = null
            if (SdkConfig.getInstance().getMainActivityCLass() != null) {
                val c = SdkConfig.getInstance().getMainActivityCLass()
                target = getActivityIntent(context, c)
            } else if (TextUtils.isEmpty(SdkConfig.getInstance().getMainActivityName())) {
                try {
                    val strRes = context.resources.getIdentifier("alert_activity_main_class", "string", context.packageName)
                    // A resource id of 0 returns null from prepareIntent; the finally block still
                    // runs, but its fallback assignment does not change that return value, so
                    // getIntent applies its own launch-intent fallback.
                    if (strRes == 0) return null
                    val alertActivityMainClass = context.getString(strRes)
                    target = getActivityIntent(context, alertActivityMainClass)
                } finally {
                    if (target == null) target = getLaunchIntent(context)
                }
            } else {
                target = getActivityIntent(context, SdkConfig.getInstance().getMainActivityName())
            }

            intent = if (target == null) getLaunchIntent(context) else target
            if (intent != null) {
                addIntentExtras(intent, getData(gson, pushMsgContentElroTixList))
            }

        } else if (!listOf(25, 55, 56, 57, 58, 59, 60, 61, 70, 71, 72, 100, 101, 102, 103, 108).contains(targetType)
            && !SdkConfig.getInstance().excludedIds.contains(targetType)) {

            // Types outside the listed set and outside SdkConfig.excludedIds land here; only type
            // 7 builds an intent, bound to the package com.android.vending, while e.g. type 3
            // leaves intent null.
            if (targetType == 7) {
                intent = Intent()
                intent.action = "android.intent.action.VIEW"
                intent.data = Uri.parse(pushMsgNotification.getTargetInfo().getTargetValue())
                intent.setPackage("com.android.vending")
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }

        } else {

            // Listed or excluded types, e.g. 25 or 108, go to the splash activity, resolved in the
            // same order as the main activity, and also receive the target type, value and theme
            // info as extras.
            var targetIntent: Intent? = null
            if (SdkConfig.getInstance().getSplashActivityCLass() != null) {
                val callback = SdkConfig.getInstance().getSplashActivityCLass()
                targetIntent = getActivityIntent(context, callback)
            } else if (TextUtils.isEmpty(SdkConfig.getInstance().getSplashActivityName())) {
                try {
                    val strRes = context.resources.getIdentifier("alert_activity_splash_class", "string", context.packageName)
                    if (strRes == 0) return null
                    val clazz = context.getString(strRes)
                    targetIntent = getActivityIntent(context, clazz)
                } finally {
                    if (targetIntent == null) targetIntent = getLaunchIntent(context)
                }
            } else {
                targetIntent = getActivityIntent(context, SdkConfig.getInstance().getSplashActivityName())
            }

            if (targetIntent == null) targetIntent = getLaunchIntent(context)

            if (targetIntent != null) {
                addIntentExtras(targetIntent, getData(gson, pushMsgContentElroTixList))
            }

            if (targetIntent != null) {
                targetIntent!!.putExtra("targetType", targetType)
            }

            val targetInfo = pushMsgNotification.getTargetInfo()
            if (targetInfo != null) {
                if (targetIntent != null) {
                    targetIntent!!.putExtra("targetValue", targetInfo.getTargetValue())
                }

                if (targetInfo.getTargetThemeInfo() != null && targetIntent != null) {
                    targetIntent!!.putExtra("targetThemeInfo", targetInfo.getTargetThemeInfo())
                }
            }

            intent = targetIntent
        }

        return intent
    }

    fun getIntent(context: Context, pushId: Int, content : PushMsgContent, pushFromType: String): Intent? {

        var intent : Intent? = null

        // This path needs both an activity name and an extra key; the value may be null and is
        // stored under that key.
        val uri = content.getPushMsgNotification().getActivityToLaunch()
        val key = content.getPushMsgNotification().getActivityIntentKey()
        val value = content.getPushMsgNotification().getActivityIntentValue()
        if (!TextUtils.isEmpty(uri) && !TextUtils.isEmpty(key)) {
            try {
                // An unknown class name falls back to the launch intent, so the key/value extra
                // can land on the launch activity; any exception discards the intent.
                intent = getActivityIntent(context, uri!!)
                val bundle = Bundle()
                bundle.putString(key, value)
                intent!!.putExtras(bundle)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            } catch (e: Exception) {
                intent = null
            }
        }

        // Analytics here also record the extra value as push_target_package; name comes from the
        // first list entry but is overwritten by the theme name when one exists.
        if (intent != null) {
            val data = Bundle()
            data.putString("push_target_package", value)
            data.putString("push_id", pushId.toString())
            val elroTixList = content.getElroTixList()

            elroTixList?.let {
                if (it.size > 0 && it[0] != null) {
                    data.putString("name", it[0].getApp_name())
                }
            }

            val pnotification = content.getPushMsgNotification()
            if (pnotification != null) {
                data.putInt("push_style", pnotification.getStyle())
            }

            if (content.getPushMsgNotification() != null && content.getPushMsgNotification().getTargetInfo() != null) {
                val tinfo = content.getPushMsgNotification().getTargetInfo()
                data.putString("push_target_type", tinfo.targetType.toString())
                if (!TextUtils.isEmpty(tinfo.targetValue))
                    data.putString("push_target_value", tinfo.targetValue)

                val tinfoTheme = tinfo.targetThemeInfo
                if (tinfoTheme != null) {
                    data.putString("name", tinfoTheme.themeName)
                }
            }

            // Analytics are sent only when the source is exactly from_server.
            if ("from_server" == pushFromType)
                AnalyticsLogger.logEvent(context, "push", "source", "tech", data)
        } else {
            val notification = content.pushMsgNotification
            val elroTixList = content.elroTixList

            // Missing target info gives a null target type, which skips prepareIntent entirely.
            val targetType = notification.targetInfo?.targetType
            val data = Bundle()
            data.putString("push_id", pushId.toString())

            val elroTixList1 = content.elroTixList
            if (null != elroTixList1 && elroTixList1.size > 0 && elroTixList1[0] != null) {
                data.putString("name", elroTixList1[0].app_name)
            }

            if (content.pushMsgNotification != null) {
                data.putInt("push_style", content.pushMsgNotification.style)
            }

            if (content.pushMsgNotification != null && content.pushMsgNotification.targetInfo != null) {
                val tinfo = content.pushMsgNotification.targetInfo
                data.putString("push_target_type", tinfo.targetType.toString())
                if (!TextUtils.isEmpty(tinfo.targetValue))
                    data.putString("push_target_value", tinfo.targetValue)

                val tinfoTheme = tinfo.targetThemeInfo
                if (tinfoTheme != null) {
                    data.putString("name", tinfoTheme.themeName)
                }
            }

            if ("from_server" == pushFromType)
                AnalyticsLogger.logEvent(context, "push", "source", "tech", data)

            intent = if (targetType != null) prepareIntent(context, targetType, notification, elroTixList) else null
        }

        // Used when neither path produced an intent; it receives the shared extras without data.
        if (intent == null) {
            intent = getLaunchIntent(context)

            if (intent != null) {
                addIntentExtras(intent, null)
            }
        }

        // The push source is exposed to the destination under extra_from_where.
        if (!TextUtils.isEmpty(pushFromType)) {
            intent!!.putExtra("extra_from_where", pushFromType)
        }

        return intent
    }
}
