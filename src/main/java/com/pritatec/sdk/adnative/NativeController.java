/*
 * Serves insert ad requests. eventAdInsert posts the device parameters built by ParamConfig to the
 * ad endpoint on a background thread, waits in 500 ms steps for the reply, and parses the first ad
 * from its JSON. It then shows that ad in a full-screen PopupWindow inflated from the layout the
 * Option names. Results reach the caller only through the callback: ERROR for a non-zero code, an
 * empty ads list or a parse failure before display, COMPLETE on a click, and CLOSE whenever the
 * popup is dismissed. The popup is kept in nInsertRoot so the listeners and the error handler can
 * reach it.
 */
package com.pritatec.sdk.adnative;

import android.Manifest;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.androidquery.AQuery;
import com.pritatec.sdk.AdResult;
import com.pritatec.sdk.MiliLog;
import com.pritatec.sdk.control.BaseHandler;
import com.pritatec.sdk.control.Option;
import com.pritatec.sdk.utils.Action1;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeController extends BaseHandler {
    /**
     * Volatile so the polling loop sees the value written by the request thread; null marks a
     * request still in flight.
     */
    volatile String responseStr = "";
    private JSONObject adJson = null;

    @Override
    public String[] getRequestPermissions() {
        return super.getRequestPermissions();
    }

    @Override
    public String[] getCheckPermissions() {
        return new String[] {
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
    }

    /**
     * Blocks the calling thread until the request thread stores a response; all parsing and popup
     * work after the loop runs on the caller's thread.
     */
    @Override
    public void eventAdInsert(final Option option, final Action1<AdResult> callback) {

        // drop the previous response so the wait below blocks for this request
        responseStr = null;

        new Thread(new Runnable() {
            @Override
            public void run() {
                responseStr = Util.sendPostRequest(ParamConfig.url, ParamConfig.getJsonStr(getContext()));
            }
        }).start();

        // wait for the background request to deliver a response
        while (responseStr == null) {
            // Polling in 500 ms steps means a reply is noticed up to half a second after it
            // arrives.
            SystemClock.sleep(500);
        }

        try {
            JSONObject jsonObject = new JSONObject(responseStr);
            // A missing code key throws JSONException, which lands in the catch and reports ERROR
            // because no popup is showing yet.
            int code = jsonObject.getInt("code");
            if (code != 0) {
                callback.act(AdResult.ERROR);
                return;
            }
            JSONArray jsonArray = jsonObject.getJSONArray("ads");
            if (jsonArray.length() == 0) {
                callback.act(AdResult.ERROR);
                return;
            }
            // Only the first ad is used; any further entries in the list are ignored.
            adJson = jsonArray.getJSONObject(0);
            final AdObject adObject = new AdObject();
            adObject.setClickUrl(adJson.getString("clickUrl"));
            // Image, icon and track values are stored as raw strings here; the image and icon
            // strings are parsed as JSON arrays later when the views are filled.
            adObject.setImageUrls(adJson.getString("imageUrls"));
            adObject.setIconUrls(adJson.getString("iconUrls"));
            adObject.setWidth(adJson.getInt("width"));
            adObject.setHeight(adJson.getInt("height"));
            adObject.setTitle(adJson.getString("title"));
            adObject.setDesc(adJson.getString("desc"));
            adObject.setTracks(adJson.getString("tracks"));

            String layout_name = option.getLayout();
            // getIdentifier returns 0 for an unknown or empty name, so the built-in mili_ad_insert
            // layout is used instead; for example an empty layout option gives "", then id 0, then
            // the default.
            int layout_id = getContext().getResources().getIdentifier(layout_name, "layout", getContext().getPackageName());
            if (layout_id <= 0)
                layout_id = R.layout.mili_ad_insert;

            ViewGroup nInsertPad = (ViewGroup) LayoutInflater.from(getContext()).inflate(layout_id, null);
            // A focusable full-screen popup; it must be stored in nInsertRoot before the listeners
            // below fire, since they dismiss through that field.
            nInsertRoot = new PopupWindow(nInsertPad, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
            nInsertRoot.setContentView(nInsertPad);
            nInsertRoot.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Every dismissal, from the close button or after a click, reports CLOSE.
                    callback.act(AdResult.CLOSE);
                }
            });
            View root = nInsertPad.findViewById(R.id.mili_insert_root);
            AQuery aq = new AQuery(root);
            nInsertPad.findViewById(R.id.mili_insert_close).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    nInsertRoot.dismiss();
                }
            });
            // The popup is anchored to its own content view and shown before the click handler and
            // the content are set, so those are applied to a popup already on screen.
            nInsertRoot.showAsDropDown(nInsertPad);
            nInsertPad.findViewById(R.id.mili_insert_click).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Util.startBrowser(getContext(), adObject.getClickUrl());
                    // A click reports COMPLETE and then dismisses, so the callback also receives
                    // CLOSE right after.
                    callback.act(AdResult.COMPLETE);
                    nInsertRoot.dismiss();
                }
            });
            aq.id(R.id.mili_insert_title).text(adObject.getTitle());
            aq.id(R.id.mili_insert_desc).text(adObject.getDesc());
            // Only the first icon and image URL are displayed; an empty array throws here after
            // the popup is showing, so the catch does not report ERROR.
            String icon = new JSONArray(adObject.getIconUrls()).getString(0);
            String img = new JSONArray(adObject.getImageUrls()).getString(0);
            // AQuery loads the image remotely with memory caching off and file caching on.
            aq.id(R.id.mili_insert_icon).image(icon,false, true);
            aq.id(R.id.mili_insert_poster).image(img, false, true);

            // Each track entry holds a urls array; every URL gets an empty POST on its own thread
            // as soon as the ad is shown, and no result is checked.
            JSONArray track_arr = adJson.getJSONArray("tracks");
            for ( int i = 0; i < track_arr.length(); i++ ) {
                JSONObject track = track_arr.getJSONObject(i);
                JSONArray url_arr = track.getJSONArray("urls");
                for ( int j = 0; j < url_arr.length(); j++ ) {
                    final String url = url_arr.getString(j);
                    MiliLog.i(url);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Util.sendPostRequest(url, "");
                        }
                    }).start();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // an ad already showing reports its result when it closes
            if (nInsertRoot == null || !nInsertRoot.isShowing()) {
                callback.act(AdResult.ERROR);
            }
        }
    }

    /**
     * Replaced on each insert request and read by the dismiss and click listeners and by the catch
     * block.
     */
    private PopupWindow nInsertRoot;

    @Override
    public void eventTraceCustom(String name, String ext) {
        super.eventTraceCustom(name, ext);
    }

    @Override
    public void eventTraceCustom(String name, Map<String, String> ext) {
        super.eventTraceCustom(name, ext);
    }
}
