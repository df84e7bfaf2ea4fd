/*
 * Decides whether the device should be treated as low-end and reports a RAM bucket to analytics.
 * It does this by reading the CPU name from /proc/cpuinfo, matching Build.DEVICE against two name
 * lists, comparing the tile size and heap limit, and reading total RAM and a stored preference.
 * The checks run in a fixed order. Each one can only set GameApplication's flags to true, except
 * the preference, which overwrites the foreground flag with its stored value. The RAM bucket is
 * stored as a Firebase user property and also sent as an AnalyticsHub event.
 */
package com.game.paint

import analytics2.AnalyticsHub
import analytics2.CrashReporter
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import com.game.paint.utils.LogUtils
import com.game.paint.utils.MiscPrefs
import com.game.paint.view.PaintingTaskView
import com.google.firebase.analytics.FirebaseAnalytics
import java.io.BufferedReader
import java.io.InputStreamReader

class DeviceTierDetector {

    companion object {
        const val TAG = "DeviceDelegate"
        /**
         * Needs the application context for the tile size, the ActivityManager, the preferences
         * and Firebase.
         */
        fun applyDeviceTier(app: GameApplication) {
            // get cpu info
            val arrayOfTwoBigCores =
                arrayListOf(
                    "Cortex-A53",
                    "Kryo 260",
                    "Cortex-A55",
                    "Cortex-A75",
                    "Kryo 460"
                )
            // Only consulted later, and only when total RAM is at most 1.0 and the SDK flag is
            // still false.
            val lowDevices = arrayListOf(
                "HWDRA-MG",
                "HWBG2",
                "Multilaser_E",
                "Multilaser_E_Lite",
                "ML-JI22-M7SQC_Plus",
                "ML-JI07-M7S-LITE",
                "pettyl",
                "j4corelte",
                "tiare",
                "mmh6lm",
                "A7_WF",
                "fortuna3gdtv",
                "fortunalte",
                "titan_udstv"
            )

            // Stays empty if the process fails or no line matches, and then no core name below can
            // match.
            var result = ""
            var cpuProcess: Process? = null
            try {
                val process =
                    Runtime.getRuntime().exec("cat /proc/cpuinfo")
                cpuProcess = process
                // Takes the first line starting with "Processor" or "model name" and keeps the
                // part after the first colon, trimmed. For example, "Processor : AArch64 Processor
                // rev 4" gives "AArch64 Processor rev 4".
                BufferedReader(
                    InputStreamReader(process.inputStream, Charsets.UTF_8), 8192
                ).use { reader ->
                    result = reader.lineSequence()
                        .find { it.startsWith("Processor") || it.startsWith("model name") }
                        ?.split(":")
                        ?.getOrNull(1)
                        ?.trim() ?: ""
                }
            } catch (ignored: Exception) {
            } finally {
                // Destroying the process in finally releases it even when reading throws.
                cpuProcess?.destroy()
            }

            var processor: String = result
            // devices whose CPU matches one of these cores are flagged
            var prepared = false
            for (beta_device in arrayOfTwoBigCores) {
                // This is a substring match, so a processor string only needs to contain a core
                // name anywhere in it.
                if (processor.contains(beta_device)) {
                    prepared = true
                    break
                }
            }
            if (prepared) {
                GameApplication.setAppForeground(true)
            }

            for (deviceName in arrayListOf(
                "HWDRA-MG", "HWBG2", "pokerp", "pettyl", "ali", "ali_n", "fiji",
                "aljeter", "jeter", "aljeter_n", "channel", "albus", "potter", "potter_nt", "potter_n", "sanders",
                "sanders_n", "sanders_nt", "montana", "montana_n", "titan_udstv", "titan_umts", "titan_umtsds",
                "falcon_cdma", "falcon_umts", "falcon_umtsds", "addison", "ahannah", "hannah", "rhannah", "VLE5",
                "VLE5A", "tiare", "NE1", "Multilaser_E", "Multilaser_E_Lite", "ML-TI-MS40G", "j4corelte",
                "fortuna3g", "fortuna3gdtv", "fortunalte", "fortunave3g", "grandprimevelteltn", "grandprimeve3g",
                "grandprimeve3gdtv", "bali", "IRM_sprout", "blackjack", "B130DL", "B131DL", "Z6252", "Z6251", "AKT",
                "Apollo_8_4G_TMO", "austin", "ellis", "M0176_ND", "DKT", "SV55216", "Jupiter", "Bangkok_TF",
                "tonga", "Stratus_C7"
            )) {
                // A case-insensitive match on the device codename sets both flags and stops at the
                // first hit.
                if (deviceName.equals(Build.DEVICE, ignoreCase = true)) {
                    GameApplication.setAppForeground(true)
                    GameApplication.setSdkReady(true)
                    break
                }
            }
            var memory = "NaN"
            try {
                val sizeLimit = PaintingTaskView.computeTileSize(app)
                // maxMemory is in bytes. The two divisions below turn it into MB, so 402653184
                // bytes gives 384 and still passes the check.
                val maxSize: Long = Runtime.getRuntime().maxMemory()
                // small size limit with a heap of at most 384 MB, or one hardcoded model
                if ( (sizeLimit <= 770 && (maxSize / 1024L / 1024L) <= 384) || Build.MODEL == "SM-T510" ) {
                    GameApplication.setAppForeground(true)
                }
                val activityManager = app.getSystemService(
                    Context.ACTIVITY_SERVICE
                ) as? ActivityManager
                if (activityManager != null) {
                    // 运存大小
                    val info = ActivityManager.MemoryInfo()
                    activityManager.getMemoryInfo(info)
                    val totalMem = info.totalMem // byte

                    // The scale is total RAM in GiB. For example, 2147483648 bytes divides down to
                    // 2.0.
                    GameApplication.setScale(totalMem.toFloat() / 1024.toFloat() / 1024.toFloat() / 1024.toFloat())
                    LogUtils.logDebug(TAG, "totalMem ${GameApplication.getScale()}")

                    if (GameApplication.getScale() < 1.5) {
                        GameApplication.setAppForeground(true)
                    }
                    val prefs: MiscPrefs = MiscPrefs
                    // Runs after every automatic check, so when the key exists the stored value
                    // wins, even if it is false.
                    if (prefs.hasKey("PalGames_prefForceLowDevice")) {
                        GameApplication.setAppForeground(
                            prefs.getBoolean(
                                app,
                                "PalGames_prefForceLowDevice"
                            )
                        )
                    }

                    // case 1: 1G Memory
                    if (GameApplication.getScale() <= 1.0f && !GameApplication.isSdkReady()) {
                        for (deviceName in lowDevices) {
                            if (deviceName.equals(Build.DEVICE, ignoreCase = true)) {
                                GameApplication.setSdkReady(true)
                                // Returning here skips the grouping and both analytics calls, so
                                // no Mem_ event is sent for these devices.
                                return
                            }
                        }
                    }
                    val f = GameApplication.getScale()
                    var group = "NaN"
                    // The bounds are inclusive except for the "4G" step, which uses a strict
                    // bound. A scale of 3.2 gives "3_5G", and exactly 4.0 falls through to "5G".
                    if (f <= 1.0f) {
                        group = "1G"
                    } else if (f <= 1.5) {
                        group = "1_5G"
                    } else if (f <= 2.0f) {
                        group = "2G"
                    } else if (f <= 2.5) {
                        group = "2_5G"
                    } else if (f <= 3.0f) {
                        group = "3G"
                    } else if (f <= 3.5) {
                        group = "3_5G"
                    } else if (f < 4.0f) {
                        group = "4G"
                    } else if (f <= 5.0f) {
                        group = "5G"
                    } else {
                        group = "BigThan5G"
                    }
                    memory = group
                }
            } catch (e: Exception) {
                // Any exception is reported and the bucket falls back to "NaN". The bucket also
                // stays "NaN" when no ActivityManager is returned.
                CrashReporter.reportException(e)
                memory = "NaN"
            }
            val analytics = FirebaseAnalytics
                .getInstance(app)

            analytics.setUserProperty("totalMemory", memory)
            // The event name carries the bucket, for example "Mem_2G" or "Mem_NaN".
            AnalyticsHub.onEvent("Mem_$memory", null)
        }
    }
}
