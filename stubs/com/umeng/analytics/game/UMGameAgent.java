// Stand-in for the Umeng game analytics SDK, which no registry serves: only what the app calls, logged.
package com.umeng.analytics.game;

import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

public class UMGameAgent {

    public static void startLevel(String level) {
        Log.i(UMConfigure.TAG, "startLevel " + level);
    }

    public static void finishLevel(String level) {
        Log.i(UMConfigure.TAG, "finishLevel " + level);
    }

    public static void failLevel(String level) {
        Log.i(UMConfigure.TAG, "failLevel " + level);
    }

    public static void setPlayerLevel(String level) {
        Log.i(UMConfigure.TAG, "setPlayerLevel " + level);
    }
}
