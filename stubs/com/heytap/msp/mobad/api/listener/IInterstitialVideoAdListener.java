/*
 * Stand-in for the channel's ad service (com.heytap.msp.mobad.api): what an interstitial video
 * reports.
 */
package com.heytap.msp.mobad.api.listener;

public interface IInterstitialVideoAdListener {
    void onAdReady();

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdFailed(String errorMsg);

    void onAdFailed(int code, String message);

    void onVideoPlayComplete();
}
