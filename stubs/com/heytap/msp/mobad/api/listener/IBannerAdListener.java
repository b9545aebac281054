/*
 * Stand-in for the channel's ad service (com.heytap.msp.mobad.api): what a banner reports.
 */
package com.heytap.msp.mobad.api.listener;

public interface IBannerAdListener {
    void onAdFailed(String msg);

    void onAdFailed(int code, String msg);

    void onAdReady();

    void onAdShow();

    void onAdClick();

    void onAdClose();
}
