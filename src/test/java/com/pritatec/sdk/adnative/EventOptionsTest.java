/*
 * Drives events through the served config and checks the Umeng log. It covers analytics routing,
 * the enable pattern, delays, redirects, an insert that shows no ad, and the exit and rater
 * actions.
 */
package com.pritatec.sdk.adnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pritatec.sdk.MiliControl;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class EventOptionsTest extends AppTestBase {

    @Test
    public void analyticsReachTheUmengHandler() throws Exception {
        MiliControl control = MiliControl.GetInstance(launch());
        control.event("pay_success", "100");
        control.event("level_start", "3");
        control.event("player_level", "7");
        // pay_success is logged as pay, so the Umeng name comes from the served options; an id
        // with no options is still traced under its own name.
        control.event("no_options", "x");
        idleFor(100);
        List<String> umeng = logs("Umeng");
        assertTrue(umeng.contains("onEvent pay 100"));
        assertTrue(umeng.contains("startLevel 3"));
        assertTrue(umeng.contains("setPlayerLevel 7"));
        assertTrue(umeng.contains("onEvent no_options x"));
    }

    @Test
    public void optionRules() throws Exception {
        serve("config.json", "{"
                + "\"counted\": [{\"type\": \"trace\", \"enable\": \"01\"}],"
                + "\"later\": [{\"type\": \"trace\", \"delay\": 5000}],"
                + "\"jump\": [{\"type\": \"redirect\", \"value\": \"counted\"}, {\"type\": \"trace\", \"value\": \"after_jump\"}],"
                + "\"no_ad\": [{\"type\": \"insert\"}, {\"type\": \"trace\", \"value\": \"after_ad\"}]}");
        MiliControl control = MiliControl.GetInstance(launch());
        for (String data : new String[]{"a", "b", "c"}) {
            control.event("counted", data);
        }
        idleFor(100);
        // With enable "01" the second call goes through and the third does not, so counted b is
        // the last Umeng line.
        assertEquals(1, logs("Umeng").size() - logs("Umeng").indexOf("onEvent counted b"));

        control.event("later", "x");
        // A 5000 ms delay: nothing is logged at 4900 ms, and the event is logged by 5100 ms.
        idleFor(4900);
        assertFalse(logs("Umeng").contains("onEvent later x"));
        idleFor(200);
        assertTrue(logs("Umeng").contains("onEvent later x"));

        final List<Boolean> done = new ArrayList<>();
        control.event("jump", done::add, "y");
        control.event("no_ad", done::add, "z");
        idleFor(100);
        List<String> umeng = logs("Umeng");
        // The redirect runs counted's chain with the same data before jump's own next option.
        assertTrue(umeng.indexOf("onEvent counted y") < umeng.indexOf("onEvent after_jump y"));
        // The insert shows nothing here, yet the chain still reaches its trace option.
        assertTrue(umeng.contains("onEvent after_ad z"));
        assertEquals(2, done.size());
        // Each chain calls back exactly once, and with true.
        assertTrue(done.get(0) && done.get(1));
    }

    @Test
    public void exitFinishesAndRaterOpensTheStorePage() throws Exception {
        MiliControl control = MiliControl.GetInstance(launch());
        control.event("game_rate");
        idleFor(100);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.gzsd.zsklmnq.tt", store.getDataString());
        // Rating leaves the game running; only game_exit finishes it.
        assertFalse(main.isFinishing());
        control.event("game_exit");
        idleFor(100);
        assertTrue(main.isFinishing());
    }
}
