/*
 * Runnable that reads the system's default WebView user agent for the stored Context and writes it
 * into the AdRequester. If the lookup throws any exception, the error is logged and the requester
 * keeps its previous value.
 */
package ads.network;

import android.content.Context;
import android.util.Log;
import android.webkit.WebSettings;

public final class UserAgentTask implements Runnable {
    public final Context context;
    public final AdRequester requester;

    public UserAgentTask(AdRequester adRequester, Context context) {
    this.requester = adRequester;
    this.context = context;
}

    @Override
    public final void run() {
        try {
            AdRequester.setUserAgent(this.requester, WebSettings.getDefaultUserAgent(this.context));
        } catch (Exception e) {
            Log.e(AdRequester.TAG, "init user agent exception: " + e.toString());
        }

    }
}
