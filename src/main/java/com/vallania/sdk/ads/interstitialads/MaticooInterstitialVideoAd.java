/*
 * Wraps one AdController per ad unit and exposes the interstitial video lifecycle: load or
 * loadByBid, then isReady, then show, with callbacks and mute state forwarded to the controller.
 * Both load paths run the same five gate checks in a fixed order. loadByBid first adds a token
 * check. Only the first failure is reported, through controller.onError with a ComponentError
 * code, and any exception is logged instead of thrown. isReady reads the controller's current
 * AdInstance and may ask the controller's recovery helper to restore one when none is present.
 * Each isReady call is recorded as a tracking event.
 */
package com.vallania.sdk.ads.interstitialads;

import android.content.Context;
import android.text.TextUtils;

import com.vallania.sdk.base.common.AdController;
import com.vallania.sdk.base.common.AdInstance;
import com.vallania.sdk.base.common.AppContextHolder;
import com.vallania.sdk.base.common.MaticooIds;
import com.vallania.sdk.base.common.VallaNiaAds;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.setting.Settings;
import com.vallania.sdk.base.common.setting.SettingsEntry;
import com.vallania.sdk.callbacks.AdCallbacks;
import com.vallania.sdk.flow.model.ComponentError;
import com.vallania.sdk.track.EventTracker;
import com.vallania.sdk.track.TrackEvent;

import java.util.Map;

/**
 * Maticoo 插屏视频广告实现类
 * 
 * 该类负责插屏视频广告的使用流程，包括：
 * 1. 广告加载
 * 2. 就绪状态检查
 * 3. 广告展示
 * 
 * 流程由 AdController 统一管理。
 */
public class MaticooInterstitialVideoAd {
    /** 广告控制器实例，负责流程管理和事件处理 */
    AdController controller;
    /**
     * 构造函数：初始化插屏视频广告实例
     * 
     * @param context Android 上下文
     * @param adUnitId 广告单元ID
     */
    public MaticooInterstitialVideoAd(Context context, String adUnitId) {
        // 初始化全局上下文（如果尚未初始化）
        if (AppContextHolder.getInstance().getContext() == null && context != null) {
            // Only the first non-null context is kept, and the application context is stored
            // instead of the one passed in, since it outlives any Activity.
            AppContextHolder.getInstance().appContext = context.getApplicationContext();
        }
        // 创建 AdController 实例（如果尚未创建）
        if (controller == null) {
            // Every later call on this object goes through this controller, which is keyed by
            // adUnitId.
            controller = new AdController(adUnitId);
        }
    }
    
    /**
     * 检查广告是否准备就绪
     * 
     * 该方法会检查广告实例是否已加载并准备好展示，
     * 并记录相关的监控事件。
     * 
     * @return true 表示广告已准备好，false 表示未准备好
     */
    public boolean isReady() {
        boolean isReady = false;
        // Stays false unless a forced recovery attempt below reports success; the value is later
        // passed to reportRecovery.
        boolean isForceRecovery = false;
        
        // 获取当前广告实例
        AdInstance instance = controller.getInstance();

        // 如果广告实例为空，检查是否需要强制恢复（从缓存中重新加载）
        if (instance == null) {
            // 检查是否启用了强制恢复配置
            SettingsEntry settings = Settings.instance;
            settings.getBoolean("enableForceRecovery", false);
            // Forced recovery is tried only when the shared config sets recoveryMode to 1 and the
            // request carries an ad unit id; any other mode leaves a missing instance as not
            // ready.
            if (settings.config.recoveryMode == 1) {
                if (controller.adFlowRequest != null && controller.adFlowRequest.getAdUnitId() != null) {
                    isForceRecovery = controller.recovery.checkRecovery(controller.adFlowRequest.getAdUnitId(), "force_recovery_isready"); // 尝试强制恢复
                    // Re-read after recovery because checkRecovery returns only a boolean outcome,
                    // not the instance.
                    instance = controller.getInstance(); // 重新获取广告实例（恢复后可能已加载）
                }
            }
        }
        // 检查广告实例是否存在（存在即表示已准备好）
        if (instance != null) {
            // Readiness means only that an AdInstance exists; its state is not inspected here.
            isReady = true; // 广告已准备好
        } else {
            isReady = false; // 广告未准备好
        }

        // 记录广告准备状态到事件追踪系统
        EventTracker.getInstance().track(
                new TrackEvent("isReady",
                        (instance != null && instance.state != null)? instance.state.flowContext : null).put("is_ready",isReady));
        // 如果广告未准备好，报告恢复结果
        if (!isReady && controller.adFlowRequest != null && controller.adFlowRequest.getAdUnitId() != null) {
            // Reached only when not ready and an ad unit id is known. By then the isReady event
            // has been tracked with is_ready false and a null flowContext. isForceRecovery tells
            // the recovery helper whether a forced attempt preceded this miss.
            controller.recovery.reportRecovery(controller.adFlowRequest.getAdUnitId(), "isReady", isForceRecovery);
        }
        return isReady; // 返回广告准备状态
    }
    
    /**
     * 加载普通广告
     * 
     * 通过 AdController 启动广告加载流程。
     * 该方法直接调用内部实现类的 loadAd 方法。
     * 
     * @param params 加载参数
     */
    public void load(Map<String, Object> params) {
        if (controller!=null) {
            // Set before any gate, so the flag is already true even when a gate below rejects the
            // load; nothing in this method clears it.
            controller.loading = true;
            try {
                // prepare runs before params are applied and before adFlowRequest is read;
                // loadByBid does not call it.
                controller.prepare();
                controller.applyParams(params);

                // 检查广告单位 ID
                if (TextUtils.isEmpty(controller.adFlowRequest.getAdUnitId())) {
                    // Gates run in this order: unit id (20100), SDK initialized (20101), settings
                    // block (20110), controller busy (20102), privacy restriction (20109). For
                    // example, an empty unit id on an uninitialized SDK reports only 20100.
                    controller.onError(ComponentError.create(20100), null);
                    return;
                }
                // 检查 SDK 是否初始化
                if (!VallaNiaAds.isSdkInitialized()) {
                    controller.onError(ComponentError.create(20101), null);
                    return;
                }
                // 检查停止加载标志
                if (Settings.instance.isBlocked()) {
                    controller.onError(ComponentError.create(20110), null);
                    return;
                }
                // 检查粘性错误状态
                if (controller.busy) {
                    controller.onError(ComponentError.create(20102), null);
                    return;
                }
                // 检查 GDPR 同意和禁止追踪状态
                if (Settings.instance.isRestricted()) {
                    controller.onError(ComponentError.create(20109), null);
                    return;
                }

                // A null bid token marks a plain, non-bidding load; both entry points pass false
                // as the last argument.
                controller.loadAd(null, params, false);
            } catch (Exception e){
                // 记录异常信息到日志
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,ErrorFormatter.format("    >> [AdController] load Failed: ",e));
            }

        }
    }

    /**
     * 使用 bidToken 加载广告
     * 
     * 通过 AdController 启动带 bidToken 的广告加载流程。
     * 该方法直接调用内部实现类的 loadAd 方法。
     * 
     * @param bidToken 竞价令牌
     * @param params 加载参数
     */
    public void loadByBid(String bidToken, Map<String, Object> params) {
        if (controller!=null) {
            controller.loading = true;
            try {
                // Unlike load, prepare is not called first. The token is checked before the unit
                // id, so an empty token reports 20103 even when later gates would also fail.
                controller.applyParams(params);
                // 检查 token
                if (TextUtils.isEmpty(bidToken)) {
                    controller.onError(ComponentError.create(20103), null);
                    return;
                }
                // 检查广告单位 ID
                if (TextUtils.isEmpty(controller.adFlowRequest.getAdUnitId())) {
                    controller.onError(ComponentError.create(20100), null);
                    return;
                }
                // 检查 SDK 是否初始化
                if (!VallaNiaAds.isSdkInitialized()) {
                    controller.onError(ComponentError.create(20101), null);
                    return;
                }
                // 检查停止加载标志
                if (Settings.instance.isBlocked()) {
                    controller.onError(ComponentError.create(20110), null);
                    return;
                }
                // 检查粘性错误状态
                if (controller.busy) {
                    controller.onError(ComponentError.create(20102), null);
                    return;
                }
                // 检查 GDPR 同意和禁止追踪状态
                if (Settings.instance.isRestricted()) {
                    controller.onError(ComponentError.create(20109), null);
                    return;
                }

                // The token is stored on the controller, and on its MaticooIds when present,
                // before loadAd starts, so both refer to the current load.
                controller.bid = bidToken; // 更新当前 bid（用于关联当前加载的广告）
                //更新bid到ids中
                MaticooIds ids = controller.ids;
                if(null != ids){
                    ids.setBidToken(bidToken);
                }
                controller.loadAd(bidToken, params, false);


            } catch (Exception e){
                // 记录异常信息到日志
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,ErrorFormatter.format("    >> [AdController] loadByBid Failed: ",e));
            }

        }
    }

    /**
     * 设置广告回调监听器
     * 
     * 用于接收广告生命周期事件的回调，
     * 如加载成功、加载失败、展示、点击、关闭等。
     * 
     * @param adCallbacks 广告回调监听器
     */
    public void setAdCallbacks(AdCallbacks adCallbacks){
        if (controller != null){
            // Replaces any earlier listener; a null argument is stored as given.
            controller.adCallbacks = adCallbacks; // 设置回调监听器
        }
    }

    /**
     * 设置视频静音状态
     * 
     * 用于控制广告播放时的静音状态。
     * 
     * @param mute 静音状态
     */
    public void setVideoMute(int mute){
        if (controller != null){
            // The int is forwarded unchanged; its meaning is defined by AdController.
            controller.setVideoMute(mute);
        }
    }

    /**
     * 展示广告
     * 
     * 通过 AdController 启动广告展示流程。
     * 
     * @param containerId 占位符ID
     */
    public void show(String containerId){
        if (controller != null){
            // Without a controller nothing happens; otherwise display is left entirely to
            // AdController.show.
            controller.show(); // 展示广告
        }
    }
}
