/*
 * Checks the launch path. The served config reaches Config, and the splash hands over to the main
 * activity hosting the UnityPlayer. A paused splash waits for resume before moving on, and failed
 * config fetches call back false while keeping the options already loaded.
 */
package com.pritatec.sdk.adnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import com.pritatec.sdk.control.Config;
import com.pritatec.sdk.control.Option;
import com.pritatec.sdk.control.OptionType;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;

import java.util.Arrays;

import stubserver.StubServer;

public class LaunchTest extends AppTestBase {

    @Test
    public void splashReachesMainWithServedOptions() throws Exception {
        launch();
        Option[] ops = Config.GetInstance(main).getOptions("splash");
        assertEquals(OptionType.trace, ops[0].type);
        assertEquals("splash_main", ops[1].value);
        assertTrue(splash.get().isFinishing());
        assertTrue(((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
        // Both channel plugin calls happen, in this order, during the splash.
        assertEquals(Arrays.asList("protocol.r SplashActivity", "ProtocolBase.postRequest SplashActivity"), logs("ChannelPlugin"));
        // The trailing space is the empty value logged after the event name.
        assertTrue(logs("Umeng").contains("onEvent app_launch "));
    }

    @Test
    public void pausedSplashLaunchesOnlyOnResume() throws Exception {
        serve("config.json", "{\"splash\": [{\"type\": \"trace\", \"delay\": 5000}]}");
        startSplash();
        splash.pause();
        // The delayed splash trace has fired, yet the paused splash neither finishes nor starts
        // main.
        waitFor(() -> logs("Umeng").contains("onEvent splash "));
        assertFalse(splash.get().isFinishing());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());

        splash.resume();
        // Resuming alone is enough: the handover happens during resume, with no further looper
        // time.
        assertTrue(splash.get().isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void configFailuresCallBackFalseAndKeepTheOptions() throws Exception {
        server.stop();
        server = null;
        launch();
        // With the server down, launch still completes, with no splash options.
        assertEquals(0, Config.GetInstance(main).getOptions("splash").length);
        assertFalse(update(main));

        server = new StubServer(PORT, folder.getRoot());
        assertTrue(update(main));
        serve("config.json", "{\"splash\": [");
        assertFalse(update(main));
        // The broken JSON fails to parse, so the two splash options from the previous good fetch
        // stay.
        assertEquals(2, Config.GetInstance(main).getOptions("splash").length);
    }

    private static boolean update(Activity activity) throws Exception {
        final Boolean[] result = {null};
        Config.updateNetConfig(activity, value -> result[0] = value);
        // The callback arrives from Config's background thread, so the result is polled while the
        // looper runs.
        waitFor(() -> result[0] != null);
        return result[0];
    }
}
