/*
 * Runs on the first rendered frame: tracks progress 0, invokes start on the om_sdk provider with
 * the video container and flow context, and sends the first_frame command when impStandard is 1.
 */
package com.vallania.sdk.flow.components;

import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.video.view.VideoFirstFrameListener;
import com.vallania.sdk.flow.api.OMSDKApiProvider;
import com.vallania.sdk.flow.model.FlowCommand;
import com.vallania.sdk.track.TrackEvent;
import com.vallania.sdk.track.EventTracker;

import org.json.JSONObject;

class TemplatePlayComponent$4 implements VideoFirstFrameListener {
    public final TemplatePlayComponent component;
    public final JSONObject config;

    public TemplatePlayComponent$4(TemplatePlayComponent component, JSONObject config) {
        this.component = component;
        this.config = config;
    }

    @Override
    public final void onFirstFrame() {
        // Progress 0 is tracked here, not by the progress listener, whose quartile check never
        // fires for 0.
        EventTracker.getInstance()
                .track(
                        new TrackEvent("video_progress", component.flowContext)
                                .put("progress", 0)
                );
        // om_sdk errors are swallowed so they never block the first_frame command below.
        if (component.flowContext != null) {
            try {
                OMSDKApiProvider omSDKProvider = (OMSDKApiProvider) component.flowContext.get("om_sdk");
                if (omSDKProvider != null) {
                    omSDKProvider.invoke("start", component.videoContainer, null, component.flowContext, true, null);
                }
            } catch (Exception e) {
                // ignore
            }
        }

        // impStandard 1 sends first_frame here; 0 sends it from onActivityResumed instead, and any
        // other value sends it from neither.
        if (component.impStandard == 1 && component.executor != null) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [TemplatePlayComponent] callback by onFirstFrame!");
            FlowCommand command1 = new FlowCommand();
            command1.type = "first_frame";
            command1.params.put("config", config);
            component.executor.execute(command1);
        }
    }
}
