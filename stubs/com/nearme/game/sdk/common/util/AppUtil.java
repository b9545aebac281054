/*
 * Stand-in for the channel's game-centre SDK (com.nearme.game.sdk). The host runs in this JVM,
 * so ending the game finishes the activity instead of killing the process.
 */
package com.nearme.game.sdk.common.util;

import android.app.Activity;
import android.util.Log;

public class AppUtil {
    public static void exitGameProcess(Activity activity) {
        Log.i("AppUtil", "exitGameProcess: finishing " + activity);
        activity.finish();
    }
}
