/*
 * Part of the stand-in for the channel's ad service (com.heytap.msp.mobad.api), which is not
 * rebuilt here. The service has only the ads that a run or a test offers through offer(); with
 * nothing offered, every load fails. A native ad handed out stays valid while its offer stands.
 * Loads answer later on the main thread, as the service's network answers would.
 */
package com.heytap.msp.mobad.api.ad;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class AdStock {
    static final int NO_AD = 1;

    static List<String[]> nativeAds = new ArrayList<>();
    static boolean videos;
    static int offerCount;

    private AdStock() {
    }

    /**
     * Replaces what the service has to give: the native ads, each given as {title, description,
     * image URL, logo URL, button text}, and reward and interstitial videos if videos is true.
     */
    public static void offer(boolean videos, String[]... nativeAds) {
        AdStock.videos = videos;
        AdStock.nativeAds = new ArrayList<>(List.of(nativeAds));
        offerCount++;
    }

    static void answerLater(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
