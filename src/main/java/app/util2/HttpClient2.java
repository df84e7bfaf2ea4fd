/*
 * Blocking HTTP helpers built on HttpURLConnection wrapped by Firebase Performance
 * instrumentation: fetchUrl does a GET and returns the body as a string, postUrl sends a raw text
 * body and returns the reply, and postUrlAsync runs postUrl on a new thread and reports through
 * HttpCallback. Each call opens its own connection, then closes its streams and disconnects in
 * finally, so nothing is shared between calls. Both blocking calls return null without connecting
 * when the URL is empty or does not start with "http", and wrap every other failure in a
 * RuntimeException carrying the URL and the cause's message.
 */
package app.util2;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import app.util.ApiParams;
import app.util.IoUtils;

public class HttpClient2 {
    public static String fetchUrl(String urlString, Context context) throws Exception {
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        HttpURLConnection connection = null;
        // The prefix test accepts "https" too; anything else returns null rather than throwing.
        if (!TextUtils.isEmpty(urlString) && urlString.startsWith("http")) {
            try {
                try {
                    URL url = new URL(urlString);
                    connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                    connection.setReadTimeout(10000);
                    connection.setConnectTimeout(10000);
                    connection.setRequestMethod("GET");
                    connection.setRequestProperty("connection", "Keep-Alive");
                    connection.setRequestProperty("Accept-Charset", "UTF-8");
                    connection.setRequestProperty("Accept-Language", Locale.getDefault().toString());
                    // The User-Agent is built from the app key held by SdkConfig, so it reflects
                    // whatever key was set before this call.
                    connection.setRequestProperty("User-Agent", ApiParams.buildUserAgent(context, SdkConfig.getInstance().getAppKey()));
                    int responseCode = connection.getResponseCode();
                    // Any status outside 200–299 falls through to the throw below, which the catch
                    // rewraps, so callers see a message starting "doGetUrl:".
                    if (responseCode >= 200 && responseCode < 300) {
                        is = connection.getInputStream();
                        baos = new ByteArrayOutputStream();
                        // Copies the stream in 128-byte chunks until read returns -1; toString
                        // then decodes the bytes with the platform default charset.
                        byte[] readBuffer = new byte[128];
                        while (true) {
                            int length = is.read(readBuffer);
                            if (length == -1) {
                                break;
                            }
                            baos.write(readBuffer, 0, length);
                        }
                        baos.flush();
                        return baos.toString();
                    }
                    throw new RuntimeException("responseCode is not 200 ... " + connection.getResponseCode());
                } catch (Exception e) {
                    throw new RuntimeException("doGetUrl: " + urlString + "\nresponse has Exception: " + e.getMessage());
                }
            } finally {
                IoUtils.closeQuietly(is);
                IoUtils.closeQuietly(baos);
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        return null;
    }

    public static String postUrl(String url, String paramsString) throws Exception {
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            HttpURLConnection connection = null;
            PrintWriter out = null;
            BufferedReader in = null;
            try {
                connection = (HttpURLConnection) FirebasePerfUrlConnection
                        .instrument(new URL(url).openConnection());
                connection.setRequestProperty("accept", "*/*");
                connection.setRequestProperty("connection", "Keep-Alive");
                connection.setRequestMethod("POST");
                connection.setRequestProperty("charset", "UTF-8");
                connection.setUseCaches(false);
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setReadTimeout(10000);
                connection.setConnectTimeout(10000);
                String content = "";
                // The output stream is opened only for a non-blank body, so a null or
                // whitespace-only body sends no payload.
                if (paramsString != null && !paramsString.trim().equals("")) {
                    out = new PrintWriter(connection.getOutputStream());
                    out.print(paramsString);
                    out.flush();
                }
                in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                while (true) {
                    String line = in.readLine();
                    if (line == null) {
                        break;
                    }
                    // readLine drops line terminators, so a multi-line reply comes back joined
                    // into one line, e.g. "a\nb" becomes "ab".
                    content = content + line;
                }
                return content;
            } catch (Exception e) {
                throw new RuntimeException("doPostUrl: " + url + "\nresponse has Exception: " + e.getMessage());
            } finally {
                IoUtils.closeQuietly(in);
                IoUtils.closeQuietly(out);
                if (connection != null) {
                    connection.disconnect();
                }
            }
        } else {
            return null;
        }
    }

    public static void postUrlAsync(final String url, final String body, final HttpCallback callback) throws Exception {
        new Thread() {
            @Override
            public void run() {
                try {
                    // Runs on the new thread, so the callback is also invoked there, not on the
                    // caller's thread; a null result for an unusable URL still goes to onSuccess.
                    String result = HttpClient2.postUrl(url, body);
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onFailure(e.getMessage());
                    }
                }
            }
        }.start();
    }

    public interface HttpCallback {
        void onSuccess(String result);

        void onFailure(String error);
    }
}
