/*
 * Opens outside destinations from a Context: an app store listing with a tracking referrer, a web
 * page shown inside one specific external package, or a plain browser. Each opener tries a
 * targeted intent first and, when starting it throws, retries with a broader intent; openWebPage
 * falls back to openBrowser, and the store and browser paths end with a short toast. All launches
 * go through startActivitySafely, which lets start failures propagate so these fallbacks can run.
 */
package app.util2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.safedk.android.utils.Logger;

import com.game.paint.utils.ToastUtils;

public class LaunchHelper {

    public static final String ACTION_WEBPAGE = "com.qisi.launch.webpage.from.external";
    public static final String EXTRA_PAGE_TITLE = "page_title";
    public static final String EXTRA_PAGE_URL = "page_url";
    public static final String EXTRA_SOURCE = "key_source";
    public static final String SOURCE_GAMECENTER = "gamecenter";
    public static final String SOURCE_THEME = "theme";

    public static Uri buildMarketUri(String packageName, String referrer, String utmTerm) {
        // Empty arguments get fixed defaults, so buildMarketUri(null, null, null) still yields a
        // complete listing link.
        String pkg = TextUtils.isEmpty(packageName) ? "com.emoji.ikeyboard" : packageName;
        String ref = TextUtils.isEmpty(referrer) ? "elrotix" : referrer;
        String term = TextUtils.isEmpty(utmTerm) ? "elrotix" : utmTerm;
        StringBuffer sb = new StringBuffer();
        sb.append("https://play.google.com/store/apps/details?id=");
        sb.append(pkg);
        sb.append("&");
        sb.append("referrer=");
        // The referrer value is percent-encoded as a whole (%3D for '=', %26 for '&') so it stays
        // one query parameter; for referrer "x" and term "y" it reads
        // referrer=utm_source%3Dx%26utm_medium%3Dcpc%26utm_term%3Dy. The referrer and term
        // themselves are inserted unencoded.
        sb.append("utm_source%3D");
        sb.append(ref);
        sb.append("%26");
        sb.append("utm_medium%3Dcpc%26");
        sb.append("utm_term%3D");
        sb.append(term);
        return Uri.parse(sb.toString());
    }

    public static void openMarket(Context context, String packageName, String referrer, String utmTerm) {
        Intent intent = new Intent();
        Uri uri = buildMarketUri(packageName, referrer, utmTerm);
        try {
            intent.setAction("android.intent.action.VIEW");
            intent.setData(uri);
            intent.setPackage("com.android.vending");
            intent.setFlags(268435456);
            startActivitySafely(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
            // The retry reuses the same intent, clearing its package so any app that handles the
            // link may open it.
            try {
                intent.setData(uri);
                intent.addCategory("android.intent.category.DEFAULT");
                intent.addCategory("android.intent.category.BROWSABLE");
                intent.setFlags(268468224);
                intent.setPackage(null);
                startActivitySafely(context, intent);
            } catch (Exception e2) {
                ToastUtils.makeText(context, "No Market", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static void openMarketForTheme(Context context, String packageName) {
        // The referrer becomes "theme via " plus the caller's package name, with "gamecenter" as
        // the term.
        openMarket(context, packageName, "theme via " + context.getPackageName(), SOURCE_GAMECENTER);
    }

    public static void openWebPage(Context context, String url) {
        Intent intent = new Intent(ACTION_WEBPAGE);
        intent.putExtra(EXTRA_SOURCE, SOURCE_THEME);
        intent.putExtra(EXTRA_PAGE_TITLE, "activity");
        intent.putExtra(EXTRA_PAGE_URL, url);
        // This intent is tied to one package, so if that package cannot take it the start throws
        // and openBrowser takes over with the same URL.
        intent.setPackage("com.qisiemoji.inputmethod");
        try {
            startActivitySafely(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
            openBrowser(context, url);
        }
    }

    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent("android.intent.action.VIEW");
        try {
            intent.setData(Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivitySafely(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                intent.setData(Uri.parse(url));
                intent.setPackage(null);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivitySafely(context, intent);
            } catch (Exception e2) {
                ToastUtils.makeText(context, "No Browser", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");

        // A null intent is ignored, but a start failure on a real intent is left to the caller,
        // which is where the fallbacks live.
        if (intent == null) {
            return;
        }

        context.startActivity(intent);
    }
}
