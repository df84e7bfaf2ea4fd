/*
 * Callback for the template_click command: when the result is a ClickInfo, it tracks a click event
 * carrying its final URL. Null results and other types are ignored, and an exception while reading
 * the result is only logged.
 */
package com.vallania.sdk.flow.components;

import com.vallania.sdk.ads.interstitialads.ErrorFormatter;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.model.api.ClickInfo;
import com.vallania.sdk.flow.model.ActionCallback;
import com.vallania.sdk.track.TrackEvent;
import com.vallania.sdk.track.EventTracker;

class TemplatePlayComponent$6 implements ActionCallback {
    public final TemplatePlayComponent component;

    public TemplatePlayComponent$6(TemplatePlayComponent component) {
        this.component = component;
    }

    @Override
    public final void onResult(String event, Object result) {
        if (result != null) {
            try {
                if (result instanceof ClickInfo) {
                    ClickInfo clickInfo = (ClickInfo) result;
                    EventTracker.getInstance().track(new TrackEvent("click", component.flowContext).put("click_url", clickInfo.clickFinalUrl));
                }
            } catch (Exception e) {
                // A tracker failure is logged and not rethrown, so the executor's callback caller
                // is unaffected.
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ErrorFormatter.format("    >> [TemplatePlayComponent]  trackingClickFinal Failed: ", e));
            }
        }
    }
}
