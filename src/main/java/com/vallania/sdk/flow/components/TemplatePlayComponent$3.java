/*
 * Handles a player error for the template video. It tracks the error code, media URL and message,
 * reports trackVideoError and asks the executor to release the player. It then either ends the ad
 * with an error or releases the executor.
 */
package com.vallania.sdk.flow.components;

import com.vallania.sdk.base.common.video.view.VideoPlayer;
import com.vallania.sdk.base.common.video.view.VideoErrorListener;
import com.vallania.sdk.flow.api.TrackingApiProvider;
import com.vallania.sdk.flow.context.FlowContext;
import com.vallania.sdk.flow.model.ComponentError;
import com.vallania.sdk.flow.model.FlowCommand;
import com.vallania.sdk.track.TrackEvent;
import com.vallania.sdk.track.EventTracker;

import org.json.JSONObject;

class TemplatePlayComponent$3 implements VideoErrorListener {
    public final TemplatePlayComponent component;
    public final FlowContext flowContext;
    public final JSONObject config;

    public TemplatePlayComponent$3(TemplatePlayComponent component, FlowContext flowContext, JSONObject config) {
        this.component = component;
        this.flowContext = flowContext;
        this.config = config;
    }

    @Override
    public final void onError(VideoPlayer player, int errorType, int errorCode, String errorMessage) {
        component.videoPlayer = player;
        // adResponse is set in onStart before this listener is created, so the media URL is
        // available here.
        EventTracker.getInstance().track(new TrackEvent("2000021", component.flowContext).put("error_code", errorCode).put("video_url", component.adResponse.getMediaFile()).put("error_msg", errorMessage));
        TrackingApiProvider.track("trackVideoError", flowContext);
        if (component.executor != null) {
            FlowCommand command = new FlowCommand();
            command.type = "release_player";
            command.params.put("config", config);
            component.executor.execute(command);
        }
        // errorType 10 dispatches onShowError 30107 and finishes the activity without releasing
        // the executor; any other type releases the executor and leaves the activity open.
        if (errorType == 10) {
            component.flowContext.flowState.dispatch("onShowError", ComponentError.create(30107));
            if (component.activity != null) {
                component.activity.finish();
            }
        } else if (component.executor != null) {
            component.executor.release();
        }
    }
}
