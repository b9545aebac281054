/*
 * Part of the stand-in for the channel's ad service (com.heytap.msp.mobad.api): a native ad slot.
 * A load hands over every native ad that AdStock was offered, or fails if it has none.
 */
package com.heytap.msp.mobad.api.ad;

import android.content.Context;

import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;

import java.util.ArrayList;
import java.util.List;

public class NativeAdvanceAd {
    private final INativeAdvanceLoadListener listener;

    public NativeAdvanceAd(Context context, String posId, INativeAdvanceLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdStock.answerLater(new Runnable() {
            @Override
            public void run() {
                if (AdStock.nativeAds.isEmpty()) {
                    listener.onAdFailed(AdStock.NO_AD, "no native ad offered");
                    return;
                }
                List<INativeAdvanceData> ads = new ArrayList<>();
                for (String[] fields : AdStock.nativeAds) {
                    ads.add(new OfferedNativeAd(fields));
                }
                listener.onAdSuccess(ads);
            }
        });
    }
}
