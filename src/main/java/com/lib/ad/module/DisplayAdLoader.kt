/*
 * Runs one configured set of ad tasks at the same time and picks one of their loaded ads to show
 * for a placement. Each loadAd round resets state, posts a serve timeout on the handler and starts
 * every task. Each task's callback then updates displayTask and pendingTasks. A task's position in
 * tasks is its priority: positions up to serveIndex are preferred, and the caller is told the
 * round has loaded once a preferred ad is in hand, once no preferred task is still pending, or
 * once timeToServe passes. consumeAd then takes the chosen ad, and loaded ads that are not needed
 * are released.
 */
package com.lib.ad.module

import app.ad.toast.AdEventListener
import app.ad.toast.Logger2
import adtasks.ModuleAdName
import android.os.Bundle
import android.os.Handler
import appcore.AppContext
import org.json.JSONException
import org.json.JSONObject
import tracking.Tracker

/**
 * Loads several ad tasks in parallel and keeps the preferred loaded one for display
 */
class DisplayAdLoader(val moduleAdName: ModuleAdName) {

    companion object {
        private val TAG: String = DisplayAdLoader::class.java.simpleName

        const val KEY_DISPLAY_PARALLEL = "display_parallel"
        const val KEY_DEMANDS = "demands"
        const val KEY_TIME_TO_SERVE = "timeToServe"
        const val KEY_SERVE_INDEX = "serveIndex"

        /**
         * Returns null when the name is missing or unknown to ModuleAdName.of, when
         * display_parallel is absent, or when any JSON value has the wrong type. Demand entries
         * that ParallelAdTask rejects are skipped, and the remaining entries keep their configured
         * order.
         */
        fun parse(adLoaderObj: JSONObject): DisplayAdLoader? {
            try {
                val nameString = adLoaderObj.getString("name")
                val moduleAdName = ModuleAdName.of(nameString)
                if (moduleAdName == null) {
                    return null
                }
                if (!adLoaderObj.has(KEY_DISPLAY_PARALLEL)) {
                    return null
                }
                val adLoaderDetailObj = adLoaderObj.getJSONObject(KEY_DISPLAY_PARALLEL)
                val loader = DisplayAdLoader(moduleAdName)
                if (adLoaderDetailObj.has(KEY_DEMANDS)) {
                    val tasksArray = adLoaderDetailObj.getJSONArray(KEY_DEMANDS)
                    val taskCount = tasksArray.length()
                    for (i in 0 until taskCount) {
                        val taskObj = tasksArray.getJSONObject(i)
                        val task = ParallelAdTask.parse(taskObj, moduleAdName)
                        if (task != null) {
                            loader.tasks.add(task)
                        }
                    }
                }
                if (adLoaderDetailObj.has(KEY_TIME_TO_SERVE)) {
                    val timeToServe = adLoaderDetailObj.getLong(KEY_TIME_TO_SERVE)
                    loader.timeToServe = timeToServe
                }
                if (adLoaderDetailObj.has(KEY_SERVE_INDEX)) {
                    val serveIndex = adLoaderDetailObj.getInt(KEY_SERVE_INDEX)
                    loader.serveIndex = serveIndex
                }
                return loader
            } catch (e: JSONException) {
                return null
            }
        }
    }

    /**
     * Milliseconds to wait for a preferred ad; 0 by default, which makes the timeout due as soon
     * as the handler runs it.
     */
    private var timeToServe: Long = 0L
    /**
     * Highest position in tasks that still counts as preferred; by default only the first task is.
     */
    private var serveIndex = 0
    /**
     * Set by the serve timeout. After that, later loads no longer replace displayTask or report
     * again through the comparison path.
     */
    private var timedOut = false
    /**
     * True once consumeAd returns a non-null ad; in that round, tasks that finish loading later
     * are released at once.
     */
    private var adConsumed = false

    private var displayTask: ParallelAdTask? = null
    private val tasks = ArrayList<ParallelAdTask>()
    /**
     * Tasks of the current round that have neither loaded nor failed; insertion order follows
     * tasks.
     */
    private val pendingTasks = LinkedHashSet<ParallelAdTask>()

    /**
     * Handler() binds to the looper of the thread that creates the loader, and the serve timeout
     * runs on that thread.
     */
    private val handler = Handler()

    /**
     * Returns the chosen ad and clears displayTask, so a second call returns null until another
     * task is chosen. The task itself is not released here.
     */
    fun consumeAd(): Any? {
        val task = displayTask
        if (task != null) {
            val adObject = task.getAd()
            Logger2.verbose(TAG, "getAd, moduleAdName: " + moduleAdName.location + ", displayAdTask: " +
                    displayTask + ", adObject: " + adObject)
            val bundle = Bundle()
            bundle.putString("ad_id", task.adId)
            bundle.putString("ad_request_type", ParallelAdTask.KEY_PARALLEL_TYPE)
            bundle.putString("ad_cache_info", ModuleAdCache.getCacheInfo(moduleAdName))
            Tracker.logEvent(AppContext.getContext(), "ad", moduleAdName.trackItem, "consume_ad", bundle)
            adConsumed = adObject != null
            displayTask = null
            return adObject
        }
        return null
    }

    /**
     * Example: for tasks [A, B, C] with serveIndex 1, pending {B, C} gives true and pending {C}
     * gives false. True means a preferred ad may still arrive.
     */
    fun hasServableDemand(): Boolean {
        var hasServable = false
        for (pendingTask in pendingTasks) {
            val pendingTaskIndex = tasks.indexOf(pendingTask)
            if (pendingTaskIndex <= serveIndex) {
                hasServable = true
                break
            }
        }
        return hasServable
    }

    fun loadAd(adCallback: AdEventListener) {
        Logger2.verbose(TAG, "ModuleDisplayAdLoader.loadAd: " + moduleAdName.location + ", timeToServe: " + timeToServe)

        // On timeout the caller is told the round has loaded whatever displayTask holds, so
        // consumeAd can still return null.
        val onServeTimeout = Runnable {
            timedOut = true
            adCallback.onAdLoaded()
        }

        timedOut = false
        adConsumed = false
        // Posted before any load starts, so a callback delivered inside task.loadAd, such as a
        // cached ad's, cancels it as a later one does.
        handler.postDelayed(onServeTimeout, timeToServe)

        // Any ad chosen in the previous round and not consumed is destroyed before the tasks are
        // loaded again.
        displayTask?.release()
        displayTask = null
        pendingTasks.clear()
        pendingTasks.addAll(tasks)

        for (task in tasks) {
            task.loadAd(object : AdEventListener {
                override fun onAdLoaded() {
                    Logger2.verbose(TAG, "ModuleDisplayAdLoader.onAdLoaded, displayAdTask: " + displayTask +
                            ", adTaskCompat: " + task + ", taskOffered: " + adConsumed)
                    pendingTasks.remove(task)

                    // Once an ad has been consumed, any further load in this round is not needed
                    // and is destroyed.
                    if (adConsumed) {
                        task.release()
                        return
                    }

                    if (displayTask == null) {
                        displayTask = task
                    } else {
                        // After the timeout the current choice is kept as it is, and this call
                        // does not notify the caller.
                        if (timedOut) {
                            return
                        }
                        val currentTask = displayTask
                        val newTask = task
                        if (currentTask != null) {
                            // A new ad replaces the current one only when it moves the choice from
                            // a non-preferred position to a preferred one; otherwise the newcomer
                            // is destroyed. Example: serveIndex 0, B at position 1 loads first and
                            // is held, then A at position 0 loads, so B is released and A is
                            // shown.
                            if (tasks.indexOf(currentTask) > serveIndex && tasks.indexOf(newTask) <= serveIndex) {
                                currentTask.release()
                                displayTask = newTask
                            } else {
                                newTask.release()
                            }
                        }
                    }

                    val finalDemand = displayTask
                    if (finalDemand != null) {
                        val index = tasks.indexOf(finalDemand)
                        // A non-preferred choice is reported only once no preferred task is still
                        // pending. A preferred choice, or any choice after the timeout, is
                        // reported at once. Callers can therefore get onAdLoaded more than once in
                        // a round.
                        if (index > serveIndex && !timedOut) {
                            if (!hasServableDemand()) {
                                handler.removeCallbacks(onServeTimeout)
                                adCallback.onAdLoaded()
                            }
                        } else {
                            handler.removeCallbacks(onServeTimeout)
                            adCallback.onAdLoaded()
                        }
                    }
                }

                override fun onAdFailed(error: String?) {
                    Logger2.verbose(TAG, "ModuleDisplayAdLoader.onAdFailed, adTaskCompat: " + task
                            .toString() + ", error: " + error)
                    pendingTasks.remove(task)

                    if (timedOut) {
                        return
                    }

                    // When the last pending task fails, the round ends: loaded if something was
                    // chosen, otherwise failed with this last error.
                    if (pendingTasks.isEmpty()) {
                        handler.removeCallbacks(onServeTimeout)
                        if (displayTask != null) {
                            adCallback.onAdLoaded()
                        } else {
                            adCallback.onAdFailed(error)
                        }
                    } else {
                        // When no preferred task is left, the timeout is dropped. Without a chosen
                        // ad nothing is reported yet; a later non-preferred load reports it, or
                        // the final failure does.
                        if (!hasServableDemand()) {
                            handler.removeCallbacks(onServeTimeout)
                            if (displayTask != null) {
                                adCallback.onAdLoaded()
                            }
                        }
                    }
                }

                override fun onAdReady() {
                    adCallback.onAdReady()
                }

                override fun onAdOpened() {
                    adCallback.onAdOpened()
                }

                override fun onAdClosed() {
                    adCallback.onAdClosed()
                }

                override fun onAdLeftApplication() {
                    adCallback.onAdLeftApplication()
                }

                override fun onAdClicked() {
                    adCallback.onAdClicked()
                }

                override fun onAdImpression() {
                    adCallback.onAdImpression()
                }
            })
        }
    }
}
