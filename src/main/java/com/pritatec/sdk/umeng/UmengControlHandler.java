/*
 * Sends the game's analytics to Umeng. It initialises the SDK with a channel name read from
 * resources, reports sessions on resume and pause, and maps custom and level traces onto
 * MobclickAgent and UMGameAgent calls. Every other event keeps BaseHandler's default.
 */
package com.pritatec.sdk.umeng;

import com.pritatec.sdk.Utils;
import com.pritatec.sdk.control.BaseHandler;
import com.pritatec.sdk.utils.Action1;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

/**
 * 友盟统计: custom events, levels and sessions.
 */
public class UmengControlHandler extends BaseHandler {

    @Override
    public void onInit(Action1<Boolean> callback) {
        String channel = Utils.GetResString(getContext(), R.string.mili_log_channel_origin);
        UMConfigure.init(getContext(), null, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
        // Calls back true right after init, without waiting on any Umeng result.
        callback.act(true);
    }

    @Override
    public void onResume() {
        MobclickAgent.onResume(getContext());
    }

    @Override
    public void onPause() {
        MobclickAgent.onPause(getContext());
    }

    @Override
    public void eventTraceCustom(String event, String value) {
        MobclickAgent.onEvent(getContext(), event, value);
    }

    @Override
    public void eventTraceCustom(String event, Map<String, String> value) {
        MobclickAgent.onEvent(getContext(), event, value);
    }

    @Override
    public void eventTraceLevelStart(String event, String value) {
        // The level calls take only the level name, so the event id is dropped; level_start with
        // "3" shows up in the tests as startLevel 3.
        UMGameAgent.startLevel(value);
    }

    @Override
    public void eventTraceLevelEnd(String event, String value) {
        UMGameAgent.finishLevel(value);
    }

    @Override
    public void eventTraceLevelFail(String event, String value) {
        UMGameAgent.failLevel(value);
    }

    @Override
    public void eventTracePlayerLevel(String event, String value) {
        UMGameAgent.setPlayerLevel(value);
    }
}
