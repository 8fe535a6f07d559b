/*
 * Static helpers: depth-first searches of a view tree, reflective access to the windows held by
 * the window manager, string resource lookup by name, runtime permission checks, an orientation
 * test, indexed placeholder formatting and a last-known location lookup. The methods do not depend
 * on one another, except that GetRequestPermissions is reused by NeedRequestPermissions and
 * GetLocation.
 */
package com.pritatec.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.pritatec.sdk.utils.Callback1;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    // ------ public members ------

    public static <T extends View> T GetView(Class<T> clazz, View view) {
        return GetView(clazz, view, null);
    }

    public static <T extends View> T GetView(Class<T> clazz, View view, Callback1<Boolean, T> cb) {
        return GetView(clazz, view, cb, 0);
    }

    /**
     * Pre-order depth-first search: the view itself is tested first, then each child subtree in
     * index order. The first match is returned, or null when nothing matches. A view of the right
     * class that cb rejects is still searched into if it is a ViewGroup.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T GetView(Class<T> clazz, View view, Callback1<Boolean, T> cb, int level) {
        // 如果是这种类型的，并且有获取到，就返回
        if (clazz.isInstance(view) && (cb == null || cb.call((T) view))) {
            return (T) view;
        }

        // 如果是VG，就继续遍历
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View item = vg.getChildAt(i);
                T v = GetView(clazz, item, cb, level + 1);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    public static <T extends View> List<T> GetViews(Class<T> clazz, View view) {
        return GetViews(clazz, view, null);
    }

    public static <T extends View> List<T> GetViews(Class<T> clazz, View view, Callback1<Boolean, T> cb) {
        return GetViews(clazz, view, cb, 0);
    }

    /**
     * Collects every match in pre-order, so a parent comes before its descendants; the list is
     * empty when nothing matches.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> List<T> GetViews(Class<T> clazz, View view, Callback1<Boolean, T> cb, int level) {
        List<T> views = new ArrayList<>();

        // 如果是这种类型的，并且有获取到，就返回
        if (clazz.isInstance(view) && (cb == null || cb.call((T) view))) {
            views.add((T) view);
        }

        // 如果是VG，就继续遍历
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View item = vg.getChildAt(i);
                views.addAll(GetViews(clazz, item, cb, level + 1));
            }
        }
        return views;
    }

    public static View GetTopView() {
        List<View> views = GetWindowManagerViews();
        // The last entry of the window manager's list, or null when that list is empty.
        return views.size() > 0 ? views.get(views.size() - 1) : null;
    }

    public static List<View> GetWindowManagerViews() {
        try {
            // The hidden class and its accessor depend on the API level:
            // WindowManagerImpl.getDefault from 14 to 16, and WindowManagerGlobal.getInstance from
            // 17 on. Below 14, or when any reflection step throws, the result is an empty list.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Class<?> clazz = Class.forName("android.view.WindowManagerImpl");
                Object o = clazz.getMethod("getDefault").invoke(null);
                return GetViewsFromWM(clazz, o);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Class<?> clazz = Class.forName("android.view.WindowManagerGlobal");
                Object o = clazz.getMethod("getInstance").invoke(null);
                return GetViewsFromWM(clazz, o);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new ArrayList<>();
    }

    @SuppressWarnings("unchecked")
    private static List<View> GetViewsFromWM(Class<?> clazz, Object wm) throws Exception {
        // mViews is read as either a List or an array. A List is returned as it stands, not
        // copied, and an array is wrapped by Arrays.asList.
        Field field = clazz.getDeclaredField("mViews");
        field.setAccessible(true);
        Object views = field.get(wm);
        if (views instanceof List) {
            return (List<View>) views;
        } else if (views instanceof View[]) {
            return Arrays.asList((View[]) views);
        }
        return new ArrayList<>();
    }

    public static String GetResString(Context context, int id) {
        return context.getResources().getString(id);
    }

    public static String GetResString(Context context, String id) {
        // A name that is not found yields an empty string and an error log instead of null.
        String rtn = GetResString(context, id, null);
        if (rtn == null) {
            rtn = "";
            MiliLog.e("invalid res string, key:" + id);
        }
        return rtn;
    }

    public static String GetResString(Context context, String id, String defaultValue) {
        @SuppressLint("DiscouragedApi")
        int resId = context.getResources().getIdentifier(id, "string", context.getPackageName());
        String rtn = defaultValue;
        try {
            rtn = context.getResources().getString(resId);
        } catch (Exception ex) {
            // not found, keep the default value
        }
        return rtn;
    }

    public static List<String> GetRequestPermissions(Context aty, String... permissions) {
        List<String> permissionList = new ArrayList<>();
        // Permissions are checked from API 23 on. Below 23 the result is always empty, so every
        // permission counts as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                // 没有授权
                if (aty.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(permission);
                }
            }
        }
        return permissionList;
    }

    public static boolean NeedRequestPermissions(Activity aty, int requestCode, String... permissions) {
        // Requests only the missing permissions. True means a request was sent and its result
        // comes back to the Activity under requestCode. False means nothing was missing or the API
        // level is below 23.
        List<String> requestPermissionList = GetRequestPermissions(aty, permissions);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (requestPermissionList.size() > 0) {
                aty.requestPermissions(requestPermissionList.toArray(new String[requestPermissionList.size()]), requestCode);
                return true;
            }
        }

        return false;
    }

    public static boolean IsPortraitOrLandscape(final Activity aty) {
        int orientation = aty.getRequestedOrientation();
        // True only for the portrait modes; landscape, sensor, unspecified and all other values
        // give false.
        return orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT;
    }

    public static String Format(String format, Object... arr) {
        // Placeholders have the form {n}. The distinct ones are collected in order of first
        // appearance, and each is replaced everywhere with arr[n].toString(). Indexes past the end
        // of arr stay as written: Format("{0}/{2}", "a", "b") gives "a/{2}". Replacement text is
        // quoted, so $ and backslash stay literal, but inserted text that contains a later
        // placeholder is replaced as well.
        if (arr == null) arr = new Object[0];
        Pattern escSymPattern = Pattern.compile("\\{\\d+\\}");
        Matcher matcher = escSymPattern.matcher(format);
        List<String> symArr = new ArrayList<>();
        while (matcher.find()) {
            String curPh = matcher.group();
            if (!symArr.contains(curPh)) {
                symArr.add(curPh);
            }
        }
        for (String curPh : symArr) {
            int idx = Integer.parseInt(curPh.substring(1, curPh.length() - 1));
            if (idx <= arr.length - 1) {
                format = format.replaceAll("\\{" + idx + "\\}", Matcher.quoteReplacement(arr[idx].toString()));
            }
        }
        return format;
    }

    @SuppressLint("MissingPermission")
    public static Location GetLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        String locationProvider = "";
        // GPS is preferred over the network provider; when neither is enabled, the provider name
        // stays empty.
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            locationProvider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else {
            MiliLog.w("location is disabled.");
        }

        String[] needRequestPermissionList = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        List<String> requestPermissionList = Utils.GetRequestPermissions(context, needRequestPermissionList);
        // The last known fix is read when at least one of the two location permissions is granted,
        // and always below API 23. When both are missing, a newly built Location is returned
        // instead.
        if (requestPermissionList.size() != needRequestPermissionList.length) {
            return locationManager.getLastKnownLocation(locationProvider);
        }

        return new Location("");
    }
}
