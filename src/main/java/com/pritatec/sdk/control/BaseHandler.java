/*
 * Base IHandler that subclasses override piece by piece. Lifecycle hooks do nothing, permission
 * lists are empty, trace calls only write to the debug log, and the two kit calls act on the
 * Activity in MiliControl.context before calling back true. A handler overrides just the events
 * its service supports, as UmengControlHandler does for traces and sessions.
 */
package com.pritatec.sdk.control;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.pritatec.sdk.AdResult;
import com.pritatec.sdk.MiliControl;
import com.pritatec.sdk.MiliLog;
import com.pritatec.sdk.utils.Action1;

import java.util.Map;

/**
 * Defaults for every handler call: ads it has none of answer UNDEFINED so the chain goes on.
 */
public class BaseHandler implements IHandler {

    public static String LAYOUT_BANNER_ROOT = "mili_layout_banner_root";

    // 当前的Activity
    protected Activity getContext() {
        // Reads the static MiliControl.context on each call, so every handler sees whichever
        // Activity is stored there at that moment.
        return MiliControl.context;
    }

    @Override
    public void onInit(Action1<Boolean> callback) {
        // Calls back true synchronously; nothing is set up here.
        callback.act(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Reports every key event as handled.
        return true;
    }

    @Override
    public String[] getRequestPermissions() {
        // Empty arrays rather than null, so callers can loop over the result without a null check.
        return new String[0];
    }

    @Override
    public String[] getCheckPermissions() {
        return new String[0];
    }

    @Override
    public void eventAdSplash(Option curOption, Action1<AdResult> callback) {
        callback.act(AdResult.UNDEFINED);
    }

    @Override
    public void eventAdBanner(Option curOption, Action1<AdResult> callback) {
        callback.act(AdResult.UNDEFINED);
    }

    @Override
    public void eventAdNativeBanner(Option curOption, Action1<AdResult> callback) {
        callback.act(AdResult.UNDEFINED);
    }

    @Override
    public void eventAdInsert(Option curOption, Action1<AdResult> callback) {
        callback.act(AdResult.UNDEFINED);
    }

    @Override
    public void eventAdNativeInsert(Option curOption, Action1<AdResult> callback) {
        callback.act(AdResult.UNDEFINED);
    }

    @Override
    public void eventAdVideo(Option curOption, Action1<AdResult> callback) {
        callback.act(AdResult.UNDEFINED);
    }

    @Override
    public void destroyAdBanner() {
    }

    @Override
    public void destroyAdInsert() {
    }

    @Override
    public void destroyAdVideo() {
    }

    @Override
    public void eventTraceCustom(String event, String value) {
        // Only logs under MiliLog's tag; nothing is sent anywhere until a subclass overrides this.
        MiliLog.d("trace event:%s value:%s", event, value);
    }

    @Override
    public void eventTraceCustom(String event, Map<String, String> value) {
        MiliLog.d("trace event:%s value:%s", event, value);
    }

    @Override
    public void eventTraceLevelStart(String event, String value) {
        MiliLog.d("level start event:%s value:%s", event, value);
    }

    @Override
    public void eventTraceLevelEnd(String event, String value) {
        MiliLog.d("level end event:%s value:%s", event, value);
    }

    @Override
    public void eventTraceLevelFail(String event, String value) {
        MiliLog.d("level fail event:%s value:%s", event, value);
    }

    @Override
    public void eventTracePlayerLevel(String event, String value) {
        MiliLog.d("player level event:%s value:%s", event, value);
    }

    @Override
    public void eventKitExit(Action1<Boolean> callback) {
        // Finishes the Activity first and then reports true; the tests see the main activity
        // finishing after game_exit.
        getContext().finish();
        callback.act(true);
    }

    @Override
    public void eventKitRater(Action1<Boolean> callback) {
        // Opens the store listing for this app's own package through a market: URI. The callback
        // fires right after the start request, not after the user rates.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getContext().getPackageName()));
        getContext().startActivity(intent);
        callback.act(true);
    }
}
