/*
 * Contract for one analytics or ad service. It covers lifecycle hooks and key events, permissions
 * to request and check, and six ad requests answered by an AdResult callback. It also covers three
 * teardown calls, six trace calls, and exit and rater actions answered by a Boolean callback.
 */
package com.pritatec.sdk.control;

import android.os.Bundle;
import android.view.KeyEvent;

import com.pritatec.sdk.AdResult;
import com.pritatec.sdk.utils.Action1;

import java.util.Map;

public interface IHandler {

    /**
     * Readiness comes back through the callback rather than a return value, so setup may finish
     * asynchronously.
     */
    void onInit(Action1<Boolean> callback);

    void onCreate(Bundle savedInstanceState);

    void onPause();

    void onResume();

    void onDestroy();

    boolean dispatchKeyEvent(KeyEvent event);

    String[] getRequestPermissions();

    String[] getCheckPermissions();

    void eventAdSplash(Option curOption, Action1<AdResult> callback);

    void eventAdBanner(Option curOption, Action1<AdResult> callback);

    void eventAdNativeBanner(Option curOption, Action1<AdResult> callback);

    void eventAdInsert(Option curOption, Action1<AdResult> callback);

    void eventAdNativeInsert(Option curOption, Action1<AdResult> callback);

    void eventAdVideo(Option curOption, Action1<AdResult> callback);

    void destroyAdBanner();

    void destroyAdInsert();

    void destroyAdVideo();

    void eventTraceCustom(String event, String value);

    /**
     * Overload for structured trace data given as key-value pairs.
     */
    void eventTraceCustom(String event, Map<String, String> value);

    void eventTraceLevelStart(String event, String value);

    void eventTraceLevelEnd(String event, String value);

    void eventTraceLevelFail(String event, String value);

    void eventTracePlayerLevel(String event, String value);

    void eventKitExit(Action1<Boolean> callback);

    void eventKitRater(Action1<Boolean> callback);
}
