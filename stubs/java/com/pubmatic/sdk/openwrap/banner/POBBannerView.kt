// Stand-in for PubMatic OpenWrap (com.pubmatic.sdk), not served here: only the members the app calls.
package com.pubmatic.sdk.openwrap.banner

import android.content.Context
import android.widget.FrameLayout

class POBBannerView(context: Context) : FrameLayout(context) {
    fun destroy() {
        removeAllViews()
    }
}
