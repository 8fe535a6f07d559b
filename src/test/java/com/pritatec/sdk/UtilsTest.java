/*
 * Robolectric checks of Utils: depth-first view lookup, indexed placeholder formatting, the
 * permission list on API 23 and string lookup by resource name.
 */
package com.pritatec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void viewSearchIsDepthFirstFromTheStartView() {
        Context c = RuntimeEnvironment.getApplication();
        LinearLayout root = new LinearLayout(c);
        FrameLayout inner = new FrameLayout(c);
        TextView a = new TextView(c);
        Button button = new Button(c);
        TextView b = new TextView(c);
        inner.addView(a);
        inner.addView(button);
        root.addView(inner);
        root.addView(b);

        // The start view itself counts as a match. The walk finishes inner's subtree before b, so
        // the first TextView is a, and starting at b, whose tree has no Button, finds nothing.
        assertSame(root, Utils.GetView(ViewGroup.class, root));
        assertSame(a, Utils.GetView(TextView.class, root));
        assertSame(b, Utils.GetView(TextView.class, root, v -> v.getParent() == root));
        assertNull(Utils.GetView(Button.class, b));
        // Button extends TextView, so the type match includes it, in tree order a, button, b.
        assertEquals(Arrays.asList(a, button, b), Utils.GetViews(TextView.class, root));
        assertEquals(Arrays.asList(button), Utils.GetViews(TextView.class, root, v -> v instanceof Button));
    }

    @Test
    public void formatReplacesEachPlaceholderEverywhereAndKeepsMissingOnes() {
        // {0} is replaced in both places, and {1}, having no argument, stays as written.
        assertEquals("a-{1}-a", Utils.Format("{0}-{1}-{0}", "a"));
        assertEquals("y/x", Utils.Format("{1}/{0}", "x", 'y'));
        // Replacement text is inserted literally: "$1" and a backslash are not read as regex group
        // references.
        assertEquals("$1 is \\5", Utils.Format("{0} is {1}", "$1", "\\5"));
    }

    @Test
    public void ungrantedPermissionsAreListedFromApi23() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 23 so runtime permissions apply, and restored in finally so later
        // tests see the real value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        try {
            assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE),
                    Utils.GetRequestPermissions(RuntimeEnvironment.getApplication(), Manifest.permission.READ_PHONE_STATE));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void resourceStringsByName() {
        Context c = RuntimeEnvironment.getApplication();
        assertEquals("3", Utils.GetResString(c, "mili_game_dailygift"));
        // An unknown name yields an empty string, or the given fallback.
        assertEquals("", Utils.GetResString(c, "no_such_string"));
        assertEquals("fallback", Utils.GetResString(c, "no_such_string", "fallback"));
    }
}
