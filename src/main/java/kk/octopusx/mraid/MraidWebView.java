/*
 * Hosts MRAID ad markup in a transparent WebView that does not scroll, and exposes a JavaScript
 * object named bridge. Through it the page reads size, position, state and placement, and asks the
 * host to close, expand, resize, open links, add calendar events or save pictures. Ad state lives
 * in the shared BannerAd, and OXBannerView performs the layout actions. The WebViewClient reports
 * onLoaded once on the first finished page, sends an MRAID ready event after every finished page,
 * and refetches GET subresources itself so that configured headers are applied. View and activity
 * work is posted to a main-looper Handler, and results reach the page as javascript: URLs that
 * call mraid.onEvent or mraid.onError.
 */
package kk.octopusx.mraid;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.safedk.android.utils.Logger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

import common.ExpandPropertiesParser;
import common.MraidListener;
import config.SdkConfig;
import model.BannerAd;
import ads.network.AdRequester;
import ads.network.ResponseCallback;

@SuppressWarnings("unused")
public class MraidWebView extends WebView implements MraidConstants {
    /**
     * Extra headers applied to every intercepted request. In this class the map is filled only in
     * the constructor, from the requested-with setting in SdkConfig.
     */
    public Map<String, String> requestHeaders;
    public Handler handler;
    public OXBannerView bannerView;
    /**
     * Stays true until the first onPageFinished, so onLoaded fires only once even if more pages
     * finish later.
     */
    public boolean firstLoad;
    public BannerAd listener;
    public MraidListener mraidListener;
    public final String requestedWithHeader;

    public MraidWebView(Context context, BannerAd listener, OXBannerView bannerView) {
        super(context);
        requestedWithHeader = "X-Requested-With";
        requestHeaders = new HashMap<>();
        firstLoad = true;
        this.listener = listener;
        this.bannerView = bannerView;

        // When the setting is enabled, its value is used for X-Requested-With on intercepted
        // requests. When it is disabled the map stays empty, and interceptRequest then sets that
        // header with a null value.
        SdkConfig.RequestedWithSetting headerSetting = SdkConfig.getInstance().settings.requestedWith;
        if (headerSetting != null && headerSetting.enabled) {
            String str = headerSetting.value;
            requestHeaders.put(requestedWithHeader, str);
        }
        WebSettings settings = getSettings();
        // JavaScript must be on, because both the bridge and the mraid callbacks run as script.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE skips the WebView's HTTP cache, while the app cache gets 8 * 1024 * 1024 =
        // 8,388,608 bytes under the app's cache directory.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        settings.setAppCachePath(getContext().getCacheDir().getAbsolutePath());
        firstLoad = true;

        setWebViewClient(new WebViewClient() {
            @Override
            public final void onPageFinished(WebView webView, String url) {
                // onLoaded is reported only for the first finished page, while the ready event
                // below is sent after every finished page.
                if (isFirstLoad(MraidWebView.this)) {
                    if (getMraidListener(MraidWebView.this) != null) {
                        getMraidListener(MraidWebView.this).onLoaded();
                    }
                    clearFirstLoad(MraidWebView.this);
                }

                MraidWebView.this.notifyEvent(MraidConstants.Event.ready.name());
            }

            @SuppressWarnings("deprecation")
            @Override
            public final WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
                // This older callback carries no method or headers, so the fetch goes out with
                // only the configured headers.
                return interceptRequest(url, null);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
                // Only a GET is fetched here; the WebView sends other methods itself, with
                // their body.
                if (!"GET".equalsIgnoreCase(request.getMethod())) {
                    return null;
                }
                return interceptRequest(request.getUrl().toString(), request.getRequestHeaders());
            }

            @Override
            public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Every navigation goes to openUrl, which starts an external viewer. Returning
                // true stops the WebView from loading the URL itself.
                openUrl(MraidWebView.this, url);
                return true;
            }

            // Fetches the URL with HttpURLConnection, wrapped by Firebase Performance
            // instrumentation, and hands the body to the WebView. Returning null for any status
            // other than 200, or on any exception, makes the WebView load the resource itself.
            private WebResourceResponse interceptRequest(String url, Map<String, String> headers) {
                HttpURLConnection huc = null;
                try {
                    huc = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
                    // Connecting and reading each time out after 5000 ms.
                    huc.setReadTimeout(5000);
                    huc.setConnectTimeout(5000);
                    huc.setRequestMethod("GET");
                    if (headers != null && headers.size() > 0) {
                        for (Map.Entry<String, String> e : headers.entrySet()) {
                            // The page's own X-Requested-With is dropped here, so the configured
                            // value below is the only source for that header.
                            if (!requestedWithHeader.equalsIgnoreCase(e.getKey())) {
                                huc.setRequestProperty(e.getKey(), e.getValue());
                            }
                        }
                    }
                    for (Map.Entry<String, String> stringStringEntry : getRequestHeaders(MraidWebView.this).entrySet()) {
                        huc.setRequestProperty(stringStringEntry.getKey(), stringStringEntry.getValue());
                    }
                    // If the config supplied no value, the header is set with a null value.
                    if (huc.getRequestProperty(requestedWithHeader) == null) {
                        huc.setRequestProperty(requestedWithHeader, null);
                    }
                    huc.connect();
                    String encoding;
                    String mimeType;
                    if (huc.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        huc.disconnect();
                        return null;
                    } else {
                        InputStream inputStream = huc.getInputStream();
                        // The body is read directly from the connection, so a gzip-encoded body is
                        // unwrapped here before the WebView sees it.
                        if ("gzip".equalsIgnoreCase(huc.getHeaderField("Content-Encoding"))) {
                            inputStream = new GZIPInputStream(inputStream);
                        }
                        mimeType = huc.getHeaderField("Content-Type");
                        encoding = null;
                        // For example, Content-Type text/html; charset="ISO-8859-1" yields the
                        // charset ISO-8859-1 once the quotes are stripped, and the MIME type
                        // text/html. Without a ';' the header is used whole as the MIME type, and
                        // the encoding falls back to utf-8.
                        if (mimeType != null && mimeType.contains(";")) {
                            for (String param : mimeType.split(";")) {
                                param = param.trim();
                                if (param.toLowerCase(Locale.US).startsWith("charset=")) {
                                    encoding = param.substring(8).replace("\"", "").trim();
                                }
                            }
                            mimeType = mimeType.split(";")[0];
                        }
                        if (encoding == null || encoding.isEmpty()) {
                            encoding = "utf-8";
                        }
                        // The WebView consumes this stream after the method returns, so the
                        // connection is left open on this path.
                        return new WebResourceResponse(mimeType, encoding, inputStream);
                    }
                } catch (Exception e) {
                    if (huc != null) {
                        huc.disconnect();
                    }
                    return null;
                }
            }
        });

        setWebChromeClient(new WebChromeClient() {
            @Override
            public final void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
            }
        });

        // A transparent background lets the host layout show through. Scrolling is also blocked by
        // the scrollTo and overScrollBy overrides below.
        setBackgroundColor(Color.TRANSPARENT);
        setScrollContainer(false);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Page script reaches JsBridge as window.bridge; only its @JavascriptInterface methods are
        // callable.
        addJavascriptInterface(new JsBridge(), "bridge");
    }


    @Override
    public void scrollTo(int x, int y) {
        // Disallow scrolling.
        super.scrollTo(0, 0);
    }

    @Override
    public boolean overScrollBy(int deltaX,
                                int deltaY,
                                int scrollX,
                                int scrollY,
                                int scrollRangeX,
                                int scrollRangeY,
                                int maxOverScrollX,
                                int maxOverScrollY,
                                boolean isTouchEvent) {
        // disallow overscroll.
        return false;
    }

    public void setMraidListener(MraidListener callback) {
        mraidListener = callback;
    }

    /**
     * Calls mraid.onError with the message and the error event name. For example,
     * notifyError("data error") loads mraid.onError('data error','error').
     */
    public final void notifyError(String msg) {
        evaluateScript("mraid.onError('" + msg + "','" + MraidConstants.Event.error.name() + "');");
    }

    public final void notifyEvent(String event) {
        evaluateScript("mraid.onEvent('" + event + "');");
    }

    /**
     * Script runs by loading a javascript: URL, posted to the main looper so bridge methods on
     * background threads can call this. For example, notifyEvent("ready") loads
     * javascript:mraid.onEvent('ready');.
     */
    public final void evaluateScript(String str) {
        final String url = "javascript:".concat(String.valueOf(str));
        postToUi(new Runnable() {
            @Override
            public final void run() {
                loadUrl(url);
            }
        });
    }

    /**
     * Divides a pixel value by the system density and rounds to the nearest integer; for example,
     * 1080 px at density 3.0 gives 360.
     */
    public static int dpToPx(float dp) {
        float f = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp / f + .5f);
    }

    /**
     * Null runnables are ignored. The Handler is created lazily on the main looper and reused
     * after that.
     */
    private void postToUi(final Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(runnable);
    }

    /**
     * Page JavaScript calls these methods on a WebView background thread, not the main thread.
     * Calendar, picture and link work is posted to the main looper, while close, expand and resize
     * go straight to OXBannerView.
     */
    public final class JsBridge {
        @SuppressWarnings("unused")
        @JavascriptInterface
        public final void close() {
            getBannerView(MraidWebView.this).close();
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public final void createCalendarEvent(String eventJSON) {
            // Without WRITE_CALENDAR, the page gets mraid.onError and nothing is opened. The start
            // and end values must match yyyy-MM-dd'T'HH:mmZ with an offset such as +0200; a
            // seconds field makes parsing throw and reports "data error".
            int hasPerm = getContext().checkCallingOrSelfPermission(Manifest.permission.WRITE_CALENDAR);
            if (hasPerm == PackageManager.PERMISSION_GRANTED) {
                try {
                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ");
                    JSONObject jo = new JSONObject(eventJSON);
                    final Intent intent = new Intent(Intent.ACTION_EDIT);
                    intent.setType("vnd.android.cursor.item/event");
                    if (jo.has("start")) {
                        long date = format.parse(jo.getString("start")).getTime();
                        intent.putExtra("beginTime", date);
                    }
                    if (jo.has("end")) {
                        long date = format.parse(jo.getString("end")).getTime();
                        intent.putExtra("endTime", date);
                    }
                    // The JSON description goes into the title extra, and the JSON summary goes
                    // into the description extra.
                    if (jo.has("description")) {
                        intent.putExtra("title", jo.getString("description"));
                    }
                    if (jo.has("summary")) {
                        intent.putExtra("description", jo.getString("summary"));
                    }
                    if (jo.has("location")) {
                        intent.putExtra("eventLocation", jo.getString("location"));
                    }
                    // Posted to the main looper. The edit screen starts only if some activity
                    // resolves the intent, and a context that is not an Activity needs
                    // FLAG_ACTIVITY_NEW_TASK to start one.
                    runOnUi(MraidWebView.this, new Runnable() {
                        public final void run() {
                            try {
                                if (canResolveIntent(MraidWebView.this, intent)) {
                                    if (!(getContext() instanceof Activity)) {
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }
                                    startActivityWithLog(getContext(), intent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                } catch (JSONException | ParseException je) {
                    notifyError("data error");
                }
            } else {
                notifyError("calendar permission not granted");
            }
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public final void expand(String url, String properties) {
            // The properties JSON is parsed by ExpandPropertiesParser before OXBannerView acts on
            // it.
            getBannerView(MraidWebView.this).expand(url, ExpandPropertiesParser.parse(properties));
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public final String getCurrentPosition() {
            final int[] loc = new int[2];
            // In the Resized state, the position is taken from this view's margins, which requires
            // RelativeLayout.LayoutParams or the cast throws. Otherwise it is the on-screen
            // location.
            if (getListener(MraidWebView.this).state == MraidConstants.State.Resized) {
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) getLayoutParams();
                loc[0] = param.leftMargin;
                loc[1] = param.topMargin;
            } else {
                getLocationOnScreen(loc);
            }
            Formatter formatter = new Formatter(Locale.US);
            // Every value goes through dpToPx; for example, a 960x150 px view at density 3.0
            // reports width:320,height:50.
            formatter.format("{x:%d,y:%d,width:%d,height:%d}", dpToPx(loc[0]), dpToPx(loc[1]), dpToPx(getWidth()), dpToPx(getHeight()));
            String result = formatter.toString();
            formatter.close();
            return result;
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public final String getDefaultPosition() {
            int x, y, w, h;
            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            // Interstitials report 0,0 with the full display size. Other placements report the
            // banner view's on-screen location and its own size, all passed through dpToPx.
            x = y = 0;
            w = dpToPx(metrics.widthPixels);
            h = dpToPx(metrics.heightPixels);

            float bw = getBannerView(MraidWebView.this).getWidth();
            float bh = getBannerView(MraidWebView.this).getHeight();

            int bannerWidth = dpToPx(bw);
            int bannerHeight = dpToPx(bh);

            int[] location = new int[2];
            getBannerView(MraidWebView.this).getLocationOnScreen(location);

            x = dpToPx(location[0]);
            y = dpToPx(location[1]);

            if (getListener(MraidWebView.this).placementType == MraidConstants.PlacementType.interstitial) {
                x = 0;
                y = 0;
            } else {
                w = bannerWidth;
                h = bannerHeight;
            }

            Formatter formatter = new Formatter(Locale.US);
            formatter.format("{x:%d,y:%d,width:%d,height:%d}", x, y, w, h);
            String result = formatter.toString();
            formatter.close();
            return result;
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public final String getMaxSize() {
            int width, height;
            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            width = dpToPx(metrics.widthPixels);
            height = dpToPx(metrics.heightPixels);
            // Inline placements are bounded by the banner's root view; every other placement gets
            // the whole display.
            if (getListener(MraidWebView.this).placementType == MraidConstants.PlacementType.inline) {
                View v = getBannerView(MraidWebView.this).getRootView();
                width = dpToPx(v.getWidth());
                height = dpToPx(v.getHeight());
            }

            Formatter formatter = new Formatter(Locale.US);
            formatter.format("{width:%d,height:%d}", width, height);
            String result = formatter.toString();
            formatter.close();
            return result;
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public final String getPlacementType() {
            return getListener(MraidWebView.this).placementType.name();
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public final String getScreenSize() {
            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            Formatter formatter = new Formatter(Locale.US);
            // Unlike the other size getters, these are raw pixel counts with no dpToPx step, so a
            // 1080x1920 px display reports {width:1080,height:1920}.
            formatter.format("{width:%d,height:%d}", metrics.widthPixels, metrics.heightPixels);
            String result = formatter.toString();
            formatter.close();
            return result;
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public final String getState() {
            // Lower-cases the enum name, so Resized is reported as resized.
            return getListener(MraidWebView.this).state.name().toLowerCase();
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public final boolean isViewable() {
            // View.isShown is true only when this view and all its ancestors are visible and it is
            // attached to a window. It does not check whether the view is on screen or covered.
            return isShown();
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public final void open(String url) {
            openUrl(MraidWebView.this, url);
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public final void playVideo(String url) {
            // Video is not played in place; the URL goes to openUrl like any other link.
            openUrl(MraidWebView.this, url);
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public final void resize(String properties) {
            // The properties JSON is parsed by ResizePropertiesParser before OXBannerView applies
            // it.
            getBannerView(MraidWebView.this).resize(ResizePropertiesParser.parse(properties));
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public final void storePicture(final String url) {
            // The image is downloaded through AdRequester first. Only on success is
            // WRITE_EXTERNAL_STORAGE checked and the bitmap inserted into MediaStore on the main
            // looper. A null or empty result reports "store failed!"; otherwise the media scanner
            // is asked to index the returned URI string.
            AdRequester.getInstance().loadBitmap(url, new ResponseCallback() {
                @Override
                public void onSuccess(Object object) {
                    final Bitmap bitmap = (Bitmap) object;
                    runOnUi(MraidWebView.this, new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int hasPerm = getContext().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                if (hasPerm == PackageManager.PERMISSION_GRANTED) {
                                    String rs = MediaStore.Images.Media.insertImage(getContext().getContentResolver(), bitmap, "AdImage", "Image created by rich media ad.");
                                    if (TextUtils.isEmpty(rs)) {
                                        notifyError("store failed!");
                                    } else {
                                        MediaScannerConnection.scanFile(getContext(), new String[]{rs}, null, null);
                                    }
                                } else {
                                    notifyError("storage permission not granted");
                                }
                            } catch (Exception ex) {
                                notifyError("store failed!");
                            }
                        }
                    });
                }

                @Override
                public void onError(int errCode, String errMsg) {
                }
            });
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public final boolean supportFeature(String feature) {
            // sms, tel, calendar and storePicture each count as supported only when their matching
            // permission is granted; any other name returns false. feature must not be null.
            boolean sup = false;
            if (feature.equals(MraidConstants.Feature.sms.name())) {
                int hasPerm = getContext().checkCallingOrSelfPermission(Manifest.permission.SEND_SMS);
                sup = (hasPerm == PackageManager.PERMISSION_GRANTED);
            } else if (feature.equals(MraidConstants.Feature.tel.name())) {
                int hasPerm = getContext().checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE);
                sup = (hasPerm == PackageManager.PERMISSION_GRANTED);
            } else if (feature.equals(MraidConstants.Feature.calendar.name())) {
                int hasPerm = getContext().checkCallingOrSelfPermission(Manifest.permission.WRITE_CALENDAR);
                sup = (hasPerm == PackageManager.PERMISSION_GRANTED);
            } else if (feature.equals(MraidConstants.Feature.storePicture.name())) {
                int hasPerm = getContext().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                sup = (hasPerm == PackageManager.PERMISSION_GRANTED);
            } else if (feature.equals(MraidConstants.Feature.inlineVideo.name())) {
            }

            return sup;
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public final void useCustomClose(boolean al) {
            // Stored on the shared BannerAd; MraidDialog.showCloseButton reads this flag whenever
            // it is called.
            getListener(MraidWebView.this).useCustomClose = al;
        }
    }

    public static boolean isFirstLoad(MraidWebView adWebView) {
        return adWebView.firstLoad;
    }

    public static void runOnUi(MraidWebView webView, Runnable callback) {
        webView.postToUi(callback);
    }

    /**
     * Runs on the main looper. It reports the click to the MraidListener before checking for a
     * handler, so the click is reported even when nothing can open the URL. Any exception, such as
     * one from a null url, is printed and dropped.
     */
    public static void openUrl(final MraidWebView webView, final String url) {
        webView.postToUi(new Runnable() {
            @Override
            public void run() {
                try {
                    // file:// links are opened as http:// links
                    Uri uri = Uri.parse(url.toLowerCase().startsWith("file://") ? "http://" + url.substring(7) : url);
                    if (getMraidListener(webView) != null) {
                        getMraidListener(webView).onClicked();
                    }
                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    if (canResolveIntent(webView, intent)) {
                        if (!(webView.getContext() instanceof Activity)) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        startActivityWithLog(webView.getContext(), intent);


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public static boolean canResolveIntent(MraidWebView adWebView, Intent intent) {
        PackageManager packageManager = adWebView.getContext().getPackageManager();
        // Only activities that match with MATCH_DEFAULT_ONLY count, which are the ones
        // startActivity can pick for an implicit intent. An empty list means no viewer is started.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list != null && !list.isEmpty();
    }

    public static Map<String, String> getRequestHeaders(MraidWebView adWebView) {
        return adWebView.requestHeaders;
    }

    public static OXBannerView getBannerView(MraidWebView adWebView) {
        return adWebView.bannerView;
    }

    public static BannerAd getListener(MraidWebView adWebView) {
        return adWebView.listener;
    }

    public static MraidListener getMraidListener(MraidWebView adWebView) {
        return adWebView.mraidListener;
    }

    /**
     * Always returns false, which is the new value of firstLoad.
     */
    public static boolean clearFirstLoad(MraidWebView adWebView) {
        adWebView.firstLoad = false;
        return false;
    }

    static void startActivityWithLog(Context context, Intent intent) {
        // Logs a fixed call-trace line first. A null intent is skipped after the log line is
        // written.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
