/*
 * Base for launch tests. Before each test it clears the MiliControl and Config singletons, copies
 * stubs/data into a temporary folder served by a StubServer on a fixed port, and points
 * ParamConfig.url at that server's ad.json. Subclasses then call launch(), or startSplash() and
 * startMain() separately, drive the main looper with waitFor or idleFor, and read back popups, log
 * lines and request counts.
 */
package com.pritatec.sdk.adnative;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Log;
import android.widget.PopupWindow;

import com.pritatec.sdk.MiliControl;
import com.pritatec.sdk.control.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Starts the app as Android does, from the manifest's launcher activity, against the stand-in
 * server of stubs/ serving a copy of its sample data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final int PORT = 18090;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected StubServer server;
    protected ActivityController<? extends Activity> splash;
    protected MainActivity main;

    @Before
    public void startServer() throws Exception {
        // Nulling each static instance field makes GetInstance build a fresh object, so options or
        // state from an earlier test cannot leak in.
        for (Class<?> c : new Class<?>[]{MiliControl.class, Config.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // Working on a copy lets serve() overwrite files without touching stubs/data.
        for (File f : new File("stubs/data").listFiles()) {
            Files.copy(f.toPath(), new File(folder.getRoot(), f.getName()).toPath());
        }
        server = new StubServer(PORT, folder.getRoot());
        ParamConfig.url = "http://127.0.0.1:" + PORT + "/ad.json";
        // Cleared here so logs() sees only this test's lines.
        ShadowLog.clear();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    protected void serve(String name, String content) throws Exception {
        Files.write(new File(folder.getRoot(), name).toPath(), content.getBytes("UTF-8"));
    }

    /** Grants what the manifest asks for and creates the launcher activity. */
    protected ActivityController<? extends Activity> startSplash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // Grants every permission the manifest requests, so permission checks pass.
        shadowOf(app).grantPermissions(pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Intent launch = pm.getLaunchIntentForPackage(app.getPackageName());
        // setup() drives the activity from create through resume, as Android does for a launched
        // activity.
        splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        return splash;
    }

    /** Lets the splash run to its end and starts the activity it hands on to. */
    protected MainActivity launch() throws Exception {
        startSplash();
        waitFor(() -> splash.get().isFinishing());
        return startMain();
    }

    protected MainActivity startMain() {
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        // The splash is paused before main is created and stopped only afterwards, the order
        // Android uses when one activity replaces another.
        splash.pause();
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        splash.stop().destroy();
        return main;
    }

    /** Runs the main looper on a moving clock until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round moves the looper clock 100 ms and sleeps 5 ms of real time, so background
            // threads such as the config fetch can finish. A 5000 ms delay passes in about 50
            // rounds, and the loop fails after 10 real seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    protected static List<String> logs(String tag) {
        List<String> rtn = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            rtn.add(item.msg);
        }
        return rtn;
    }

    protected int requests(String path) {
        int n = 0;
        // Counts over an array copy, so requests recorded meanwhile cannot disturb the loop; r[1]
        // holds the request path.
        for (String[] r : server.requests.toArray(new String[0][])) {
            n += r[1].equals(path) ? 1 : 0;
        }
        return n;
    }
}
