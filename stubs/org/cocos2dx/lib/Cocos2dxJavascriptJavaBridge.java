/*
 * Stand-in for the Cocos2d-x engine's bridge into the game's script engine (org.cocos2dx.lib).
 * There is no script engine here: evalString logs the script it was handed.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    /**
     * The engine's version runs the script.
     */
    public static void evalString(String value) {
        Log.i("Cocos2dxJavascriptJavaBridge", "evalString: " + value);
    }
}
