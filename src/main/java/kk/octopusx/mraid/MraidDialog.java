/*
 * Shows an MRAID ad in a dialog that is 320x480 dp and cannot be cancelled. The constructor marks
 * the ad as interstitial, has an OXBannerView load it into a RelativeLayout container, and
 * attaches itself to that view. When loading succeeds, showCloseButton posts work to the main
 * looper that either creates a 24 dp close view pinned to the top-right corner or brings the
 * existing one to the front. That close view is state shared between the posted runnable and
 * onBackPressed.
 */
package kk.octopusx.mraid;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import kk.octopusx.component.CloseView;

import common.InterstitialListener;
import common.MraidListener;
import model.BannerAd;

public final class MraidDialog extends Dialog implements MraidConstants {
    public CloseView closeView = null;
    public InterstitialListener callback;
    public Handler handler;
    public OXBannerView bannerView;
    public BannerAd listener;
    public RelativeLayout container = null;

    public MraidDialog(Context context, BannerAd listener, InterstitialListener callback) {
        super(context);
        this.listener = listener;
        // Set before loadAd, so anything that reads placementType from this BannerAd while the ad
        // loads already sees interstitial.
        this.listener.placementType = MraidConstants.PlacementType.interstitial;
        this.callback = callback;
        container = new RelativeLayout(getContext());
        bannerView = new OXBannerView(getContext());
        bannerView.loadAd(listener, new MraidListener() {
            @Override
            public void onLoaded() {
                // The close-button work is posted to the main looper, so it does not depend on
                // which thread delivers onLoaded.
                showCloseButton(MraidDialog.this);
                if (getCallback(MraidDialog.this) != null) {
                    getCallback(MraidDialog.this);
                }
            }

            @Override
            public void onClicked() {
                if (getCallback(MraidDialog.this) != null) {
                    getCallback(MraidDialog.this);
                }
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        container.addView(bannerView, params);
        // The content is sized 320x480 dp through dpToPx; at density 2.0 that gives 640x960 px.
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(dpToPx(320), dpToPx(480));
        setContentView(container, containerParams);
        bannerView.attachDialog(this);
        // With cancelable false, Dialog's default back handling does not cancel, and outside
        // touches are ignored as well. In this class, dismiss is called only from the close view's
        // click.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 24 dp at density
     * 1.5 gives 36.0 + 0.5, which truncates to 36. It uses the system density, not the dialog
     * context's density.
     */
    public static int dpToPx(int i) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        //noinspection UnnecessaryLocalVariable
        int px = (int) (((float) i) * displayMetrics.density + 0.5f);
        return px;
    }

    public static CloseView setCloseView(MraidDialog dialog, CloseView closeView) {
        dialog.closeView = closeView;
        return closeView;
    }

    public static int getCloseSize() {
        return dpToPx(24);
    }

    /**
     * These static accessors let the anonymous listener and runnable reach the fields through an
     * explicit dialog reference.
     */
    public static InterstitialListener getCallback(MraidDialog dialog) {
        return dialog.callback;
    }

    public static CloseView getCloseView(MraidDialog dialog) {
        return dialog.closeView;
    }

    public static RelativeLayout getContainer(MraidDialog dialog) {
        return dialog.container;
    }

    /**
     * Does nothing unless the ad's useCustomClose flag is set. The view work is posted to a
     * main-looper Handler because Android views may only be changed on the UI thread.
     */
    public static void showCloseButton(final MraidDialog dialog) {
        if (dialog.listener.useCustomClose) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // The null check makes repeated calls reuse the existing close view instead of
                    // adding a second one. In both cases bringToFront then raises it above the ad
                    // content.
                    if (getCloseView(dialog) == null) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getCloseSize(), getCloseSize());
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        setCloseView(dialog, new CloseView(dialog.getContext()));
                        getCloseView(dialog).setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        getContainer(dialog).addView(getCloseView(dialog), params);
                    }
                    getCloseView(dialog).bringToFront();
                }
            };
            // The Handler is created on first use and kept for later calls.
            if (dialog.handler == null) {
                dialog.handler = new Handler(Looper.getMainLooper());
            }
            dialog.handler.post(runnable);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onBackPressed() {
        // Back is swallowed while a close view exists with no background drawable; otherwise
        // Dialog's default handling runs.
        if (closeView != null && closeView.getBackground() == null) {
            return;
        }
        super.onBackPressed();
    }
}
