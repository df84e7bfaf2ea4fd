/*
 * Listener for the stages of an ad's life, from loading and display through clicks and closing.
 */
package app.ad.toast;

public interface AdEventListener {
    void onAdClicked();

    void onAdClosed();

    void onAdFailed(String message);

    void onAdImpression();

    void onAdLeftApplication();

    void onAdLoaded();

    void onAdOpened();

    void onAdReady();
}
