/*
 * Runs the full launch once and prints what the StubServer received, every captured log line and
 * which activity ended up showing, for inspection rather than assertion.
 */
package com.pritatec.sdk.adnative;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: `mvn test -Dtest=AppStart` launches the app under Robolectric and prints what happened.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        launch();
        System.out.println("== requests to the stand-in server:");
        for (String[] r : server.requests) {
            System.out.println(r[0] + " " + r[1]);
        }
        System.out.println("== log:");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
        // The content view's first child names what the main activity put on screen.
        System.out.println("== splash finished: " + splash.get().isFinishing() + ", showing: " + main.getClass().getName()
                + " (content: " + ((android.view.ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0).getClass().getName() + ")");
    }
}
