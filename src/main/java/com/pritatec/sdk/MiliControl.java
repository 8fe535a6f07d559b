/*
 * Runs the configured actions for named events. Each event id maps to Option entries from Config,
 * and event chains them so each one starts only after the previous one reports back through its
 * Action1 callback, ending with the caller's callback. Ads go through eventAd and runEventAd:
 * banners run at once, while full-screen ads are queued one at a time, with an optional loading
 * dialog and timed reloads. Every ad, trace and kit call is forwarded to the IHandler that
 * register stored for that channel and type, or else to the first registered handler.
 */
package com.pritatec.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.pritatec.sdk.control.Config;
import com.pritatec.sdk.control.IHandler;
import com.pritatec.sdk.control.Option;
import com.pritatec.sdk.control.OptionChannel;
import com.pritatec.sdk.control.OptionType;
import com.pritatec.sdk.utils.Action1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class MiliControl implements IHandler {

    // ------ static ------

    public static final String AD_SPLASH_ID_KEY = "splash";
    /**
     * Replaced on every GetInstance call, so dialogs, toasts and permission checks use the
     * Activity passed most recently.
     */
    public static Activity context;
    private static MiliControl instance;

    /**
     * Lazily creates one shared instance; the Activity is stored on each call, even when the
     * instance already exists.
     */
    public static MiliControl GetInstance(Activity ctx) {
        context = ctx;

        if (instance == null) {
            instance = new MiliControl();
        }

        return instance;
    }

    // ------ props ------

    private Handler uiHandler = new Handler();

    /**
     * How many times event has been called for each event id; the map is created on the first
     * write.
     */
    private Map<String, Integer> eventCounterMap;
    /**
     * Stands in when a caller passes no callback, so the tail of a chain can always be invoked.
     */
    private Action1<Boolean> emptyEventCallback = new Action1<Boolean>() {
        @Override
        public void act(Boolean success) {
        }
    };

    // all handlers
    private List<IHandler> handlers = new ArrayList<>();
    // default handler map
    private Map<OptionChannel, Map<OptionType, IHandler>> defaultHandlerMap = new HashMap<>();

    // ad worker
    private Map<OptionType, Object[]> cachedAdWorkerMap;

    // ad queue
    private Queue<Object[]> adQueue;
    /**
     * True while a queued (non-banner) ad is in progress; runEventAd only starts the next queued
     * ad while this is false.
     */
    private boolean isRunningEventAd;


    // ------ protected members ------

    protected int getEventCounter(String eventId) {
        // An id that has never run, or a map not yet created, counts as 0.
        int eventCount = 0;
        if (eventCounterMap != null && eventCounterMap.containsKey(eventId)) {
            eventCount = eventCounterMap.get(eventId);
        }
        return eventCount;
    }

    // ------ private members ------

    private void setEventCount(String eventId, int eventCount) {
        if (eventCounterMap == null) {
            eventCounterMap = new HashMap<>();
        }
        eventCounterMap.put(eventId, eventCount);
    }


    // ------ public members ------

    // 事件回调
    public void event(final String eventId) {
        // Passes an empty String as trace data, so the no-options path still sends a custom trace
        // through the String variant.
        event(eventId, null, "");
    }

    // 事件回调
    public void event(final String eventId, Action1<Boolean> callback) {
        event(eventId, callback, "");
    }

    // 事件回调
    public void event(final String eventId, String traceData) {
        event(eventId, null, traceData);
    }

    /**
     * The Map becomes the T of the full overload, so eventTrace reports it through the Map variant
     * of eventTraceCustom.
     */
    public void event(String eventId, Map<String, String> traceData) {
        event(eventId, null, traceData);
    }

    // 事件回调
    public <T> void event(final String eventId, final Action1<Boolean> callback, final T traceData) {
        final Action1<Boolean> eventCallback = callback == null ? emptyEventCallback : callback;
        // Read once before the chain starts, so every option in this run is tested against the
        // same count; the first call for an id sees 0.
        final int eventCount = getEventCounter(eventId);
        Option[] options = Config.GetInstance(context).getOptions(eventId);

        // with no options
        if (options.length == 0) {
            // With no options the trace is still sent under the event id, and the callback gets
            // true at once.
            MiliLog.d("option is empty. eventid:" + eventId);
            eventTrace(eventId, traceData);
            eventCallback.act(true);
        } else {
            // Builds a chain with one step per option, then the caller's callback at the tail.
            // Each step polls its successor off the queue before working. For options A and B the
            // queue is [A, B, cb]: polling A leaves [B, cb], A polls B, and B polls cb.
            final Queue<Action1<Boolean>> queue = new LinkedList<>();
            for (int i = 0; i < options.length; i++) {
                final Option curOption = options[i];
                queue.offer(new Action1<Boolean>() {
                    @Override
                    public void act(Boolean success) {
                        final Action1<Boolean> next = queue.poll();
                        // if count valid
                        if (curOption.isCounterEnabled(eventCount)) {
                            // The option's delay is waited out on the handler's thread before the
                            // option runs.
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    runOption(eventId, curOption, next, traceData);
                                }
                            }, curOption.delay);
                        } else {
                            MiliLog.d("disabled with count:%d", eventCount);
                            // A skipped option hands on with true straight away, so the chain does
                            // not stall on it.
                            next.act(true);
                        }
                    }
                });
            }
            queue.offer(eventCallback);
            // Starts the chain; this poll removes the first step, so that step's own poll returns
            // its successor.
            queue.poll().act(true);
        }

        // Raised as soon as the chain has started, not when it finishes, so a call made while a
        // delayed chain is still running already sees the new count.
        setEventCount(eventId, eventCount + 1);
    }

    // 事件处理
    private <T> void runOption(final String eventId, final Option curOption, final Action1<Boolean> next, T traceData) {
        MiliLog.d("-->option type:%s value:%s", curOption.type, curOption.getValue());
        // Every branch hands on to next so the event chain continues; ad branches do so from the
        // ad result rather than at once.
        switch (curOption.type) {
            case banner:
            case n_banner:
                // Banners move the chain on when the ad opens, fails or has no value; a CLOSE
                // result does not call next. The one-element array lets the anonymous callback
                // change the flag.
                final Boolean[] successFlag = new Boolean[]{true};
                eventAd(curOption, new Action1<AdResult>() {
                    @Override
                    public void act(AdResult result) {
                        switch (result) {
                            case ERROR:
                                if (!TextUtils.isEmpty(curOption.getError())) {
                                    Toast.makeText(context, curOption.getError(), Toast.LENGTH_SHORT).show();
                                }
                                // Falls through to the next case so an error also calls next, but
                                // with false.
                                successFlag[0] = false;
                            case OPEN:
                            case UNDEFINED:
                                next.act(successFlag[0]);
                                break;
                        }
                    }
                });
                break;
            case splash:
            case insert:
            case n_insert:
            case video:
                // flags[0] is the success passed to next. flags[1] stays true until the first
                // ERROR, so a later ERROR returns early instead of calling next a second time.
                final Boolean[] flags = new Boolean[]{true, true};
                eventAd(curOption, new Action1<AdResult>() {
                    @Override
                    public void act(AdResult result) {
                        switch (result) {
                            case ERROR:
                                if (!flags[1]) {
                                    return;
                                }
                                if (!TextUtils.isEmpty(curOption.getError())) {
                                    Toast.makeText(context, curOption.getError(), Toast.LENGTH_SHORT).show();
                                }
                                flags[0] = false;
                                flags[1] = false;
                            // ERROR falls through to here. Full-screen ads move on when closed,
                            // failed or skipped; OPEN alone does not call next.
                            case UNDEFINED:
                            case CLOSE:
                                next.act(flags[0]);
                                break;
                        }
                    }
                });
                break;
            case redirect:
                // The redirected event runs its own chain with next as its final callback, so its
                // options finish before this chain continues; it also raises that event's counter.
                event(curOption.getRedirectId(), next, traceData);
                break;
            case exit:
                eventKitExit(next);
                break;
            case rater:
                eventKitRater(next);
                break;
            case c_banner:
                destroyAdBanner();
                next.act(true);
                break;
            case c_insert:
                destroyAdInsert();
                next.act(true);
                break;
            case trace:
                eventTrace(curOption.getTraceKey(eventId), traceData);
                next.act(true);
                break;
            case levelstart:
                // traceData must be non-null for the level options, since toString is called on
                // it.
                eventTraceLevelStart(curOption.getTraceKey(eventId), traceData.toString());
                next.act(true);
                break;
            case levelend:
                eventTraceLevelEnd(curOption.getTraceKey(eventId), traceData.toString());
                next.act(true);
                break;
            case levelfail:
                eventTraceLevelFail(curOption.getTraceKey(eventId), traceData.toString());
                next.act(true);
                break;
            case playerlevel:
                eventTracePlayerLevel(curOption.getTraceKey(eventId), traceData.toString());
                next.act(true);
                break;
            default:
                MiliLog.e("invalid option. id:%s type:%s", eventId, curOption.type);
                next.act(true);
                break;
        }
    }

    // wraps the callback so the ad is reloaded after open / close / error
    private Action1<AdResult> addAdWorker(final Option curOption, final Action1<AdResult> callback) {
        // The map is created here, before removeAdWorker reads it without a null check.
        if (cachedAdWorkerMap == null) {
            cachedAdWorkerMap = new HashMap<>();
        }
        // Cancels any reload still pending for this option's type before the new wrapper is built.
        removeAdWorker(curOption);

        return new Action1<AdResult>() {
            @Override
            public void act(AdResult result) {
                // The wrapped callback always gets the result first. A reload is then scheduled
                // when the delay for that result is positive; UNDEFINED keeps 0. For example,
                // close_reload 3000 and a CLOSE result post a reload after 3000 ms.
                callback.act(result);
                long reloadTime = 0;
                switch (result) {
                    case CLOSE:
                        reloadTime = curOption.close_reload;
                        break;
                    case ERROR:
                        reloadTime = curOption.error_reload;
                        break;
                    case OPEN:
                        reloadTime = curOption.open_reload;
                        break;
                }
                if (reloadTime > 0) {
                    // Only one pending reload is kept per OptionType, so a newer one cancels the
                    // older one even across channels.
                    removeAdWorker(curOption);
                    final Runnable reloadTask = new Runnable() {
                        @Override
                        public void run() {
                            // Reloads with a callback of its own, so the option's chain does not go
                            // on a second time. runEventAd wraps it again for the next reload.
                            eventAd(curOption, new Action1<AdResult>() {
                                @Override
                                public void act(AdResult result) {
                                }
                            });
                        }
                    };
                    uiHandler.postDelayed(reloadTask, reloadTime);
                    // Keyed by type only; index 0 holds the Runnable that removeAdWorker cancels.
                    cachedAdWorkerMap.put(curOption.type, new Object[]{reloadTask, callback, result});
                }
            }
        };
    }

    private void removeAdWorker(final Option curOption) {
        if (cachedAdWorkerMap.containsKey(curOption.type)) {
            Runnable removeTask = (Runnable) cachedAdWorkerMap.get(curOption.type)[0];
            uiHandler.removeCallbacks(removeTask);
            cachedAdWorkerMap.remove(curOption.type);
        }
    }

    // 广告事件
    private void eventAd(final Option curOption, final Action1<AdResult> callback) {
        MiliLog.d("--->eventAd type:%s value:%s", curOption.type, curOption.getValue());
        // An option with no value is reported as UNDEFINED at once, so the chain moves on without
        // calling any handler.
        if (TextUtils.isEmpty(curOption.getValue())) {
            MiliLog.d("--->value is empty.");
            callback.act(AdResult.UNDEFINED);
            return;
        }

        Object[] arr = new Object[]{curOption, callback};

        // Banners run directly and never wait. Every other ad type is queued and starts only when
        // no queued ad is running.
        switch (curOption.type) {
            case n_banner:
            case banner:
                runEventAd(arr);
                break;
            default:
                if (adQueue == null) {
                    adQueue = new LinkedList<>();
                }
                adQueue.offer(arr);
                runEventAd(null);
        }
    }

    // 广告事件
    private void runEventAd(Object[] arr) {
        // A null arr means take the next ad from the queue; a non-null arr is a banner run
        // directly.
        boolean fromQueue = arr == null;
        if (fromQueue) {
            // check
            if (isRunningEventAd || adQueue.size() == 0) return;
            isRunningEventAd = true;
            arr = adQueue.poll();
        }
        final Option curOption = (Option) arr[0];
        Action1<AdResult> callback = (Action1<AdResult>) arr[1];
        MiliLog.d("---->%s eventAd type:%s value:%s", fromQueue ? "queue" : "direct", curOption.type, curOption.getValue());

        // missing permissions fail the ad
        List<String> toRequestPermissions = Utils.GetRequestPermissions(context, getRequestPermissions());
        // If any permission a handler asks for is still missing, the ad fails with ERROR. A queued
        // ad also releases the running flag and starts the next queued ad.
        if (toRequestPermissions.size() > 0) {
            if (!TextUtils.isEmpty(curOption.getError())) {
                Toast.makeText(context, curOption.getError(), Toast.LENGTH_SHORT).show();
            }
            callback.act(AdResult.ERROR);
            MiliLog.e("request permission:" + TextUtils.join(",", toRequestPermissions));
            if (fromQueue) {
                isRunningEventAd = false;
                runEventAd(null);
            }
            return;
        }

        // if need retry, replace old worker
        if (curOption.isReloadAble()) {
            // For reloadable options the reload wrapper sits inside; the queue wrapper below is
            // placed around it.
            callback = addAdWorker(curOption, callback);
        }

        final Action1<AdResult> finalCallback = callback;

        // Only queued ads get the optional dialog and the wrapper that clears the running flag.
        if (fromQueue) {
            final ProgressDialog dialog;
            if (curOption.isMaskAble()) {
                dialog = new ProgressDialog(context);
            } else {
                dialog = null;
            }
            if (curOption.isMaskAble()) {
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setMessage("loading");
                dialog.show();
            }

            // On CLOSE, ERROR or UNDEFINED the dialog is dismissed, the flag is cleared and the
            // next queued ad is started before the inner callback runs. OPEN only dismisses the
            // dialog and keeps the queue blocked until the ad ends.
            callback = new Action1<AdResult>() {
                @Override
                public void act(AdResult result) {
                    switch (result) {
                        case CLOSE:
                        case ERROR:
                        case UNDEFINED:
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            isRunningEventAd = false;
                            runEventAd(null);
                            break;
                        case OPEN:
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            break;
                    }
                    finalCallback.act(result);
                }
            };
        }

        // Goes through this class's own IHandler methods, which pick the handler registered for
        // the option's channel.
        switch (curOption.type) {
            case splash:
                eventAdSplash(curOption, callback);
                break;
            case banner:
                eventAdBanner(curOption, callback);
                break;
            case n_banner:
                eventAdNativeBanner(curOption, callback);
                break;
            case insert:
                eventAdInsert(curOption, callback);
                break;
            case n_insert:
                eventAdNativeInsert(curOption, callback);
                break;
            case video:
                eventAdVideo(curOption, callback);
                break;
        }
    }

    // add handler for option type and channel
    public void register(IHandler handler, OptionChannel channel, OptionType... types) {
        // A handler is kept once in handlers however often it registers; for each channel and type
        // the last registration wins.
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
        if (!defaultHandlerMap.containsKey(channel)) {
            defaultHandlerMap.put(channel, new HashMap<OptionType, IHandler>());
        }
        Map<OptionType, IHandler> typeMap = defaultHandlerMap.get(channel);
        for (OptionType type : types) {
            typeMap.put(type, handler);
        }
    }

    // get handler for option type and channel
    private IHandler getEventHandler(OptionChannel channel, OptionType type) {
        MiliLog.d("####handler channel:%s,type:%s####", channel, type);
        if (defaultHandlerMap.containsKey(channel)) {
            Map<OptionType, IHandler> typeMap = defaultHandlerMap.get(channel);
            if (typeMap.containsKey(type)) {
                return typeMap.get(type);
            }
        }
        // Falls back to the first registered handler, so at least one handler must be registered
        // before any dispatch.
        return handlers.get(0);
    }

    // init all handlers one after another
    @Override
    public void onInit(final Action1<Boolean> callback) {
        // The dialog stays up until the last handler has reported back.
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
        dialog.setMessage("loading");
        dialog.show();

        // Uses the same chaining as event: each handler's onInit gets the next step as its
        // callback, so handlers start in registration order and each one waits for the previous.
        // The final step passes on the success value of the last handler, or true when none is
        // registered.
        final Queue<Action1<Boolean>> queue = new LinkedList<>();
        for (int i = 0, len = handlers.size(); i < len; i++) {
            final IHandler handler = handlers.get(i);
            queue.offer(new Action1<Boolean>() {
                @Override
                public void act(Boolean success) {
                    MiliLog.d("-->handler init:" + handler.toString());
                    handler.onInit(queue.poll());
                }
            });
        }
        queue.offer(new Action1<Boolean>() {
            @Override
            public void act(Boolean success) {
                MiliLog.d("-->handler init done.");
                dialog.dismiss();
                callback.act(success);
            }
        });
        queue.poll().act(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Lifecycle calls reach every handler in registration order.
        for (IHandler handler : handlers) {
            handler.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onPause() {
        for (IHandler handler : handlers) {
            handler.onPause();
        }
    }

    @Override
    public void onResume() {
        for (IHandler handler : handlers) {
            handler.onResume();
        }
    }

    @Override
    public void onDestroy() {
        for (IHandler handler : handlers) {
            handler.onDestroy();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean flag = true;
        // Stops at the first handler that returns false. The result is true only if every handler
        // returned true, and it is also true with no handlers.
        for (int i = 0, len = handlers.size(); i < len && flag; i++) {
            flag = handlers.get(i).dispatchKeyEvent(event);
        }
        return flag;
    }

    @Override
    public String[] getRequestPermissions() {
        // The union of all handlers' permissions, in first-seen order, without duplicates.
        List<String> permissions = new ArrayList<>();
        for (IHandler handler : handlers) {
            for (String permission : handler.getRequestPermissions()) {
                if (!permissions.contains(permission)) {
                    permissions.add(permission);
                }
            }
        }
        return permissions.toArray(new String[permissions.size()]);
    }

    @Override
    public String[] getCheckPermissions() {
        List<String> permissions = new ArrayList<>();
        for (IHandler handler : handlers) {
            for (String permission : handler.getCheckPermissions()) {
                if (!permissions.contains(permission)) {
                    permissions.add(permission);
                }
            }
        }
        return permissions.toArray(new String[permissions.size()]);
    }


    @Override
    public void eventAdSplash(Option curOption, Action1<AdResult> callback) {
        // Looks up the handler by the option's channel and a fixed type, so a handler registered
        // for splash on that channel gets the call.
        getEventHandler(curOption.channel, OptionType.splash).eventAdSplash(curOption, callback);
    }

    @Override
    public void eventAdBanner(Option curOption, Action1<AdResult> callback) {
        getEventHandler(curOption.channel, OptionType.banner).eventAdBanner(curOption, callback);
    }

    @Override
    public void eventAdNativeBanner(Option curOption, Action1<AdResult> callback) {
        getEventHandler(curOption.channel, OptionType.n_banner).eventAdNativeBanner(curOption, callback);
    }

    @Override
    public void eventAdInsert(Option curOption, Action1<AdResult> callback) {
        getEventHandler(curOption.channel, OptionType.insert).eventAdInsert(curOption, callback);
    }

    @Override
    public void eventAdNativeInsert(Option curOption, Action1<AdResult> callback) {
        getEventHandler(curOption.channel, OptionType.n_insert).eventAdNativeInsert(curOption, callback);
    }

    @Override
    public void eventAdVideo(Option curOption, Action1<AdResult> callback) {
        getEventHandler(curOption.channel, OptionType.video).eventAdVideo(curOption, callback);
    }

    @Override
    public void destroyAdBanner() {
        // Removal and trace calls use the undefined channel, so only handlers registered under it
        // match; otherwise the first handler is used.
        getEventHandler(OptionChannel.undefined, OptionType.c_banner).destroyAdBanner();
    }

    @Override
    public void destroyAdInsert() {
        getEventHandler(OptionChannel.undefined, OptionType.c_insert).destroyAdInsert();
    }

    @Override
    public void destroyAdVideo() {
        // Uses the undefined type as the key, which matches only a handler registered for that
        // type.
        getEventHandler(OptionChannel.undefined, OptionType.undefined).destroyAdVideo();
    }

    private <T> void eventTrace(String event, T data) {
        // String and Map trace data go to the matching custom trace; data of any other type is
        // only logged.
        if (data instanceof String) {
            eventTraceCustom(event, String.valueOf(data));
        } else if (data instanceof Map) {
            eventTraceCustom(event, (Map<String, String>) data);
        } else {
            MiliLog.e("invalid trace type:%s", data.getClass());
        }
    }

    @Override
    public void eventTraceCustom(String event, String value) {
        getEventHandler(OptionChannel.undefined, OptionType.trace).eventTraceCustom(event, value);
    }

    @Override
    public void eventTraceCustom(String event, Map<String, String> value) {
        getEventHandler(OptionChannel.undefined, OptionType.trace).eventTraceCustom(event, value);
    }

    @Override
    public void eventTraceLevelStart(String event, String value) {
        getEventHandler(OptionChannel.undefined, OptionType.levelstart).eventTraceLevelStart(event, value);
    }

    @Override
    public void eventTraceLevelEnd(String event, String value) {
        getEventHandler(OptionChannel.undefined, OptionType.levelend).eventTraceLevelEnd(event, value);
    }

    @Override
    public void eventTraceLevelFail(String event, String value) {
        getEventHandler(OptionChannel.undefined, OptionType.levelfail).eventTraceLevelFail(event, value);
    }

    @Override
    public void eventTracePlayerLevel(String event, String value) {
        getEventHandler(OptionChannel.undefined, OptionType.playerlevel).eventTracePlayerLevel(event, value);
    }

    @Override
    public void eventKitExit(Action1<Boolean> callback) {
        getEventHandler(OptionChannel.undefined, OptionType.exit).eventKitExit(callback);
    }

    @Override
    public void eventKitRater(Action1<Boolean> callback) {
        getEventHandler(OptionChannel.undefined, OptionType.rater).eventKitRater(callback);
    }
}
