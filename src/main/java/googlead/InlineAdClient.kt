package googlead

import android.content.Context
import com.google.android.gms.ads.MobileAds
import googlesdk.SdkInitializer

/** Starts the Google Mobile Ads SDK with the AdInline settings; AdMob units load once it is up. */
object InlineAdClient {
    @JvmStatic
    fun start(context: Context) {
        if (!AdInline.adEnable) {
            return
        }
        MobileAds.initialize(context.applicationContext) {
            SdkInitializer.setInitialized(true)
        }
    }
}
