/*
 * Keeps process-wide ad settings in one object; each value has a private setter, so it changes
 * only through the @JvmStatic set methods, which Java callers reach as static calls.
 */
package googlead

import com.google.android.gms.ads.OnPaidEventListener

/**
 * App settings for the Google ad client: name, package, version, icon, whether ads are on, and the
 * listener every paid event goes to.
 */
object AdInline {
    /**
     * Stays null, like the other fields at 0 or null, until its setter is called.
     */
    var appName: String? = null
        private set
    var packageName: String? = null
        private set
    var versionCode: Int = 0
        private set
    var versionName: String? = null
        private set
    var appIcon: Int = 0
        private set
    var placementsEnabled: Boolean = true
        private set
    /**
     * InlineAdClient.start reads this and skips SDK start-up when it is false, so it must be set
     * before that call; it starts true.
     */
    var adEnable: Boolean = true
        private set
    var paidEventListener: OnPaidEventListener? = null
        private set

    @JvmStatic
    fun setAppName(name: String?) {
        appName = name
    }

    @JvmStatic
    fun setAppInfo(packageName: String?, versionCode: Int, versionName: String?) {
        this.packageName = packageName
        this.versionCode = versionCode
        this.versionName = versionName
    }

    @JvmStatic
    fun setAppIcon(iconRes: Int) {
        appIcon = iconRes
    }

    @JvmStatic
    fun setPlacementsEnabled(enabled: Boolean) {
        placementsEnabled = enabled
    }

    @JvmStatic
    fun setAdEnable(enabled: Boolean) {
        adEnable = enabled
    }

    @JvmStatic
    fun setPaidEventListener(listener: OnPaidEventListener?) {
        paidEventListener = listener
    }
}
