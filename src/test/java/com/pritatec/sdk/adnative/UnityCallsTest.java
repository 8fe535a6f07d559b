/*
 * Exercises the app's Unity-facing calls and checks them through log lines, where the stubs write
 * UnitySendMessage under the "Unity" tag and analytics events under "Umeng".
 */
package com.pritatec.sdk.adnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pritatec.sdk.LogEventMap;

import org.junit.Test;

import java.util.Collections;

public class UnityCallsTest extends AppTestBase {

    @Test
    public void showAdRepliesAfterTheAdClosed() throws Exception {
        launch().unityShowAd("p_insert", "GameRoot", "OnAd");
        waitFor(() -> popup() != null && popup().isShowing());
        // No reply may reach the game while the popup is still showing.
        assertTrue(logs("Unity").isEmpty());
        popup().getContentView().findViewById(R.id.mili_insert_close).performClick();
        idleFor(100);
        // Follows the stub's gameObject.method(message) form.
        assertEquals(Collections.singletonList("GameRoot.OnAd(p_insert|1)"), logs("Unity"));
    }

    @Test
    public void giftTimesVisibilityAndLogEvents() throws Exception {
        launch();
        assertEquals(3, main.unityGetDailyGiftTimes());
        assertFalse(main.unityIsEnabledAd("p_hidden"));
        assertTrue(main.unityIsEnabledAd("p_insert"));

        main.unityLogEvent("pay_success", "9");
        LogEventMap map = main.unityLogEventMap();
        map.put("gold", "5");
        main.unityLogEvent("shop", map);
        // Gives the queued event calls time to run before the log is read.
        idleFor(100);
        // The label stays 9, but the logged event id is expected to be pay, not pay_success.
        assertTrue(logs("Umeng").contains("onEvent pay 9"));
        assertTrue(logs("Umeng").contains("onEvent shop {gold=5}"));
    }
}
