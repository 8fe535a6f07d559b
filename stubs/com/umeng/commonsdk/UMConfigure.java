// Stand-in for the Umeng analytics SDK, which no registry serves: only what the app calls, logged.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final String TAG = "Umeng";
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        Log.i(TAG, "init channel:" + channel + " deviceType:" + deviceType);
    }
}
