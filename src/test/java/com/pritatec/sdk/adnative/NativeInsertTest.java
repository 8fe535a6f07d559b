/*
 * Tests the native insert ad shown for p_insert. It checks the popup filled from the ad server's
 * answer, show and click handling, and failure answers that end the chain with false. It also
 * checks close_reload, which shows the ad again after a delay for the same event or for the timed
 * insert position.
 */
package com.pritatec.sdk.adnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pritatec.sdk.MiliControl;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NativeInsertTest extends AppTestBase {

    private static boolean showing() {
        // popup() is null until some popup has been created, hence the check before isShowing.
        return popup() != null && popup().isShowing();
    }

    private static String text(int id) {
        return ((TextView) popup().getContentView().findViewById(id)).getText().toString();
    }

    @Test
    public void insertShowsTheServedAdAndCloseGoesOn() throws Exception {
        final Boolean[] done = {null};
        MiliControl.GetInstance(launch()).event("p_insert", value -> done[0] = value);
        waitFor(NativeInsertTest::showing);
        assertEquals("Sample Ad", text(R.id.mili_insert_title));
        assertEquals("A sample ad from the stand-in ad server", text(R.id.mili_insert_desc));
        // The second recorded request is the ad request, and its JSON body carries a slotId.
        assertTrue(server.requests.get(1)[2].contains("\"slotId\""));
        // One /track/show request confirms the show was reported; a Dialog is up alongside the
        // popup.
        waitFor(() -> requests("/track/show") == 1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The event's callback is held back while the ad is on screen.
        assertNull(done[0]);

        popup().getContentView().findViewById(R.id.mili_insert_close).performClick();
        idleFor(100);
        assertFalse(popup().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Closing removes both the popup and the dialog and completes the chain with true.
        assertTrue(done[0]);
    }

    @Test
    public void clickOpensTheLinkAndAServerErrorFailsTheChain() throws Exception {
        MiliControl.GetInstance(launch()).event("p_insert");
        waitFor(NativeInsertTest::showing);
        popup().getContentView().findViewById(R.id.mili_insert_click).performClick();
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://127.0.0.1:18090/click", link.getDataString());
        // Clicking opens the ad's link in a browser and dismisses the insert.
        assertFalse(popup().isShowing());

        serve("ad.json", "{\"code\": 1}");
        final Boolean[] done = {null};
        MiliControl.GetInstance(main).event("p_insert", value -> done[0] = value);
        waitFor(() -> done[0] != null);
        assertFalse(done[0]);
        // A non-zero code fails the chain, and a "loading ad" toast appears.
        assertEquals("loading ad", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyOrBrokenAdAnswersFailTheChain() throws Exception {
        MiliControl control = MiliControl.GetInstance(launch());
        // Three answers are tried: no ads, an ad with only a title, and an empty body; each ends
        // the chain with false.
        for (String answer : new String[]{"{\"code\": 0, \"ads\": []}", "{\"code\": 0, \"ads\": [{\"title\": \"t\"}]}", ""}) {
            serve("ad.json", answer);
            final Boolean[] done = {null};
            control.event("p_insert", value -> done[0] = value);
            waitFor(() -> done[0] != null);
            assertFalse(done[0]);
        }
    }

    @Test
    public void reloadShowsTheAdAgainAndTheChainGoesOnOnce() throws Exception {
        serve("config.json", "{\"p_insert\": [{\"type\": \"insert\", \"value\": \"r\", \"close_reload\": 1000},"
                + " {\"type\": \"trace\", \"value\": \"after\"}]}");
        final List<Boolean> done = new ArrayList<>();
        MiliControl.GetInstance(launch()).event("p_insert", done::add);
        for (int i = 0; i < 2; i++) {
            waitFor(NativeInsertTest::showing);
            popup().getContentView().findViewById(R.id.mili_insert_close).performClick();
            idleFor(100);
        }
        // Two shows and two closes yield a single true, so reloading does not re-run the callback.
        assertEquals(Arrays.asList(true), done);
    }

    @Test
    public void timedInsertFiresAfterCloseReloadAndShowsAgain() throws Exception {
        serve("config.json", "{\"mili_ad_position_timer_insert\": [{\"type\": \"insert\", \"value\": \"t\", \"close_reload\": 60000}]}");
        launch();
        idleFor(59000);
        // The timed position makes no ad request until close_reload's 60000 ms have passed since
        // launch.
        assertEquals(0, requests("/ad.json"));
        idleFor(1000);
        assertTrue(showing());
        View close = popup().getContentView().findViewById(R.id.mili_insert_close);
        close.performClick();
        idleFor(59000);
        // After a close the 60000 ms wait starts over: still one request at 59 s, a second at 60
        // s.
        assertEquals(1, requests("/ad.json"));
        idleFor(1000);
        assertTrue(showing());
        assertEquals(2, requests("/ad.json"));
    }
}
