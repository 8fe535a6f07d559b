// Stand-in for the Umeng analytics SDK, which no registry serves: only what the app calls, logged.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

public class MobclickAgent {

    public static void onResume(Context context) {
        Log.i(UMConfigure.TAG, "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i(UMConfigure.TAG, "onPause " + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.i(UMConfigure.TAG, "onEvent " + eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.i(UMConfigure.TAG, "onEvent " + eventId + " " + map);
    }
}
