/*
 * Holds the SDK's global state and public entry points: initialization flags, privacy preferences,
 * browser agent choice and bidding tokens. initializeSdk guards against repeat or overlapping
 * starts with two atomic flags. It then stores the application context, enables NTP on the shared
 * server clock and hands the remaining work to SdkInitTask on TaskExecutor. Privacy setters
 * persist through PrefStore, and opting out of tracking also queues a request to the privacy
 * endpoint. safeCallbackOnMainThread delivers init results on the main looper.
 */
package com.vallania.sdk.base.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vallania.sdk.base.common.bid.BiddingTokenProvider;
import com.vallania.sdk.base.common.executor.TaskExecutor;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.paramter.UrlParamsGenerator;
import com.vallania.sdk.base.common.prefs.PrefKeys;
import com.vallania.sdk.base.common.prefs.PrefStore;
import com.vallania.sdk.base.common.time.NtpClient;
import com.vallania.sdk.base.manager.ServerClock;
import com.vallania.sdk.base.manager.ServerClockHolder;
import com.vallania.sdk.base.network.CampaignRequest;
import com.vallania.sdk.base.network.Networking;
import com.vallania.sdk.base.network.RequestQueueType;
import com.vallania.sdk.flow.model.ComponentError;
import com.vallania.sdk.track.EventTracker;
import com.vallania.sdk.track.TrackEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 广告信息提供类。
 */
public class VallaNiaAds {
    /**
     * Nothing in this class sets this to true; it is exposed through getSdkInitialized for code
     * outside it, and ad load paths read it via isSdkInitialized.
     */
    private static final AtomicBoolean sSdkInitialized = new AtomicBoolean(false);
    /**
     * While true, further initializeSdk calls return without invoking their callback.
     */
    private static final AtomicBoolean sSdkInitializing = new AtomicBoolean(false);

    public static AtomicBoolean getSdkInitialized(){
        return sSdkInitialized;
    }

    public static AtomicBoolean getSdkInitializing(){
        return sSdkInitializing;
    }

    // SDK 版本号
    public static final String SDK_VERSION = "2.0.2.5";

    // 广告浏览器代理枚举类，表示用户浏览器的类型
    public enum BrowserAgent {
        IN_APP,  // WebView 浏览
        NATIVE;  // 使用原生浏览

        // 根据 header 设置代理类型
        public static BrowserAgent fromHeader(final Integer browserAgent) {
            // For example, null or 0 maps to IN_APP, 1 maps to NATIVE, and any other integer such
            // as 2 also maps to IN_APP.
            if (browserAgent == null) {
                // 默认情况是从 WebView 浏览
                return IN_APP;
            } else {
                // 如果值为 1，返回 NATIVE；其他值返回 IN_APP
                return browserAgent == 1 ? NATIVE : IN_APP;
            }
        }
    }

    // 主线程处理器
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    // 标志：客户端已手动设置浏览器代理
    private static volatile boolean sIsBrowserAgentOverriddenByClient = false;

    // 当前客户端的浏览器代理
    private static volatile BrowserAgent sBrowserAgent = BrowserAgent.IN_APP;

    /**
     * 上报适配器事件。
     * @param eventName 事件名称
     * @param describe 事件描述
     */
    public static void adapterEventReport(String eventName, String describe) {
        EventTracker.getInstance().track(new TrackEvent(eventName, null).put("describe", describe));
    }

    /**
     * 确定广告客户端支持的 SDK 版本。
     *
     * @return 字符串格式的 SDK 版本。
     */
    public static String getSDKVersion() {
        return SDK_VERSION;
    }

    /**
     * 使用给定参数初始化广告 SDK。
     */
    public static void initializeSdk(final Context context, SdkConfiguration configuration, SDKInitCallback callback) {
        // A repeat call after success reports success again at once instead of reinitializing.
        if (sSdkInitialized.get()) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "SDK is already initialized");

            if (callback != null) {
                callback.onSuccess(); // 直接调用 callback 的方法
            }
            return;
        }

        // 如果 SDK 正在初始化，直接返回
        if (sSdkInitializing.get()) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "SDK is currently initializing.");
            // This caller's callback is not invoked in this branch.
            return;
        }

        // 如果应用 ID 为空，回调错误并返回
        if(TextUtils.isEmpty(configuration.appId)){
            // An empty appId fails with 10100 before the initializing flag is set, so a later call
            // with a valid id can still proceed.
            if (callback != null) {
                callback.onError(ComponentError.create(10100));
            }
            return;
        }

        // Set before the context and clock setup, so calls arriving during that setup return early
        // at the check above.
        sSdkInitializing.set(true);

        //初始化上下文
        AppContextHolder contextHolder = AppContextHolder.getInstance();
        if (context != null) {
            // Overwrites any context already held, whereas the ad classes store one only when none
            // exists.
            contextHolder.appContext = context.getApplicationContext();
        }

        // 配置 NTP 时间服务器
        ReentrantReadWriteLock lock = ServerClock.LOCK;
        ServerClock serverClock = ServerClockHolder.INSTANCE;
        String[] ntpServers = {"pool.ntp.org", "time.google.com", "time.cloudflare.com"};
        // The NTP client and its enabled flag are set on the shared clock before the init task is
        // queued, so the task starts with them in place.
        serverClock.ntpClient = new NtpClient(ntpServers);
        serverClock.ntpEnabled.set(true);

        // The rest runs on TaskExecutor, so this method returns before initialization finishes;
        // SdkInitTask receives the context, configuration and callback.
        TaskExecutor.execute(new SdkInitTask(context, configuration, callback));

    }

    /**
     * 查询用户的选择退出状态。
     */
    public static boolean isDoNotTrackStatus() {
        // The stored preference is cast to Boolean and unboxed, so it must hold a Boolean.
        return (Boolean) PrefKeys.DO_NOT_TRACK_PREF.get();
    }

    /**
     * 设置用户的选择退出状态。
     * @param isOptOut 用户是否选择退出广告跟踪
     */
    public static void setDoNotTrackStatus(final boolean isOptOut) {
        PrefStore.set(PrefKeys.DO_NOT_TRACK_PREF, isOptOut);

        // Opting in only saves the preference. Opting out also notifies the server when a context
        // is available; without a context the value is saved but no request is made.
        if (!isOptOut) {
            return;
        }

        Context context = AppContextHolder.getInstance().getContext();
        if (context == null) {
            return;
        }

        UrlParamsGenerator generator = new UrlParamsGenerator(CommonConstants.getPrivacyProtectUrl());

        CampaignRequest campaignRequest = new CampaignRequest(context, generator, new PrivacyProtectListener());
        // The request goes on the campaign queue, and PrivacyProtectListener handles the response.
        Networking.getCampaginRequestQueue(context).add(campaignRequest);
    }

    /**
     * 查询用户的 GDPR 同意状态。
     * @return 是否同意 GDPR
     */
    public static boolean isGDPRConsent() {
        return (Boolean) PrefKeys.GDPR_PREF.get();
    }

    /**
     * 设置用户的 GDPR 同意状态。
     * @param accept 用户是否接受 GDPR
     */
    public static void setGDPRConsent(boolean accept) {
        PrefStore.set(PrefKeys.GDPR_PREF, accept);
    }

    /**
     * 设置客户端的浏览器代理。
     * @param browserAgent 代理类型
     */
    public static void setBrowserAgent(final VallaNiaAds.BrowserAgent browserAgent) {
        VallaNiaAds.sBrowserAgent = browserAgent;

        // Prevent the server response from overriding this client value
        sIsBrowserAgentOverriddenByClient = true;
    }

    /**
     * 设置广告客户端的浏览器代理。
     * @param browserAgent 代理类型
     */
    public static void setBrowserAgentFromAdFlow(final VallaNiaAds.BrowserAgent browserAgent) {
        // Ad flow values apply only while no client value has been set, and the override flag is
        // never cleared in this class.
        if (!sIsBrowserAgentOverriddenByClient) {
            VallaNiaAds.sBrowserAgent = browserAgent;
        }
    }

    /**
     * 查询广告客户端的浏览器代理。
     * @return 当前代理类型
     */
    public static BrowserAgent getBrowserAgent() {
        return BrowserAgent.NATIVE;
    }

    /**
     * 判断 SDK 是否已初始化。
     * @return 是否初始化
     */
    public static boolean isSdkInitialized() {
        return sSdkInitialized.get();
    }

    /**
     * 判断是否可以收集个人信息。
     * @return 是否可收集信息
     */
    public static boolean canCollectPersonalInformation() {
        return true;
    }

    /**
     * 获取竞价令牌。
     */
    public static String getBiddingToken(String adUnitId ,long waitMills){
        // Both the ad unit id and the wait time in milliseconds are passed through to
        // BiddingTokenProvider.
        return BiddingTokenProvider.getToken(adUnitId,waitMills);
    }

    /**
     * 安全回调至主线程。
     * @param sdkInitCallback 回调实例
     * @param isSuccess 是否成功
     * @param resultMessage 结果信息
     */
    public static void safeCallbackOnMainThread(SDKInitCallback sdkInitCallback, boolean isSuccess, ComponentError resultMessage) {
        // On the main thread the callback runs synchronously; from any other thread it is posted
        // to MAIN_HANDLER and runs later. A failure with a null error invokes neither method.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (isSuccess) {
                sdkInitCallback.onSuccess();
            } else if (resultMessage != null) {
                sdkInitCallback.onError(resultMessage);
            }
        } else {
            // 在主线程执行回调
            MAIN_HANDLER.post(() -> {
                if (isSuccess) {
                    sdkInitCallback.onSuccess();
                } else if (resultMessage != null) {
                    sdkInitCallback.onError(resultMessage);
                }
            });
        }
    }

 private static void testRequest(Context context){
        com.vallania.sdk.okhttp3.x client = new com.vallania.sdk.okhttp3.x();
        com.vallania.sdk.okhttp3.y_2 stack = new com.vallania.sdk.okhttp3.y_2(client);
     Map<String, String> additionalHttpHeaders = new HashMap<>();
     com.vallania.sdk.base.network.volley.toolbox.l_2.a(context, new com.vallania.sdk.base.network.volley.l_2(stack),
             RequestQueueType.CAMPAGIN)
             .add(new com.vallania.sdk.base.network.volley.toolbox.h(new TestRequestListener(), new TestRequestErrorListener()));
 }

}
