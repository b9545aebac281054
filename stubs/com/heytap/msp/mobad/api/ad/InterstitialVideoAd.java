/*
 * Part of the stand-in for the channel's ad service (com.heytap.msp.mobad.api): an interstitial
 * video slot. A load reports ready if AdStock was offered videos; showing plays it through show,
 * complete and close at once.
 */
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;

import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;

public class InterstitialVideoAd {
    private final IInterstitialVideoAdListener listener;

    public InterstitialVideoAd(Activity activity, String posId, IInterstitialVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdStock.answerLater(new Runnable() {
            @Override
            public void run() {
                if (AdStock.videos) {
                    listener.onAdReady();
                } else {
                    listener.onAdFailed(AdStock.NO_AD, "no video offered");
                }
            }
        });
    }

    public void showAd() {
        listener.onAdShow();
        listener.onVideoPlayComplete();
        listener.onAdClose();
    }
}
