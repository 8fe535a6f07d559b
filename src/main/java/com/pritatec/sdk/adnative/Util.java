/*
 * Static helpers for native ads: a blocking JSON POST that always returns a string, a browser
 * launch, and readers of device identity, screen size and Wi-Fi address. The telephony, MAC and IP
 * readers turn null or any exception into an empty string, and getVersionCode turns any failure
 * into 0, so their results can go into a request unchecked. getAndroidId maps only null.
 */
package com.pritatec.sdk.adnative;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.pritatec.sdk.MiliLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 广告请求和设备信息
 */
public class Util {

    /**
     * Posts the body as JSON and returns the response body. A failed request returns the
     * failure's message, so a caller waiting for an answer always gets one.
     */
    public static String sendPostRequest(String url, String body) {
        // Blocks until the whole reply is read; Android refuses network access on the main thread,
        // so call this from a worker thread.
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            // Output must be enabled before getOutputStream, or that call throws and nothing is
            // sent.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // For an HTTP error status getInputStream throws, so a 4xx or 5xx reply comes back as
            // the exception text rather than the server's body.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream rtn = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                rtn.write(buf, 0, n);
            }
            in.close();
            return rtn.toString("UTF-8");
        } catch (Exception ex) {
            MiliLog.e("post failed. url:%s error:%s", url, ex);
            return ex.toString();
        }
    }

    public static void startBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Without NEW_TASK, starting an activity from a non-Activity context such as the
        // application context throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception ex) {
            // A missing package or any other failure reads as version 0.
            return 0;
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception ex) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMSI(Context context) {
        try {
            String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception ex) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getMac(Context context) {
        try {
            String mac = getWifiManager(context).getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception ex) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * true picks widthPixels and false picks heightPixels, both in raw pixels for the current
     * configuration.
     */
    public static int getWH(boolean width, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return width ? metrics.widthPixels : metrics.heightPixels;
    }

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static String getIp(Context context) {
        try {
            int ip = getWifiManager(context).getConnectionInfo().getIpAddress();
            return ip == 0 ? "" : (ip & 0xFF) + "." + (ip >> 8 & 0xFF) + "." + (ip >> 16 & 0xFF) + "." + (ip >> 24 & 0xFF);
        } catch (Exception ex) {
            return "";
        }
    }

    private static WifiManager getWifiManager(Context context) {
        // The Wi-Fi service is taken from the application context, so the manager is not tied to a
        // short-lived Activity.
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
}
