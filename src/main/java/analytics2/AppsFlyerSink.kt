/*
 * Forwards an analytics event to AppsFlyer: the bundle's entries are copied into a map and sent
 * with the event name through AppsFlyerLib, and the request's success or error is written to the
 * debug log. Any exception thrown along the way is printed and passed to CrashReporter instead of
 * reaching the caller.
 */
package analytics2

import android.os.Bundle
import android.text.TextUtils
import com.appsflyer.AppsFlyerLib
import com.appsflyer.attribution.AppsFlyerRequestListener
import com.game.paint.GameApplication
import com.game.paint.utils.LogUtils
import java.util.HashMap

class AppsFlyerSink : EventListener {
    override fun onEvent(event: String, bundle: Bundle?) {
        try {
            val devKey = "YOUR_APPSFLYER_DEV_KEY"
            // An empty dev key ends the call before anything is sent.
            if (TextUtils.isEmpty(devKey)) return
            
            val appsflyer = AppsFlyerLib.getInstance()
            // Convert Bundle to Map for AppsFlyer
            val eventValues = HashMap<String, Any>()
            // A null bundle yields an empty map, and keys whose value is null are left out.
            bundle?.let { b ->
                b.keySet()?.forEach { key ->
                    b.get(key)?.let {
                        eventValues[key] = it
                    }
                }
            }
            
            appsflyer.logEvent(GameApplication.getAppContext(), event, eventValues, object : AppsFlyerRequestListener {
                override fun onSuccess() {
                    LogUtils.logDebug("tag_tracking", "trackEvent onSuccess")
                }
                override fun onError(error: Int, msg: String) {
                     LogUtils.logDebug("tag_tracking", "trackEvent onError $error, $msg")
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            CrashReporter.reportException(e)
        }
    }
}
