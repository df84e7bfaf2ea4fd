/*
 * Callback for the Tracking API click call; it tracks a track_click event with the call's success
 * flag and URL.
 */
package com.vallania.sdk.flow.components;

import com.vallania.sdk.base.common.model.api.TrackingResponse;
import com.vallania.sdk.flow.api.ApiResultCallback;
import com.vallania.sdk.track.TrackEvent;
import com.vallania.sdk.track.EventTracker;

class TemplatePlayComponent$7 implements ApiResultCallback {
    public final TemplatePlayComponent component;

    public TemplatePlayComponent$7(TemplatePlayComponent component) {
        this.component = component;
    }

    @Override
    public final void onResult(Object result) {
        boolean status = false;
        String url = "";
        try {
            // A null or non-TrackingResponse result lands in the catch, reporting status false
            // with an empty URL.
            TrackingResponse trackingResponse = (TrackingResponse) result;
            status = trackingResponse.success;
            url = trackingResponse.url;
        } catch (Exception e) {
            status = false;
        }
        EventTracker.getInstance().track(new TrackEvent("track_click", component.flowContext).put("tracking_status", status).put("track_url", url));
    }
}
