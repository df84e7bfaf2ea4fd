/*
 * Maps player state changes of the template video onto video_event commands, tracker events and
 * pause flags. PAUSED sets the component's shared paused flag and the next STARTED clears it, so
 * STARTED sends resume after a pause and start otherwise. STARTED also refreshes videoDuration and
 * runs the countdown runnable. COMPLETED tracks progress 100, then sends complete, release_player
 * and the executor release in that order. RELEASE tracks the disappear time and play time, and
 * BUFFERING reports to the om_sdk provider.
 */
package com.vallania.sdk.flow.components;

import android.os.SystemClock;

import com.vallania.sdk.base.common.video.player.PlayState;
import com.vallania.sdk.base.common.video.view.VideoPlayer;
import com.vallania.sdk.base.common.video.view.VideoStateListener;
import com.vallania.sdk.base.manager.ServerClock;
import com.vallania.sdk.base.manager.TimeManager;
import com.vallania.sdk.base.network.bean.VideoEvent;
import com.vallania.sdk.flow.api.OMSDKApiProvider;
import com.vallania.sdk.flow.model.FlowCommand;
import com.vallania.sdk.track.TrackEvent;
import com.vallania.sdk.track.EventTracker;
import com.vallania.sdk.utils.AdTrackUtils;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;

class TemplatePlayComponent$2 implements VideoStateListener {
    public final TemplatePlayComponent component;
    public final JSONObject config;

    public TemplatePlayComponent$2(TemplatePlayComponent component, JSONObject config) {
        this.component = component;
        this.config = config;
    }

    @Override
    public final void onStateChanged(VideoPlayer player, PlayState state) {
        // The latest player is stored on each callback; the close view reads its completed flag.
        component.videoPlayer = player;
        switch (state) {
            case STARTED:
                // Captured before the flag is cleared below, so the same call can tell a resume
                // from a first start.
                boolean resumed = component.paused;
                if (!component.paused) {
                    // On fresh starts only, rounds the player's milliseconds up to whole seconds,
                    // 15200 ms giving 16, replacing the ad response value.
                    long realDuration = (int) Math.ceil(component.videoPlayer.getDuration() / 1000.0);
                    if (realDuration != component.videoDuration) {
                        component.videoDuration = realDuration;
                    }
                }
                if (component.paused) {
                    component.paused = false;
                    AdTrackUtils.setPaused(component.flowContext, component.paused);
                    FlowCommand c1 = new FlowCommand();
                    c1.type = "video_event";
                    c1.params.put("config", config);
                    c1.params.put("video_event", VideoEvent.resume);
                    component.executor.execute(c1);
                }
                // Runs on every STARTED, fresh or resumed; the field is null until onStart
                // finishes, and the call is skipped then.
                if (component.countdownRunnable != null) {
                    component.countdownRunnable.run();
                }
                if (!resumed) {
                    // Elapsed-realtime mark that RELEASE subtracts to get video_duration.
                    component.playStartTime = SystemClock.elapsedRealtime();
                    FlowCommand cmd = new FlowCommand();
                    cmd.type = "video_event";
                    cmd.params.put("config", config);
                    cmd.params.put("video_event", VideoEvent.start);
                    component.executor.execute(cmd);
                }
                break;
            case PAUSED:
                // The next STARTED will send resume instead of start.
                component.paused = true;
                FlowCommand cmd_pause = new FlowCommand();
                cmd_pause.type = "video_event";
                cmd_pause.params.put("config", config);
                cmd_pause.params.put("video_event", VideoEvent.pause);
                component.executor.execute(cmd_pause);
                // After completion the pause command is still sent, but the AdTrackUtils paused
                // flag is left alone.
                if (!player.completed) {
                    AdTrackUtils.setPaused(component.flowContext, true);
                }
                break;
            case COMPLETED:
                EventTracker.getInstance().track(new TrackEvent("video_progress", component.flowContext).put("progress", 100));
                if (component.executor != null) {
                    FlowCommand c0 = new FlowCommand();
                    c0.type = "video_event";
                    c0.params.put("config", config);
                    c0.params.put("video_event", VideoEvent.complete);
                    component.executor.execute(c0);
                    // release_player and executor.release() come after complete, so that command
                    // runs on a live executor.
                    FlowCommand c1 = new FlowCommand();
                    c1.type = "release_player";
                    c1.params.put("config", config);
                    component.executor.execute(c1);
                    component.executor.release();
                }
                break;
            case RELEASE:
                // 触发时间管理类初始化
                ReentrantReadWriteLock timeLock = TimeManager.lock;
                // video_duration is milliseconds since the last fresh start: started at 1000 and
                // released at 16000 gives 15000.
                EventTracker.getInstance().track(
                    new TrackEvent("2000146", component.flowContext)
                        .put("video_disappear_time", ServerClock.INSTANCE.now())
                        .put("video_duration", SystemClock.elapsedRealtime() - component.playStartTime)
                );
                break;
            case BUFFERING:
                if (component.flowContext == null) {
                    break;
                }
                try {
                    OMSDKApiProvider omSDKProvider = (OMSDKApiProvider) component.flowContext.get("om_sdk");
                    if (omSDKProvider == null) {
                        break;
                    }
                    omSDKProvider.invoke("onBufferingStart", null, null, null, true, null);
                    omSDKProvider.invoke("onBufferingEnd", null, null, null, true, null);
                } catch (Exception e) {
                    // ignore
                }
                break;
            default:
                break;
        }
    }
}
