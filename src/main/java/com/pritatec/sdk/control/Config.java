package com.pritatec.sdk.control;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pritatec.sdk.MiliLog;
import com.pritatec.sdk.Utils;
import com.pritatec.sdk.utils.Action1;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 远程配置: each event id maps to its options, in the config's order.
 */
public class Config {

    private static Config instance;

    private Map<String, Option[]> options = new HashMap<>();

    public static Config GetInstance(Context context) {
        if (instance == null) {
            instance = new Config();
        }
        return instance;
    }

    public Option[] getOptions(String eventId) {
        Option[] ops = options.get(eventId);
        return ops == null ? new Option[0] : ops;
    }

    /**
     * Fetches the config from mili_string_control_url on a background thread and calls back with
     * true once it is in use. On a failed request or parse the options stay as they were and the
     * callback gets false.
     */
    public static void updateNetConfig(final Activity activity, final Action1<Boolean> callback) {
        final String url = Utils.GetResString(activity, "mili_string_control_url");
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                    }
                    in.close();
                    String body = out.toString("UTF-8");
                    MiliLog.i("config:" + body);
                    Map<String, Option[]> map = JSON.parseObject(body, new TypeReference<Map<String, Option[]>>() {
                    });
                    if (map != null) {
                        GetInstance(activity).options = map;
                        success = true;
                    }
                } catch (Exception ex) {
                    MiliLog.e("config failed. url:%s error:%s", url, ex);
                }
                callback.act(success);
            }
        }).start();
    }
}
