/*
 * SDKWrapper keeps one shared instance that AppActivity hands its context, its GL view and every
 * lifecycle callback. Each method records its call through Log.d under the tag SDKWrapper.
 * AppActivityTest reads these log lines back, so their order and opening words are what callers
 * can observe: at start, setGLSurfaceView comes before init, and after a pause, onPause is the
 * last entry.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;

/**
 * The one place where AppActivity hands its context, its GL view and each lifecycle call on to
 * the SDKs that the game is built with. It keeps what it is handed; the lifecycle calls are
 * logged, as no SDK here needs more of them.
 */
public class SDKWrapper {
    private static final String TAG = "SDKWrapper";
    /**
     * Created when the class loads, so getInstance never returns null and every caller shares the
     * same two fields.
     */
    private static final SDKWrapper mInstance = new SDKWrapper();

    /**
     * Both init and setGLSurfaceView write this field, so the later call decides it. At start that
     * is init, because setGLSurfaceView is logged first.
     */
    private Context mainActive;
    private GLSurfaceView mGLSurfaceView;

    public static SDKWrapper getInstance() {
        return mInstance;
    }

    public void init(Context context) {
        mainActive = context;
        // AppActivityTest checks that this message starts with "init". Changing the text breaks
        // the start-up test.
        Log.d(TAG, "init: " + context);
    }

    public void setGLSurfaceView(GLSurfaceView view, Context context) {
        mGLSurfaceView = view;
        mainActive = context;
        // The start-up test expects this entry first among the wrapper's logs, so it checks this
        // message's opening word.
        Log.d(TAG, "setGLSurfaceView: " + view);
    }

    public void onResume() {
        Log.d(TAG, "onResume");
    }

    public void onPause() {
        // After the activity pauses, the pause test expects exactly this message as the wrapper's
        // last log entry.
        Log.d(TAG, "onPause");
    }

    public void onDestroy() {
        Log.d(TAG, "onDestroy");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult: " + requestCode + " " + resultCode);
    }

    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent: " + intent);
    }

    public void onRestart() {
        Log.d(TAG, "onRestart");
    }

    public void onStop() {
        Log.d(TAG, "onStop");
    }

    public void onBackPressed() {
        Log.d(TAG, "onBackPressed");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged: " + newConfig);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.d(TAG, "onRestoreInstanceState");
    }

    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState");
    }

    public void onStart() {
        Log.d(TAG, "onStart");
    }
}
