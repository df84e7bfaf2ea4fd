/*
 * Holds shared reporting state in a companion object: a lazily computed uid, a default
 * EventReport, an enabled flag, a timestamp and an event source string. Every report, track and
 * log method here has an empty body, so calls return without effect, and isAllowed always returns
 * true.
 */
package com.game.paint.tracking

import android.content.Context
import android.os.Bundle
import com.game.paint.data.EventReport
import com.game.paint.utils.AppContextProvider
import com.game.paint.utils.DisplayUtils

class EventReporter {

    companion object {

        /**
         * The uid is computed from the application context on the first read of uid, so that
         * context must be available by then; later reads reuse the same value.
         */
        private val uidLazy = lazy {
            DisplayUtils.getUid(AppContextProvider.getContext())
        }
        val uid: String
            get() = uidLazy.value
        val defaultReport = EventReport()
        var reportingEnabled = false
        var eventTimestamp = 0L
        @JvmField var eventSource = "new"

        // Reporting hooks; the bodies are intentionally empty.
        fun reportBundle(string: String, bundle: Bundle) {


        }

        fun reportTaskEventName(eventName: String, taskId: String) {

        }

        fun reportCardEvent(
            eventName: String,
            cardId: String,
            description: String? = null
        ) {


        }
        fun reportCardEventTimed(eventName: String, cardId: String, timestampNanos: Long, requireSource: Boolean) {


        }

        fun reportTaskOnly(taskId: String) {


        }

        fun reportTaskEvent(taskId: String, placeHolder: String = "") {

        }

        fun reportIdEvent(id: String, placeHolder: String = "") {

        }

        fun reportTypeEvent(type: String, placeHolder: String = "") {

        }

        fun reportGaid(gaid: String, resultCode: Int = -1) {

        }

        fun reportTypeIndex(type: String, actionResult: Int = -1) {

        }

        fun reportTaskIndex(taskId: String, offset: Int = 0) {

        }
        /**
         * Returns true for any offset, including the default -1.
         */
        fun isAllowed(offset: Int = -1): Boolean {
            return true
        }

        fun updateFlag(isEnabled: Boolean = false, remakeOffset: Int = 0) {

        }

        fun reportScreenView(context: Context, offset: Int = -1) {


        }

        fun reportTypeCount(type: String, amount: Int = -1) {

        }

        @JvmStatic
        @JvmOverloads
        fun reportEvent(event: String, bundle: Bundle? = Bundle(), placeHolder: String = "") {
        }

        fun getEventSource(): String = eventSource

        fun logEvent(event: String, bundle: Bundle? = Bundle()) {
        }

        fun reportEventWithPlaceholder(event: String, bundle: Bundle? = Bundle()) {
        }

        fun report(event: String, bundle: Bundle? = Bundle()) {
        }

        fun reportWithLabel(event: String, label: String) {
        }

        fun reportItemShown(event: String, taskId: String) {
        }

        fun trackEvent(event: String) {
        }

        fun trackRewardAd(adName: String) {
        }

        fun logAdEvent(adName: String) {
        }

        fun logInterstitialShown(adName: String) {
        }

        fun logNativeAdShow(type: String) {
        }

        fun logTaskDone(source: String) {
        }

        fun logPaintingTime(event: String, taskId: String, seconds: Long, completed: Boolean) {
        }
    }
}
