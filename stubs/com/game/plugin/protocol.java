// Stand-in for the channel plug-in, which no registry serves: logs that it was called.
package com.game.plugin;

import android.app.Activity;
import android.util.Log;

public class protocol {
    public static void r(Activity activity) {
        Log.i("ChannelPlugin", "protocol.r " + activity.getClass().getSimpleName());
    }
}
