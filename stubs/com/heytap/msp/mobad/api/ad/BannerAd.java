/*
 * Part of the stand-in for the channel's ad service (com.heytap.msp.mobad.api): a banner slot.
 * Its view shows the title of the first native ad that AdStock was offered; with none, the load
 * fails and the view stays empty.
 */
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.heytap.msp.mobad.api.listener.IBannerAdListener;

public class BannerAd {
    private final TextView adView;
    private IBannerAdListener listener;

    public BannerAd(Activity activity, String posId) {
        adView = new TextView(activity);
        adView.setBackgroundColor(Color.WHITE);
        adView.setTextColor(Color.BLACK);
    }

    public void setAdListener(IBannerAdListener listener) {
        this.listener = listener;
    }

    public View getAdView() {
        return adView;
    }

    public void loadAd() {
        AdStock.answerLater(new Runnable() {
            @Override
            public void run() {
                if (AdStock.nativeAds.isEmpty()) {
                    listener.onAdFailed(AdStock.NO_AD, "no banner ad offered");
                    return;
                }
                adView.setText(AdStock.nativeAds.get(0)[0]);
                listener.onAdReady();
                listener.onAdShow();
            }
        });
    }
}
