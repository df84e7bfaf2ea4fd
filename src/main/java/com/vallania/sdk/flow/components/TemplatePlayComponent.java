/*
 * Runs the template_play scene: it builds the video ad screen, prepares the player through the
 * flow executor and handles clicks, close and back. onStart pulls the activity, broadcast id and
 * ad response from the FlowContext, inflates a portrait or landscape layout and registers the
 * clickable views with the view_control provider. It then fills the CTA card and sends
 * prepare_player with four listener objects for progress, state, errors and the first frame. Those
 * listeners and the click handlers share public fields such as paused, muted, lastQuartile,
 * videoPlayer and executor. onDestroy cancels pending tasks, releases the player and unregisters
 * the lifecycle receiver.
 */
package com.vallania.sdk.flow.components;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallania.sdk.R;
import com.vallania.sdk.ads.interstitialads.ErrorFormatter;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.manager.ServerClock;
import com.vallania.sdk.base.manager.TimeManager;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.base.network.bean.VideoEvent;
import com.vallania.sdk.flow.api.ApiCallConfig;
import com.vallania.sdk.flow.api.ApiRegistry;
import com.vallania.sdk.flow.api.TrackingApiProvider;
import com.vallania.sdk.flow.api.ViewControlApiProvider;
import com.vallania.sdk.flow.callback.ImageLoadCallback;
import com.vallania.sdk.flow.context.FlowContext;
import com.vallania.sdk.flow.executor.FlowExecutor;
import com.vallania.sdk.flow.AdFlowState;
import com.vallania.sdk.flow.model.ComponentError;
import com.vallania.sdk.flow.model.ActionCallback;
import com.vallania.sdk.flow.model.FlowCommand;
import com.vallania.sdk.track.TrackEvent;
import com.vallania.sdk.track.EventTracker;
import com.vallania.sdk.utils.AdTrackUtils;

import java.util.HashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;

/**
 * @noinspection ALL
 */
@SceneComponent("template_play")
public class TemplatePlayComponent extends BaseViewComponent implements ActionCallback, ViewControlApiProvider.ViewControlClickListener, AdActivityLifecycleReceiver.Listener {

    /**
     * Same object as componentConfig; it is attached as config to every command sent from this
     * class.
     */
    public JSONObject config;
    /**
     * Kept if already set, otherwise read from the flow context in onStart; onStart fails when it
     * stays null.
     */
    public AdActivity activity;
    public AdResponse adResponse;
    public FrameLayout videoContainer;
    public ProgressBar progressBar;
    /**
     * Set on PAUSED and cleared on the next STARTED by the state listener, which then sends resume
     * instead of start.
     */
    public boolean paused = false;
    public com.vallania.sdk.base.common.video.view.VideoPlayer videoPlayer;
    public ImageView closeIcon;
    public ImageView volumeIcon;
    /**
     * Recomputed from muteMode in onStart; the mute view flips it, and the listeners read it for
     * the om_sdk volume.
     */
    public boolean muted = true;
    /**
     * While false, onBackPressed consumes the back key without closing.
     */
    public boolean closable = false;

    /**
     * Starts at 0, so the progress listener never fires quartile 0.
     */
    public int lastQuartile; // 记录上次track的 quartile
    /**
     * onDestroy removes every callback and message posted to it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Built last in onStart, run on each STARTED and removed from mainHandler on close.
     */
    public Runnable countdownRunnable;

    public long countdown;

    /**
     * Seconds, first from the ad response in onStart, then the player's rounded-up duration on
     * each fresh start.
     */
    public long videoDuration;
    /**
     * 1 sends first_frame on the first frame and 0 on activity resume; onStart overwrites it from
     * the ad response.
     */
    public int impStandard = 1; //onFirstFrame 是否触发
    /**
     * Read from broadcast_id in onStart and given to the lifecycle receiver.
     */
    public long broadcastId = -1;

    public AdActivityLifecycleReceiver lifecycleReceiver;

    public FlowContext flowContext;
    public FlowExecutor executor;

    /**
     * Set on each fresh STARTED; RELEASE tracks the time elapsed since it.
     */
    public long playStartTime;

    /**
     * Builds the video screen and prepares the player. adResponse must be set before
     * registerControlViews picks the CTA card and before the listeners that read it are created,
     * and countdownRunnable is assigned last. Any exception is logged and dispatched as
     * onShowError unless already reported; the activity is then finished and failure is reported
     * to the executor.
     */
    @Override
    public final void onStart(FlowContext context, FlowExecutor executor, JSONObject defaultConfig) {
        try {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [TemplatePlayComponent] start");
            this.componentConfig = defaultConfig;
            this.config = defaultConfig;
            this.flowContext = context;
            this.executor = executor;

            // An activity set earlier is kept; otherwise it comes from the flow context.
            if (activity == null) {
                activity = (AdActivity) flowContext.get("activity");
            }

            // The Long is unboxed straight into a long, so a missing broadcast_id throws
            // NullPointerException, which the catch reports as 30102.
            broadcastId = (Long) flowContext.get("broadcast_id");

            if (activity == null) {
                try {
                    // Reported before throwing. The catch block below does not dispatch
                    // onShowError again for this case.
                    flowContext.flowState.dispatch("onShowError", ComponentError.create(30105));
                } catch (Exception e) {
                    VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [TemplatePlayComponent] Missing Activity: "+e);
                }
                throw new Exception("AdActivity not found or already destroyed");
            } else {
                activity.playerComponent = this;
            }

            //注册广播
            if (lifecycleReceiver == null) {
                // Created and registered once per component; onDestroy unregisters it and nulls
                // the field, so a later onStart registers again.
                lifecycleReceiver = new AdActivityLifecycleReceiver(broadcastId, this);
                lifecycleReceiver.register(lifecycleReceiver, activity.getApplicationContext());
            }

            //静音模式
            int muteMode;
            try {
                // 安全访问 muteMode
                AdFlowState state = flowContext.flowState;
                muteMode = state != null ? state.muteMode : 0;
            } catch (Exception e) {
                muteMode = 0;
            }
            // muteMode 0, a null flow state or a read failure means muted, and 1 means sound on.
            // Any other value, such as 2, also gives muted = true.
            if (muteMode == 0) {
                muted = true;
            } else {
                muted = muteMode != 1;
            }

            ViewGroup container = activity.contentContainer;
            // Cleared first so the inflated layout becomes the container's only child.
            container.removeAllViews();

            // A missing show_ad throws the exact message the catch maps to error 30106.
            adResponse = (AdResponse) flowContext.get("show_ad");
            if (adResponse == null) {
                throw new Exception("adResponse is null");
            }
            // ort 2 selects the landscape layout; 1 and every other value fall to portrait.
            int orientation = adResponse.getOrt();
            impStandard = adResponse.getImpStandard();
            @SuppressLint("InflateParams") View root = null;
            //横竖屏
            switch (orientation) {
                case 1:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    root = activity.getLayoutInflater().inflate(R.layout.activity_zm_video_vertical, null);
                    break;
                case 2:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    root = activity.getLayoutInflater().inflate(R.layout.activity_zm_video_land_scape, null);
                    break;
                default:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    root = activity.getLayoutInflater().inflate(R.layout.activity_zm_video_vertical, null);
                    break;
            }

            progressBar = root.findViewById(R.id.video_progress);

            TrackingApiProvider.track("trackAdLoad", context);

            container.addView(root);
            // Must run after adResponse is set, because it picks the CTA card from it, and before
            // playerParams is built, because it sets videoContainer.
            registerControlViews(root);

            volumeIcon = root.findViewById(R.id.ic_volume);
            // The icon follows the mute state computed above.
            volumeIcon.setBackgroundResource(muted ? R.mipmap.vallania_ic_volume_off : R.mipmap.vallania_ic_volume_up);

            // 初始化倒计时
            countdown = adResponse.getCountdown();
            // Handed to the countdown runnable built at the end.
            TextView countText = root.findViewById(R.id.tv_count);

            // Seconds from the ad response, replaced by the player's own duration on a fresh
            // start.
            videoDuration = adResponse.getVideoDuration();

            // play only fills the CTA card and icon; the player is set up by the prepare_player
            // command below.
            play(context, adResponse, root);

            HashMap<String, Object> playerParams = new HashMap<>();
            // videoContainer stays null if registerControlViews returned early for lack of a
            // view_control provider.
            playerParams.put("containerView", videoContainer);
            playerParams.put("isMute", muted);
            playerParams.put("progressListener", new TemplatePlayComponent$1(this, defaultConfig));
            playerParams.put("stateChangeListener", new TemplatePlayComponent$2(this, defaultConfig));
            playerParams.put("errorListener", new TemplatePlayComponent$3(this, context, defaultConfig));
            playerParams.put("firstFrameListener", new TemplatePlayComponent$4(this, defaultConfig));

            EventTracker.getInstance().track(
                    new TrackEvent("video_prepare", flowContext)
                            .put("video_url", adResponse.getMediaFile())
            );

            FlowCommand command0 = new FlowCommand();
            command0.type = "prepare_player";
            command0.params.put("config", defaultConfig);
            command0.params.put("playerParams", playerParams);
            // The executor prepares the player with these params. From here on, progress, state,
            // errors and the first frame arrive through the four listener objects.
            executor.execute(command0);

            // Assigned only after prepare_player is sent; until then the state listener skips it.
            countdownRunnable = new TemplatePlayComponent$5(this, countText);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, "Failed to play template", e);
            try {
                // 30102 by default, 30106 when the ad response was missing.
                int errcode = 30102;
                if ("adResponse is null".equals(e.getMessage())) {
                    errcode = 30106;
                }
                if (!"AdActivity not found or already destroyed".equals(e.getMessage())) {
                    flowContext.flowState.dispatch("onShowError", ComponentError.create(errcode));
                }
            } catch (Exception dispatchException) {

            }
            if (activity != null) {
                activity.finish();
            }
            // The executor always gets 30102 with the exception message, whichever code was
            // dispatched above.
            ComponentError error = ComponentError.createCustomInternalMsg(30102, "templatePlayComponent failed to play " + e.getMessage());
            notifyResult(executor, false, error, context);

        }

    }

    @Override
    public final void onPause() {

    }

    /**
     * Removes every pending mainHandler task, including countdown steps. It then releases the
     * player through the registry's VideoPlayer provider when one of that type is registered, and
     * unregisters the receiver. Nulling the receiver lets a later onStart register a fresh one.
     */
    @Override
    public final void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
        com.vallania.sdk.flow.api.ApiProvider vpProvider = com.vallania.sdk.flow.api.ApiRegistry.INSTANCE.lookup("VideoPlayer");
        if (vpProvider instanceof com.vallania.sdk.flow.api.VideoPlayerApiProvider) {
            ((com.vallania.sdk.flow.api.VideoPlayerApiProvider) vpProvider).invoke("release", null, null, flowContext, false, null);
        }
        if (lifecycleReceiver != null){
            lifecycleReceiver.unregister(lifecycleReceiver);
            lifecycleReceiver = null;
        }
    }

    @Override
    public final void onResume() {

    }

    @Override
    public final void onStop() {

    }

    @Override
    public final void onHide() {

    }

    /**
     * Always returns true, so the back key is consumed even when the ad isn't closable. Only when
     * closable does it stop the countdown, send release_player, track a user close and release the
     * executor. A failure midway is logged and the method still returns true.
     */
    @Override
    public final boolean onBackPressed() {
        try {
            if (closable) {
                if (countdownRunnable != null) {
                    mainHandler.removeCallbacks(countdownRunnable);
                }

                FlowCommand c0 = new FlowCommand();
                c0.type = "release_player";
                c0.params.put("config", config);
                executor.execute(c0);

                EventTracker.getInstance().track(new TrackEvent("close", flowContext)
                        .put("close_type", "user_click"));

                executor.release();

                return true;
            }
        } catch (Exception e) {
           VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ErrorFormatter.format("    >> [TemplatePlayComponent]  handleBackPressed Failed: ", e));
        }
        return true;
    }

    /**
     * Shared by video and CTA clicks. A failed adClick dispatch is logged, and click_start is
     * still tracked with the server time.
     */
    public final void onAdClick() {
        try {
            flowContext.flowState.dispatch("adClick", null);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ErrorFormatter.format("    >> [TemplatePlayComponent] Failed send ad click: ", e));
        }

        // 触发时间管理类初始化
        ReentrantReadWriteLock timeLock = TimeManager.lock;
        // The TimeManager.lock read just above forces that class to initialize before
        // ServerClock.now() is called.
        EventTracker.getInstance().track(
                new TrackEvent("click_start", flowContext)
                        .put("click_start_time", ServerClock.INSTANCE.now())
        );
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {

    }

    // 将布局中可交互的控件注册到 viewControl：统一事件回调，便于跟踪与行为分发
    public final void registerControlViews(View root) {
        // Returns early with no flow context or view_control provider, leaving videoContainer and
        // closeIcon null. Each view is registered under the names onViewClick compares with its
        // tag. Any exception is only logged, and the views set before it are kept.
        try {
            if (flowContext == null) return;
            ViewControlApiProvider viewControl = (ViewControlApiProvider) flowContext.get("view_control");
            if (viewControl == null) return;
            // 初始化ViewControl配置
            viewControl.invoke("init", com.vallania.sdk.flow.config.AdFlowConfig.getInstance().getViewControlConfig(), null, null, false, null);

            // 设置点击回调
            viewControl.invoke("setClickListener", this, null, null, false, null);

            // 视频容器
            FrameLayout videoView = root.findViewById(R.id.container_video_view);
            // onStart passes this as containerView to the player, and the om_sdk start call also
            // uses it.
            videoContainer = videoView;
            viewControl.registerView("videoView", "videoView", videoView);
            videoView.setVisibility(View.VISIBLE);

            // 关闭按钮
            ImageView closeBtn = root.findViewById(R.id.ad_close);
            closeIcon = closeBtn;
            viewControl.registerView("closeView", "closeView", closeBtn);
            // The close button starts hidden.
            closeIcon.setVisibility(View.GONE);

            // 静音按钮
            View volume_fra = root.findViewById(R.id.volume_fra);
            viewControl.registerView("muteView", "muteView", volume_fra);

            // 品牌图标
            View brandIcon = root.findViewById(R.id.vallania_icon);
            viewControl.registerView("brandView", "brandView", brandIcon);

            // CTA（下载/了解更多）
            if (adResponse != null) {
                // A JSON body shows the app card, otherwise the no-app card is shown; either one
                // is stored as ctaView and registered. With no ad response, neither card is shown.
                if (adResponse.getJsonBody() != null) {
                    View ctaBtn = root.findViewById(R.id.card_view);
                    if (flowContext != null) {
                        flowContext.put("ctaView", ctaBtn);
                    }
                    ctaBtn.setVisibility(View.VISIBLE);
                    viewControl.registerView("ctaView", "ctaView", ctaBtn);
                } else {
                    RelativeLayout ctaBtn1 = root.findViewById(R.id.card_view_no_app);
                    if (flowContext != null) {
                        flowContext.put("ctaView", ctaBtn1);
                    }
                    ctaBtn1.setVisibility(View.VISIBLE);
                    viewControl.registerView("ctaView", "ctaView", ctaBtn1);
                }
            }

            // 缓存供统一配置下发与联动使用
            if (flowContext != null) {
                flowContext.put("closeView", closeBtn);
                flowContext.put("volumeView", volume_fra);
            }

        } catch (Exception e) {
            // Failures are logged only, so onStart carries on with whatever views were set before
            // the exception.
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ErrorFormatter.format("    >> [TemplatePlayComponent]  registerControlView Failed: ", e));
        }
    }

    /**
     * Fills the CTA card from the ad's JSON body: an empty title, description or button text keeps
     * the layout's text, the image URL goes to Storage.downloadFile, and the icon goes through
     * fillIcon. Without a body, the no-app card gets a fixed button text and the default icon.
     * Failures are only logged.
     */
    public final void play(FlowContext context, AdResponse adResponse, View root) {
        try {
            if (adResponse != null) {
                JSONObject ctaInfo = adResponse.getJsonBody();
                ImageView iconImage = root.findViewById(R.id.video_bottom_icon_image);
                if (ctaInfo != null) {
                    String title = ctaInfo.optString("title");
                    TextView textView = root.findViewById(R.id.title);
                    if (!TextUtils.isEmpty(title)) {
                        textView.setText(title);
                    }

                    String description = ctaInfo.optString("description");
                    TextView textView1 = root.findViewById(R.id.description);
                    if (!TextUtils.isEmpty(description)) {
                        textView1.setText(description);
                    }

                    String ctaText = ctaInfo.optString("cta_text");
                    Button textView2 = root.findViewById(R.id.cta_button);
                    if (!TextUtils.isEmpty(ctaText)) {
                        textView2.setText(ctaText);
                    }

                    String imageUrl = ctaInfo.optString("image_url");
                    HashMap<String, Object> downloadFileParams = new HashMap<>();
                    downloadFileParams.put("file_url", imageUrl);

                    ApiCallConfig downloadFileConfig = new ApiCallConfig("@{Storage.downloadFile()}", true);
                    downloadFileConfig.params = downloadFileParams;
                    // No callback is given, so the download result isn't used here.
                    ApiRegistry.INSTANCE.execute(downloadFileConfig, context, null);

                    String iconUrl = ctaInfo.optString("icon_url");
                    fillIcon(iconUrl, iconImage);
                } else {
                    RelativeLayout linearLayout = root.findViewById(R.id.card_view_no_app);
                    Button textView2 = linearLayout.findViewById(R.id.cta_button);
                    textView2.setText("View More");
                    iconImage.setImageResource(R.mipmap.vallania_end_card_app_icon_b);
                }
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ErrorFormatter.format("    >> [TemplatePlayComponent]  assembleCtaAreaInfo Failed: ", e));
        }
    }

    /**
     * Only closeButton is handled, and only when an activity exists. Anything but Boolean true,
     * such as Boolean.FALSE or a String, sends report_closeButton and finishes the activity.
     */
    @Override
    public final void onResult(String event, Object data) {
        try {
            if ("closeButton".equals(event)) {
                if (activity == null) return;
                // 如果data为null，默认允许关闭
                if (data != null && data instanceof Boolean && (Boolean) data) {
                    // 用户选择继续观看，不关闭Activity
                    return;
                } else {
                    FlowCommand command = new FlowCommand();
                    command.type = "report_closeButton";
                    command.params.put("config", config);
                    executor.execute(command);
                    // 用户选择关闭或没有回调，关闭Activity
                    activity.finish();
                }
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ErrorFormatter.format("    >> [TemplatePlayComponent]  onResult Failed: ", e));
        }
    }

    /**
     * Routes clicks by the view's tag as a string; null or untagged views are ignored, and
     * exceptions inside the handlers are swallowed.
     */
    @Override
    public final void onViewClick(View v, float x, float y) {
        if (v != null) {
            try {
                if (v.getTag() == null) {
                    return;
                }
            } catch (Exception e) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ErrorFormatter.format("    >> [TemplatePlayComponent]  onViewClick Failed: ", e));
                return;
            }
            try {
                String tag = String.valueOf(v.getTag());
                switch (tag) {
                    case "videoView":
                        // A video click does everything a CTA click does, plus click_player with
                        // the touch point and AdTrackUtils.onVideoClicked.
                        onAdClick();
                        EventTracker.getInstance().track(new TrackEvent("click_player", flowContext)
                                .put("x", x)
                                .put("y", y)
                        );

                        trackClick("template_click");

                        AdTrackUtils.onVideoClicked(flowContext);
                        break;
                    case "ctaView":
                        onAdClick();

                        trackClick("template_click");
                        break;
                    case "muteView":
                        try {
                            // Flipped first so the tracker, icon, mute command and om_sdk report
                            // all see the new value. After an exception, muted is forced to true,
                            // and that is what om_sdk receives.
                            muted = !muted;

                            EventTracker.getInstance().track(
                                    new TrackEvent("m_sound_click", flowContext)
                                            .put("is_muted", muted)
                            );
                            volumeIcon.setBackgroundResource(muted ? R.mipmap.vallania_ic_volume_off : R.mipmap.vallania_ic_volume_up);

                            if (executor != null) {
                                FlowCommand command = new FlowCommand();
                                command.type = "video_mute";
                                command.params.put("config", config);
                                command.params.put("isMute", muted);
                                command.params.put("video_event", muted ? VideoEvent.mute : VideoEvent.unmute);
                                executor.execute(command);
                            }
                        } catch (Exception e) {
                            // 切换失败时恢复静音
                            muted = true;
                        }

                        //OM SDK 声音状态上报
                        try {
                            if (flowContext != null) {
                                com.vallania.sdk.flow.api.OMSDKApiProvider omSDKProvider = (com.vallania.sdk.flow.api.OMSDKApiProvider) flowContext.get("om_sdk");
                                if (omSDKProvider != null) {
                                    omSDKProvider.invoke("setMuteState", muted, null, null, true, null);
                                }
                            }
                        } catch (Exception e) {
                            //忽略错误
                        }
                        break;
                    case "closeView":
                        //OM SDK close 上报
                        if (videoPlayer != null && !videoPlayer.completed && flowContext != null) {
                            // skipped is reported only when a player exists and hasn't completed.
                            try {
                                com.vallania.sdk.flow.api.OMSDKApiProvider omSDKProvider = (com.vallania.sdk.flow.api.OMSDKApiProvider) flowContext.get("om_sdk");
                                if (omSDKProvider != null) {
                                    omSDKProvider.invoke("skipped", null, null, null, true, null);
                                }
                            } catch (Exception e) {
                                // OM SDK跳过事件失败不影响主流程
                            }
                        }

                        EventTracker.getInstance().track(new TrackEvent("close", flowContext)
                                .put("close_type", "user_click"));

                        // 停止循环任务
                        if (countdownRunnable != null) {
                            // Removing the countdown task first keeps it from running after close.
                            mainHandler.removeCallbacks(countdownRunnable);
                        }

                        if (executor != null) {
                            // Sends close, then release_player, then releases the executor, the
                            // same order the COMPLETED state uses.
                            FlowCommand cmd = new FlowCommand();
                            cmd.type = "video_event";
                            cmd.params.put("config", config);
                            cmd.params.put("video_event", VideoEvent.close);
                            executor.execute(cmd);

                            FlowCommand c1 = new FlowCommand();
                            c1.type = "release_player";
                            c1.params.put("config", config);
                            executor.execute(c1);

                            executor.release();
                        }
                        break;
                    case "brandView":
                        // Takes trackClick's first branch: an executor command only, with no
                        // Tracking API call.
                        trackClick("maticoo_choice_click");
                        break;    
                }
            } catch (Exception e) {
                // 点击处理失败时忽略
            }

        }
    }
    
    //投放端跟踪
    public final void trackClick(String methodName) {
        // The brand-click name sends only an executor command. Any other name sends a command
        // whose callback tracks the final click URL, then calls the Tracking API of the same name.
        // For example, template_click becomes @{Tracking.template_click()}, whose result is
        // tracked as track_click.
        try {
            if (methodName.equals("maticoo_choice_click")){
                if (executor != null) {
                    FlowCommand flowCommand = new FlowCommand();
                    flowCommand.type = methodName;
                    flowCommand.params.put("config", config);
                    executor.execute(flowCommand);
                }
                return;
            }

            if (executor != null) {
                FlowCommand flowCommand = new FlowCommand();
                flowCommand.type = methodName;
                flowCommand.params.put("config", config);
                flowCommand.callback = new TemplatePlayComponent$6(this);

                executor.execute(flowCommand);
            }

            String trackingApi = methodName;
            TemplatePlayComponent$7 callback = new TemplatePlayComponent$7(this);
            if (flowContext == null && TextUtils.isEmpty(trackingApi)) {
                return;
            }

            ApiCallConfig trackingClickConfig = new ApiCallConfig("@{Tracking." + trackingApi + "()}", true);

            ApiRegistry.INSTANCE.execute(trackingClickConfig, flowContext, callback);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ErrorFormatter.format("    >> [TemplatePlayComponent]  trackingClick Failed: ", e));
        }
    
    }

    /**
     * An empty URL shows the bundled default icon at once; otherwise the icon is downloaded, and
     * ImageLoadCallback receives the view and the same default resource.
     */
    public final void fillIcon(String iconUrl, ImageView iconImage) {
        try {
            if (TextUtils.isEmpty(iconUrl)) {
                iconImage.setVisibility(View.VISIBLE);
                iconImage.setImageResource(R.mipmap.vallania_end_card_app_icon_b);
            } else {
                HashMap<String, Object> downloadFileParams = new HashMap<>();
                downloadFileParams.put("file_url", iconUrl);

                ApiCallConfig downloadFileConfig = new ApiCallConfig("@{Storage.downloadFile()}", true);
                downloadFileConfig.params = downloadFileParams;

                int defaultImageRes = R.mipmap.vallania_end_card_app_icon_b;
                ImageLoadCallback callback = new ImageLoadCallback(activity, iconImage, defaultImageRes);

                ApiRegistry.INSTANCE.execute(downloadFileConfig, flowContext, callback);
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ErrorFormatter.format("    >> [TemplatePlayComponent]  fillIcon Failed: ", e));
        }
    }

    /**
     * With impStandard 0, first_frame is sent on activity resume instead of on the first frame,
     * and sent again on each later resume.
     */
    @Override
    public final void onActivityResumed() {
        if (impStandard == 0 && executor != null) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [TemplatePlayComponent] callback by onActivityResumed!");
            FlowCommand command1 = new FlowCommand();
            command1.type = "first_frame";
            command1.params.put("config", config);
            executor.execute(command1);
        }
    }
}
