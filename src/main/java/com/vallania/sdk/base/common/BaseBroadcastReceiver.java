/*
 * Gives local broadcast receivers for ad activity events a shared base, each tagged with a numeric
 * identifier. A subclass supplies the IntentFilter. register stores the context and registers a
 * given receiver under that filter. unregister removes the receiver through the same context and
 * then clears it. The static sendBroadcast builds an Intent with the action and identifier, copies
 * the activity configuration when present, and sends it through LocalBroadcaster. Failures in
 * every operation are logged instead of thrown.
 */
package com.vallania.sdk.base.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;

import com.vallania.sdk.ads.interstitialads.ErrorFormatter;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.flow.components.AdActivity;
import com.vallania.sdk.flow.components.AdActivityLifecycleReceiver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 基础广播接收器类
 * 
 * 该类作为所有广播接收器的基类，提供广播注册、取消注册和发送的基础功能。
 * 子类需要实现 getIntentFilter() 方法来指定接收的广播类型。
 */
public abstract class BaseBroadcastReceiver extends BroadcastReceiver {

    /** 关联的上下文对象 */
    public Context context;
    
    /** 广播标识符，用于区分不同的广播 */
    public final long broadcastIdentifier;

    /**
     * 构造函数。
     * 
     * @param broadcastIdentifier 广播标识符
     */
    public BaseBroadcastReceiver(long broadcastIdentifier) {
        // Final, so the identifier stays fixed for the receiver's lifetime.
        this.broadcastIdentifier = broadcastIdentifier;
    }

    /**
     * 获取这个广播接收器想要接收的 Intent 过滤器。
     * 
     * @return IntentFilter 用于注册广播接收器。
     */
    public abstract IntentFilter getIntentFilter();

    /**
     * 将广播发送到广播接收器。
     * 
     * @param adActivity 相关的广告 Activity
     * @param broadcastIdentifier 广播标识符
     * @param action 广播动作字符串
     * @param params 额外参数
     */
    public static void sendBroadcast(
            final AdActivity adActivity,
            final long broadcastIdentifier,
            final String action,
            final ConcurrentHashMap<String, Object> params
    ) {
        try {
            final Intent intent = new Intent(action);
            // Sent as a long extra under broadcastIdentifier, the same kind of value this class
            // keeps in its broadcastIdentifier field.
            intent.putExtra("broadcastIdentifier", broadcastIdentifier);
            putIntentData(params,intent);
            // The broadcaster is looked up with the application context. A null adActivity throws
            // here, and the exception is only logged, so no broadcast is sent.
            LocalBroadcaster.getInstance(adActivity.getApplicationContext()).sendBroadcast(intent);
        }catch (Exception e){
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                    ErrorFormatter.format("    >> [BaseBroadcastReceiver] broadcastAction Failed: ",e));
        }

    }

    /**
     * Only the ad_activity_configuration entry is copied, renamed to broadcast_ad_configuration,
     * and other keys are ignored. Null params add nothing. A value that is not a Configuration
     * throws a ClassCastException, which is logged and ends the copy.
     */
    public static void putIntentData(ConcurrentHashMap<String, Object> params, Intent intent){
        if(null == params){
            return;
        }
        try {
            for (Map.Entry<String, Object> stringObjectEntry : params.entrySet()) {
                String key = stringObjectEntry.getKey();
                Object value = stringObjectEntry.getValue();
                if(key.equals("ad_activity_configuration")){
                    intent.putExtra("broadcast_ad_configuration",(Configuration)value);
                }
            }
        }catch (Exception e){
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ErrorFormatter.format("    >> [BaseBroadcastReceiver]  putIntentData Failed: ",e));
        }

    }

    /**
     * 启用广播处理程序管理。
     * 
     * @param context 上下文
     */
    public final void register(AdActivityLifecycleReceiver receiver, final Context context) {
        this.context = context;
        try {
            // The receiver argument is registered, not this instance, under this instance's
            // filter. The context is stored first, so unregister can reach the same broadcaster
            // even if registration throws.
            LocalBroadcaster.getInstance(context)
                    .registerReceiver(getIntentFilter(), receiver);
        }catch (Exception e){
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                    ErrorFormatter.format("    >> [BaseBroadcastReceiver]  register Failed: ",e));
        }

    }

    /**
     * 取消广播处理程序的管理。
     * 
     * @param receiver 广播接收器
     */
    public final void unregister(final BroadcastReceiver receiver) {
        try {
            // Without a stored context nothing is unregistered. Clearing the context afterwards
            // makes a second call a no-op.
            if (context != null && receiver != null) {
                LocalBroadcaster.getInstance(context)
                        .unregisterReceiver(receiver);
                context = null;
            }
        }catch (Exception e){
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,ErrorFormatter.format("    >> [BaseBroadcastReceiver]  unregister Failed: ",e));
        }

    }
}
