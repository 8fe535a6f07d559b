/*
 * Holds the ad endpoint and placement settings and builds the JSON request body that
 * NativeController posts there. getJsonStr gathers device identifiers and screen metrics through
 * Util, mixes them with fixed values, and serialises the map with org.json. Because the source is
 * a HashMap, the key order in the output is not fixed.
 */
package com.pritatec.sdk.adnative;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ParamConfig {

    /**
     * Package-private so NativeController reads the endpoint directly.
     */
    static String url = "https://api.touchxd.com/ad/adInfo";
    static String appId = "YOUR_APP_ID";
    static String channelId = "YOUR_CHANNEL_ID";
    static String version = "1.3.0";
    /**
     * Captured once when the class loads, as the platform SDK level in string form.
     */
    static String osVersion = Build.VERSION.SDK_INT+"";
    static String slotId = "YOUR_SLOT_ID";

    /**
     * Device data is read again on each call; udid and imei both take the same Util.getIMEI value.
     * Flags such as deviceType, osType and connectionType are sent as JSON numbers, while width,
     * height, lat and lng are sent as strings.
     */
    public static String getJsonStr(Context context) {
        Map<String, Object> map = new HashMap<>();
        map.put("version", Util.getVersionCode(context));
        map.put("appId", appId);
        map.put("channelId", channelId);
        map.put("appVersion", version);
        map.put("slotId", slotId);
        map.put("width", "300");
        map.put("height", "600");
        map.put("deviceType", 1);
        map.put("osType", 1);
        map.put("osVersion", osVersion);
        map.put("udid", Util.getIMEI(context));
        map.put("imei", Util.getIMEI(context));
        map.put("imsi", Util.getIMSI(context));
        map.put("mac", Util.getMac(context));
        map.put("androidId", Util.getAndroidId(context));
        map.put("model", "100");
        map.put("vendor", "mili");
        // getWH takes true for width and false for height.
        map.put("screenWidth", Util.getWH(true, context));
        map.put("screenHeight", Util.getWH(false, context));
        map.put("screenType", 2);
        map.put("brand", "xiaomi");
        map.put("userAgent", "yandex");
        map.put("screenDensity", Util.getScreenDensity(context));
        map.put("reffer", "2000");
        map.put("ip", Util.getIp(context));
        map.put("connectionType", 4);
        map.put("operatorType", 1);
        map.put("lng", "00");
        map.put("lat", "00");
        map.put("deepLink", "1");
        map.put("bssid", 1);
        return new JSONObject(map).toString();
    }
}
