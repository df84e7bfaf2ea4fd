/*
 * Registers the device's push token with a server and records in shared preferences when that
 * succeeded. startRegistrationWithParams cancels any previous task and starts a new one;
 * doInBackground decides whether registration is due, obtains a token from FirebaseInstanceId when
 * none was passed, and hands it to registerToken, which builds a signed GET URL and sends it on
 * the single-thread executor. The reply comes back to onRegisterResponse, which on success stores
 * the token and the time, and that stored time later decides whether a plain register request is
 * due again. The context is held only weakly, and each step does nothing once it is gone.
 */
package app.util2;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.iid.InstanceIdResult;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.elrotix.app.ElroTix;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import analytics.AnalyticsLogger;
import app.util.ApiParams;
import app.util.DeviceUtils;
import app.util.HashUtils;
import app.util.NetworkUtils;
import app.util.PackageUtils;

public class PushRegistrationTask extends AsyncTask<String, Object, Boolean> {
    public static final String ACTION_REGISTER = "register_action_register";
    public static final String ACTION_TOKEN_REFRESH = "register_action_token_refresh";
    public static final String DEFAULT_URL = "";
    /** System property naming the registration server; else the string resource push_register_url. */
    public static final String BASE_URL_PROPERTY = "push.register.url";
    /**
     * Registration requests from every task are queued on this one background thread, so they run
     * one after another.
     */
    public static Executor executor = Executors.newSingleThreadExecutor();
    public static final String KEY_GCM_ID = "gcmid";
    public static final String KEY_TIME = "time";
    public static final String PLACEHOLDER = "";
    /**
     * The most recently started task, kept so the next start can cancel it.
     */
    public static PushRegistrationTask currentTask;
    public WeakReference<Context> contextRef;

    public static class RegisterResponse {
        public int errorCode;
        public String errorMessage;

        /**
         * optInt returns 0 for a missing errorCode, so a reply like "{}" parses as a success.
         */
        public static RegisterResponse parse(JSONObject json) {
            if (json == null) {
                return null;
            }
            RegisterResponse resp = new RegisterResponse();
            resp.errorCode = json.optInt("errorCode");
            resp.errorMessage = json.optString("errorMsg");
            return resp;
        }

        public boolean isSuccess() {
            return 0 == errorCode;
        }

    }

    public final String getBaseUrl() {
        String baseServerUrl = SdkConfig.getInstance().getBaseUrl();
        // Returns the SdkConfig base URL, or "" when none is set; with "", buildRequestUrl
        // produces a relative URL that fetchUrl rejects, so nothing is sent.
        return !TextUtils.isEmpty(baseServerUrl) ? baseServerUrl : "";
    }

    @Nullable
    public final Context getContext() {
        WeakReference<Context> weakReference = contextRef;
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }

    public final void setContext(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public static void startRegistration(final Context context, final String action) {
        startRegistrationWithParams(context, action, null);
    }

    public static void startRegistrationWithParams(final Context context, final String action, @Nullable String gcmId) {
        // Any other action is ignored and leaves the running task untouched.
        if (ACTION_REGISTER.equals(action) || ACTION_TOKEN_REFRESH.equals(action)) {
            if (currentTask != null) {
                // Cancelling does not withdraw a token fetch or a queued request the old task
                // already started; those still report through the old task.
                currentTask.cancel(true);
            }
            currentTask = new PushRegistrationTask();
            // Stores the application context rather than the caller's, so the weak reference does
            // not depend on an activity's lifetime.
            currentTask.setContext(context.getApplicationContext());
            // The action and token travel as the two task parameters; gcmId may be null, which
            // later triggers a token fetch.
            currentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{action, gcmId});
        }
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public Boolean doInBackground(String... params) {
        // Any other argument count is ignored; the Boolean result is always true and goes unused,
        // since onPostExecute is empty.
        if (params.length != 2) {
            return true;
        }
        String action = params[0];
        String gcmId = params[1];
        try {
            dispatchRegistration(action, gcmId);
            return true;
        } catch (Exception e) {
            return true;
        }
    }

    public final void dispatchRegistration(String action, @Nullable String gcmId) {
        // A token refresh always proceeds, while a register request proceeds only when the last
        // stored registration has expired.
        if (!ACTION_REGISTER.equals(action) || isRegistrationExpired()) {
            if (TextUtils.isEmpty(gcmId)) {
                fetchToken();
            } else {
                registerToken(gcmId);
            }
        }
    }

    // A registration is renewed after three days
    public final boolean isRegistrationExpired() {
        // With no stored time the default 0 makes the elapsed time equal to the current clock, so
        // a device that never registered always counts as expired.
        return System.currentTimeMillis() - ElroTix.getSharedPrefs().getLong(KEY_TIME, 0L) >= 259200000L;
    }

    @Override
    public void onProgressUpdate(Object... progress) {
    }

    @Override
    public void onPostExecute(Boolean result) {
    }

    @Override
    public void onCancelled(Boolean result) {
    }

    public final void fetchToken() {
        // The token arrives asynchronously after doInBackground has returned, and is passed on
        // only when the lookup succeeded.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(@NonNull Task<InstanceIdResult> task) {
                if (!task.isSuccessful()) {
                    return;
                }
                PushRegistrationTask.forwardToken(PushRegistrationTask.this, task.getResult().getToken());
            }
        });
    }

    public final void registerToken(@Nullable String gcmId) {
        try {
            // No stored token marks a first registration and sends newInstall true; once a
            // registration has been stored, later requests send false.
            if (TextUtils.isEmpty(ElroTix.getSharedPrefs().getString(KEY_GCM_ID, ""))) {
                sendRegistrationRequest(gcmId, true);
            } else {
                sendRegistrationRequest(gcmId, false);
            }
        } catch (Exception e) {
        }
    }

    public static void forwardToken(PushRegistrationTask task, String token) {
        task.registerToken(token);
    }

    public static void forwardResponse(PushRegistrationTask task, String response, String gcmId) {
        task.onRegisterResponse(response, gcmId);
    }

    public final void onRegisterResponse(final String result, final String gcmId) {
        final Context context = getContext();
        if (context != null) {
            if (!TextUtils.isEmpty(result)) {
                try {
                    RegisterResponse parse = RegisterResponse.parse(new JSONObject(result));
                    // A null response or non-zero errorCode logs a failure and leaves the stored
                    // token and time unchanged, so a register request will retry on the next
                    // start.
                    if (parse == null || !parse.isSuccess()) {
                        AnalyticsLogger.logEvent(context, "push", "push_reg_fcm_id_fail", "tech", null);
                        return;
                    }
                    // Remember the registered id and the time of registration
                    ElroTix.getSharedPrefs().putString(KEY_GCM_ID, gcmId);
                    ElroTix.getSharedPrefs().putLong(KEY_TIME, System.currentTimeMillis());

                    AnalyticsLogger.logEvent(context, "push", "push_reg_fcm_id_success", "tech", null);
                } catch (JSONException e) {
                    AnalyticsLogger.logEvent(context, "push", "push_reg_fcm_id_fail", "tech", null);
                    e.printStackTrace();
                }
            }
        }
    }

    public final void sendRegistrationRequest(final String gcmId, final boolean newInstall) {
        Context context = getContext();
        if (context != null) {
            // Without a connection the request is dropped silently; nothing is stored, so the
            // registration stays due.
            if (NetworkUtils.isNetworkConnected(context)) {

                // The URL is built on the calling thread and only the network call runs on the
                // executor.
                final String url = buildRequestUrl(context, gcmId, newInstall);
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        AnalyticsLogger.logEvent(context, "push", "push_reg_fcm_id", "tech", null);
                        try {
                            if (!TextUtils.isEmpty(url)) {
                                // fetchUrl throws for a non-2xx status or I/O failure, which the
                                // catch logs as a failure; a null reply, as for a non-http URL, is
                                // forwarded and then ignored.
                                String response = HttpClient2.fetchUrl(url, context);
                                forwardResponse(PushRegistrationTask.this, response, gcmId);
                            }
                        } catch (Exception e) {
                            AnalyticsLogger.logEvent(context, "push", "push_reg_fcm_id_fail", "tech", null);
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    public final String buildRequestUrl(Context context, String gcmId, boolean haveNoLastVersion) {
        // Any exception while appending stops adding further parameters, but the URL built so far
        // is still returned.
        Uri.Builder uriBuilder = Uri.parse(getBaseUrl()).buildUpon();
        try {
            uriBuilder.appendQueryParameter("obid", HashUtils.sha1(DeviceUtils.getObid(context)));
            uriBuilder.appendQueryParameter("duid", DeviceUtils.getDuid(context));
            uriBuilder.appendQueryParameter("appKey", SdkConfig.getInstance().getAppKey());
            uriBuilder.appendQueryParameter("nation", Locale.getDefault().getCountry());
            uriBuilder.appendQueryParameter("gcmId", gcmId);
            uriBuilder.appendQueryParameter("androidVersion", Build.VERSION.SDK);
            uriBuilder.appendQueryParameter("language", Locale.getDefault().getLanguage());
            uriBuilder.appendQueryParameter("manufacturer", Build.MANUFACTURER);
            uriBuilder.appendQueryParameter("appVersion", String.valueOf(PackageUtils.getRemotePackageVersionCode(context, context.getPackageName())));
            uriBuilder.appendQueryParameter("channel", context.getPackageName());
            uriBuilder.appendQueryParameter("packageName", context.getPackageName());
            uriBuilder.appendQueryParameter("isDebug", "false");
            uriBuilder.appendQueryParameter("sign", ApiParams.buildSignature(context, SdkConfig.getInstance().getAppKey()));
            // isUpdate is 0 only when haveNoLastVersion is true, i.e. a first registration, and 1
            // otherwise.
            uriBuilder.appendQueryParameter("isUpdate", String.valueOf(!haveNoLastVersion ? 1 : 0));
            uriBuilder.appendQueryParameter("version", "2");
            // Extra parameters are appended after the fixed ones, skipping empty keys or values; a
            // key already used above is added a second time rather than replacing it.
            HashMap<String, String> extraParams = SdkConfig.getInstance().getExtraParams();
            if (extraParams != null && !extraParams.isEmpty()) {
                for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        uriBuilder.appendQueryParameter(key, value);
                    }
                }
            }
        } catch (Exception e) {
        }
        return uriBuilder.build().toString();
    }
}
