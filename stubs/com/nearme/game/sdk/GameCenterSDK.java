/*
 * Stand-in for the channel's game-centre SDK (com.nearme.game.sdk), which is not rebuilt here.
 * onExit hands the player's exit straight to the callback; jumpLeisureSubject logs that it
 * opened the more-games page.
 */
package com.nearme.game.sdk;

import android.app.Activity;
import android.util.Log;

import com.nearme.game.sdk.callback.GameExitCallback;

public class GameCenterSDK {
    private static final GameCenterSDK sInstance = new GameCenterSDK();

    public static GameCenterSDK getInstance() {
        return sInstance;
    }

    public void onExit(Activity activity, GameExitCallback callback) {
        Log.i("GameCenterSDK", "onExit: the player leaves the game");
        callback.exitGame();
    }

    public void jumpLeisureSubject() {
        Log.i("GameCenterSDK", "jumpLeisureSubject: opened the more-games page");
    }
}
