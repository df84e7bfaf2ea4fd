/*
 * Converts each progress tick of the template video into a percentage that drives the on-screen
 * progress bar, checkProgress reports to the om_sdk provider and quartile events. It reads the
 * owning component's flowContext, muted flag, progressBar and executor, and writes back only
 * lastQuartile. lastQuartile stops a quartile from firing again once it or a later one has been
 * recorded. The config captured at construction is attached to each video_event command it sends.
 */
package com.vallania.sdk.flow.components;

import android.widget.ProgressBar;

import com.vallania.sdk.base.common.video.view.VideoProgressListener;
import com.vallania.sdk.base.network.bean.VideoEvent;
import com.vallania.sdk.flow.api.OMSDKApiProvider;
import com.vallania.sdk.flow.context.FlowContext;
import com.vallania.sdk.flow.executor.FlowExecutor;
import com.vallania.sdk.flow.model.FlowCommand;
import com.vallania.sdk.track.EventTracker;
import com.vallania.sdk.track.TrackEvent;

import java.util.HashMap;

import org.json.JSONObject;

class TemplatePlayComponent$1 implements VideoProgressListener {
    public final TemplatePlayComponent component;
    public final JSONObject config;

    public TemplatePlayComponent$1(TemplatePlayComponent component, JSONObject config) {
        this.component = component;
        this.config = config;
    }

    @Override
    public final void onProgress(long current, long total) {
        // Non-positive totals return before any division, so a duration of 0 updates nothing and
        // sends nothing.
        if (total <= 0L) {
            return;
        }
        FlowContext context = component.flowContext;
        // Float copies serve the om_sdk percentage and the seconds value; the later percent uses
        // long arithmetic instead.
        float currentValue = current;
        float totalValue = total;
        boolean muted = component.muted;
        if (context != null) {
            try {
                // A missing entry is skipped and a wrong type lands in the catch, so om_sdk
                // failures never stop the bar and quartile code below.
                OMSDKApiProvider provider = (OMSDKApiProvider) context.get("om_sdk");
                if (provider != null) {
                    // Truncated percentage: 2500 of 10000 ms gives 25 and reports, while 2600 ms
                    // gives 26 and reports nothing. Only ticks landing on exactly 0, 25, 50, 75 or
                    // 100 send checkProgress.
                    int progress = (int) (currentValue / totalValue * 100.0F);
                    if (progress == 0) {
                        HashMap<String, Object> params = new HashMap<>();
                        // Duration goes out in seconds, 10000 ms becoming 10.0, and volume goes
                        // out as 0 when muted, otherwise 1.
                        params.put("videoTotalDuration", totalValue / 1000.0F);
                        params.put("videoVolume", muted ? 0.0F : 1.0F);
                        params.put("videoCurrentProgress", 0);
                        provider.invoke("checkProgress", params, null, null, true, null);
                    } else if (progress == 25) {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("videoTotalDuration", totalValue / 1000.0F);
                        params.put("videoVolume", muted ? 0.0F : 1.0F);
                        params.put("videoCurrentProgress", 25);
                        provider.invoke("checkProgress", params, null, null, true, null);
                    } else if (progress == 50) {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("videoTotalDuration", totalValue / 1000.0F);
                        params.put("videoVolume", muted ? 0.0F : 1.0F);
                        params.put("videoCurrentProgress", 50);
                        provider.invoke("checkProgress", params, null, null, true, null);
                    } else if (progress == 75) {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("videoTotalDuration", totalValue / 1000.0F);
                        params.put("videoVolume", muted ? 0.0F : 1.0F);
                        params.put("videoCurrentProgress", 75);
                        provider.invoke("checkProgress", params, null, null, true, null);
                    } else if (progress == 100) {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("videoTotalDuration", totalValue / 1000.0F);
                        params.put("videoVolume", muted ? 0.0F : 1.0F);
                        params.put("videoCurrentProgress", 100);
                        provider.invoke("checkProgress", params, null, null, true, null);
                    }
                }
            } catch (Exception e) {
                // ignore
            }
        }

        // Same percentage in long arithmetic, so current * 100 cannot overflow an int for long
        // videos.
        int percent = (int) (current * 100L / total);
        ProgressBar progressBar = component.progressBar;
        if (progressBar != null) {
            progressBar.setProgress(percent);
        }

        // Rounds down to a quartile boundary: 62 gives 50, 99 gives 75 and 100 gives 100. 100 is
        // excluded below; the COMPLETED state tracks progress 100.
        int quartile = (percent / 25) * 25;
        // Only a quartile above the last recorded one fires, so ticks from 50 to 74 track midpoint
        // once. Quartile 0 never fires because lastQuartile starts at 0.
        if (quartile < 100 && quartile > component.lastQuartile) {
            EventTracker.getInstance()
                    .track(
                            new TrackEvent("video_progress", component.flowContext)
                                    .put("progress", quartile)
                    );
            FlowExecutor executor = component.executor;
            if (executor != null) {
                if (quartile == 25) {
                    FlowCommand command = new FlowCommand();
                    command.type = "video_event";
                    command.params.put("config", this.config);
                    command.params.put("video_event", VideoEvent.firstQuartile);
                    executor.execute(command);
                } else if (quartile == 50) {
                    FlowCommand command = new FlowCommand();
                    command.type = "video_event";
                    command.params.put("config", this.config);
                    command.params.put("video_event", VideoEvent.midpoint);
                    executor.execute(command);
                } else if (quartile == 75) {
                    FlowCommand command = new FlowCommand();
                    command.type = "video_event";
                    command.params.put("config", this.config);
                    command.params.put("video_event", VideoEvent.thirdQuartile);
                    executor.execute(command);
                }
            }

            // Recorded even when the executor is null, so a skipped command is not retried on a
            // later tick.
            component.lastQuartile = quartile;
        }
    }
}
