/*
 * Part of the stand-in for the channel's ad service (com.heytap.msp.mobad.api): a reward video
 * slot. A load makes it ready if AdStock was offered videos; a ready video plays through start,
 * complete and close at once, and the next one needs another load.
 */
package com.heytap.msp.mobad.api.ad;

import android.content.Context;

import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

public class RewardVideoAd {
    private final IRewardVideoAdListener listener;
    private boolean ready;

    public RewardVideoAd(Context context, String posId, IRewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(RewardVideoAdParams params) {
        AdStock.answerLater(new Runnable() {
            @Override
            public void run() {
                ready = AdStock.videos;
                if (ready) {
                    listener.onAdSuccess();
                } else {
                    listener.onAdFailed(AdStock.NO_AD, "no video offered");
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        ready = false;
        listener.onVideoPlayStart();
        listener.onVideoPlayComplete();
        listener.onVideoPlayClose(0);
    }
}
