/*
 * Sends ad requests and plain downloads over HTTP and reports each outcome through a
 * ResponseCallback. postAdRequest turns an AdRequest2 into JSON, POSTs it, and passes a 200
 * response to parseAdResponse, which reads the JSON envelope and builds a BannerAd, NativeAd2 or
 * VideoAd. fetchText and loadBitmap GET a URL and deliver either text or a decoded Bitmap. These
 * three run on the pool from getExecutor, so their callbacks fire on a pool thread rather than the
 * caller's thread, and they send the userAgent field as the User-Agent header. Every connection
 * here uses 5000 ms connect and read timeouts and is disconnected in a finally block.
 */
package ads.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import codec.AdRequestJson;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import errors.AdErrorCode;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import model.AdContent;
import model.BannerAd;
import model.NativeAd2;
import model.VideoAd;

import org.json.JSONException;
import org.json.JSONObject;

import request.AdRequest2;

public class AdRequester {
    public static final String TAG = "ng.a";
    /**
     * Shared object that getInstance creates on its first call and returns on every later call.
     */
    public static AdRequester instance = null;
    public Context context;
    /**
     * Created on the first call to getExecutor; every later request reuses it.
     */
    public ScheduledExecutorService executor;
    /**
     * Sent as the User-Agent header by the three asynchronous request methods. UserAgentTask fills
     * it in through setUserAgent.
     */
    public String userAgent;

    public static String readInputStream(InputStream inputStream) throws IOException {
        return readText(inputStream);
    }

    public static String buildUrl(String url, RequestParams requestParams) {
        if (!TextUtils.isEmpty(url)) {
            StringBuilder sb = new StringBuilder(url);
            if (requestParams != null) {
                String query = requestParams.toQuery();
                if (!TextUtils.isEmpty(query)) {
                    sb.append("?");
                    sb.append(query);
                }
            }
            return sb.toString();
        }
        throw new IllegalArgumentException("url is null");
    }

    /**
     * Synchronous GET on the calling thread, with no User-Agent header. Any status other than 200
     * throws an IOException, for example "HTTP error code: 404". It returns null when the
     * connection gives no input stream. The finally block closes the stream and disconnects even
     * when it throws.
     */
    public static String fetchUrl(URL url) throws IOException {
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        try {
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            connection.setReadTimeout(5000);
            connection.setConnectTimeout(5000);
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            connection.connect();
            int responseCode = connection.getResponseCode();
            if (responseCode != 200) {
                throw new IOException("HTTP error code: ".concat(String.valueOf(responseCode)));
            }
            inputStream = connection.getInputStream();
            String text = null;
            if (inputStream != null) {
                text = readText(inputStream);
            }
            return text;
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Static accessor that the anonymous runnables below use to read this instance's user agent.
     */
    public static String getUserAgent(AdRequester adRequester) {
        return adRequester.userAgent;
    }

    /**
     * Stores the value on the given requester and returns that same value.
     */
    public static String setUserAgent(AdRequester adRequester, String userAgent) {
        adRequester.userAgent = userAgent;
        return userAgent;
    }

    public static AdRequester getInstance() {
        AdRequester current = instance;
        if (current == null) {
            instance = new AdRequester();
        }
        return instance;
    }

    /**
     * Expects a body shaped like {"code", "msg", "data"}. A non-zero code passes the server's own
     * code and msg to onError. Otherwise data.adType chooses the model that is built. A missing
     * required key throws JSONException, which is reported as UNKNOWN "content parse error". A
     * failure while reading the stream is reported as NETWORK_ERROR.
     */
    public static void parseAdResponse(InputStream inputStream, ResponseCallback responseCallback) {
        try {
            String response = readInputStream(inputStream);
            try {
                JSONObject root = new JSONObject(response);
                int code = root.getInt("code");
                String msg = root.getString("msg");
                if (code != 0) {
                    responseCallback.onError(code, msg);
                    return;
                }
                JSONObject data = root.getJSONObject("data");
                if (data == null) {
                    responseCallback.onError(AdErrorCode.UNKNOWN, "response is null");
                    return;
                }
                // The creative id is only logged and is not stored on the resulting ad.
                if (data.has("creativeId")) {
                    String creativeId = data.getString("creativeId");
                    Log.i("OX.adCreativeId", creativeId);
                }
                String adType = data.getString("adType");
                if (adType.equals("banner")) {
                    // A missing width or height becomes 0 instead of causing a parse error.
                    int width = data.has("width") ? data.getInt("width") : 0;
                    int height = data.has("height") ? data.getInt("height") : 0;
                    JSONObject bannerJson = (JSONObject) data.get("bannerAd");
                    BannerAd bannerAd = new BannerAd();
                    bannerAd.width = width;
                    bannerAd.height = height;
                    bannerAd.content = bannerJson.getString("content");
                    responseCallback.onSuccess(bannerAd);
                } else if (adType.equals("native")) {
                    // The native payload sits two levels down, at data.nativeAd.native. Its
                    // assets, imptrackers and link are all optional, and clicktrackers is optional
                    // inside link.
                    JSONObject nativeJson = (JSONObject) ((JSONObject) data.get("nativeAd")).get("native");
                    NativeAd2 nativeAd = new NativeAd2();
                    if (nativeJson.has("assets")) {
                        nativeAd.setAssets(nativeJson.getJSONArray("assets"));
                    }
                    if (nativeJson.has("imptrackers")) {
                        nativeAd.setImpTrackers(nativeJson.getJSONArray("imptrackers"));
                    }
                    if (nativeJson.has("link")) {
                        JSONObject linkJson = (JSONObject) nativeJson.get("link");
                        nativeAd.url = linkJson.getString("url");
                        if (linkJson.has("clicktrackers")) {
                            nativeAd.setClickTrackers(linkJson.getJSONArray("clicktrackers"));
                        }
                    }
                    responseCallback.onSuccess(nativeAd);
                } else if (adType.equals("video")) {
                    JSONObject videoJson = (JSONObject) data.get("videoAd");
                    VideoAd videoAd = new VideoAd();
                    videoAd.content = videoJson.getString("content");
                    responseCallback.onSuccess(videoAd);
                } else {
                    responseCallback.onError(AdErrorCode.UNKNOWN, "unknown ad type: ".concat(String.valueOf(adType)));
                }
            } catch (JSONException e) {
                responseCallback.onError(AdErrorCode.UNKNOWN, "content parse error");
            }
        } catch (IOException e) {
            responseCallback.onError(AdErrorCode.NETWORK_ERROR, "network error");
        }
    }

    public static String getTag() {
        return TAG;
    }


    /**
     * Reads in chunks of up to 1024 chars until read returns -1. For example, a 2500-char body is
     * read as 1024, 1024 and 452 chars. The reader uses the platform default charset and does not
     * close the stream, so the caller must close it.
     */
    public static String readText(InputStream inputStream) throws IOException {
        StringBuilder sb = new StringBuilder();
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        char[] buffer = new char[1024];
        while (true) {
            int read = bufferedReader.read(buffer);
            if (read == -1) {
                return sb.toString();
            }
            sb.append(buffer, 0, read);
        }
    }

    /**
     * prepare() runs on the caller's thread before the task is queued. Everything after that,
     * including the callback, runs on a pool thread.
     */
    public final void postAdRequest(final String url, final AdRequest2 adRequest, final ResponseCallback<AdContent> responseCallback) {
        adRequest.prepare();
        getExecutor().submit(new Runnable() {
            @Override
            public final void run() {
                HttpURLConnection connection = null;
                try {
                    String requestUrl = AdRequester.buildUrl(url, null);
                    connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(requestUrl).openConnection());
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    connection.setUseCaches(false);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setRequestProperty("User-Agent", AdRequester.getUserAgent(AdRequester.this));
                    // The output stream is opened before the body is serialized. The JSON is
                    // written as UTF-8, to match the Content-Type header.
                    DataOutputStream dataOutputStream = new DataOutputStream(connection.getOutputStream());
                    String json = AdRequestJson.toJson(adRequest);
                    Log.i("OX.adRequest", json);
                    dataOutputStream.write(json.getBytes("UTF-8"));
                    dataOutputStream.flush();
                    dataOutputStream.close();
                    // Any status other than 200 passes the raw HTTP status code and message to
                    // onError, instead of an AdErrorCode.
                    int responseCode = connection.getResponseCode();
                    String responseMessage = connection.getResponseMessage();
                    if (responseCode == 200) {
                        AdRequester.parseAdResponse(connection.getInputStream(), responseCallback);
                    } else {
                        responseCallback.onError(responseCode, responseMessage);
                    }
                } catch (IOException e) {
                    Log.e(AdRequester.TAG, "", e);
                    if (responseCallback != null) {
                        responseCallback.onError(AdErrorCode.NETWORK_ERROR, "network error");
                    }
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    /**
     * GETs the url and delivers the whole body as a String. A null stream and an empty body both
     * become NO_CONTENT "response data null". A status other than 200 becomes NO_CONTENT "server
     * response error". With a null callback the request is still made, and its result is dropped.
     */
    public final void fetchText(final String url, final ResponseCallback<String> responseCallback) {
        getExecutor().submit(new Runnable() {
            @Override
            public final void run() {

                String requestUrl = AdRequester.buildUrl(url, null);
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(requestUrl.toString()).openConnection());
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    connection.setDoInput(true);
                    connection.setRequestMethod("GET");
                    connection.addRequestProperty("User-Agent", AdRequester.getUserAgent(AdRequester.this));
                    connection.connect();
                    int responseCode = connection.getResponseCode();
                    if (responseCallback != null) {
                        if (responseCode == 200) {
                            InputStream inputStream = connection.getInputStream();
                            if (inputStream != null) {
                                String text = AdRequester.readInputStream(inputStream);
                                if (!TextUtils.isEmpty(text)) {
                                    responseCallback.onSuccess(text);
                                } else {
                                    responseCallback.onError(AdErrorCode.NO_CONTENT, "response data null");
                                }
                            } else {
                                responseCallback.onError(AdErrorCode.NO_CONTENT, "response data null");
                            }
                        } else {
                            responseCallback.onError(AdErrorCode.NO_CONTENT, "server response error");
                        }
                    }
                } catch (IOException e) {
                    Log.e(AdRequester.TAG, "", e);
                    if (responseCallback != null) {
                        responseCallback.onError(AdErrorCode.NETWORK_ERROR, "network error");
                    }
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    /**
     * GETs the url and decodes the body with BitmapFactory. A body that does not decode yields a
     * null bitmap, which is reported as NO_CONTENT. Unlike fetchText, the url goes straight to URL
     * without passing through buildUrl.
     */
    public final void loadBitmap(final String url, final ResponseCallback<Bitmap> responseCallback) {
        getExecutor().submit(new Runnable() {
            @Override
            public final void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    connection.setDoInput(true);
                    connection.setRequestMethod("GET");
                    connection.addRequestProperty("User-Agent", AdRequester.getUserAgent(AdRequester.this));
                    connection.connect();
                    if (connection.getResponseCode() == 200) {
                        Bitmap bitmap = BitmapFactory.decodeStream(connection.getInputStream());
                        if (bitmap != null) {
                            responseCallback.onSuccess(bitmap);
                        } else {
                            responseCallback.onError(AdErrorCode.NO_CONTENT, "response data null");
                        }
                    } else {
                        responseCallback.onError(AdErrorCode.NO_CONTENT, "server response error");
                    }
                } catch (IOException e) {
                    responseCallback.onError(AdErrorCode.NETWORK_ERROR, "network error");
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    /**
     * Creates a pool of 10 threads on first use, so at most 10 requests run at the same time and
     * further tasks wait in its queue.
     */
    public final ScheduledExecutorService getExecutor() {
        if (this.executor == null) {
            this.executor = Executors.newScheduledThreadPool(10);
        }
        return this.executor;
    }
}
