/*
 * Stand-in for the channel's ad service (com.heytap.msp.mobad.api): what a reward video reports.
 */
package com.heytap.msp.mobad.api.listener;

public interface IRewardVideoAdListener {
    void onAdSuccess();

    void onReward(Object... objects);

    void onAdFailed(String msg);

    void onAdFailed(int code, String message);

    void onAdClick(long playTime);

    void onVideoPlayStart();

    void onVideoPlayClose(long playTime);

    void onVideoPlayComplete();

    void onVideoPlayError(String errorMsg);

    void onLandingPageOpen();

    void onLandingPageClose();
}
