/*
 * Writes messages to Android's log at four levels, all under the one MiliLog tag.
 */
package com.pritatec.sdk;

import android.util.Log;

public class MiliLog {
    public static final String TAG = "MiliLog";

    public static void d(String msg, Object... args) {
        Log.d(TAG, format(msg, args));
    }

    public static void i(String msg, Object... args) {
        Log.i(TAG, format(msg, args));
    }

    public static void w(String msg, Object... args) {
        Log.w(TAG, format(msg, args));
    }

    public static void e(String msg, Object... args) {
        Log.e(TAG, format(msg, args));
    }

    private static String format(String msg, Object... args) {
        // With no arguments the message goes out untouched, so a literal '%' in it cannot make
        // String.format throw.
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }
}
