/*
 * Main game activity that adds a one-shot timed interstitial to its parent's lifecycle forwarding
 * and exposes methods Unity calls by name. Ad positions are fired through MiliControl events, and
 * results go back to Unity via UnitySendMessage. Visibility checks come from the parent's Config
 * lookup, and log events go straight to MiliControl.
 */
package com.pritatec.sdk;

import android.os.Bundle;

import com.pritatec.sdk.control.BaseHandler;
import com.pritatec.sdk.control.Config;
import com.pritatec.sdk.control.Option;
import com.pritatec.sdk.utils.Action1;
import com.unity3d.player.UnityPlayer;

public class BaseMainActivity extends ImplBaseMainActivity {

	private long lastAdTime;// 最近一次打开展示广告的时间

	static {
		// Runs once at class load, so the banner root layout name is set before onCreate of any
		// instance.
		BaseHandler.LAYOUT_BANNER_ROOT = "mili_dinasour_layout_banner_root";
	}

	/*
	 * 生命周期管理
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 定时插屏广告
		Option[] ops = Config.GetInstance(this).getOptions("mili_ad_position_timer_insert");
		// Only the first configured option is used, and its close_reload is the postDelayed delay
		// in milliseconds; with no options no timer is posted.
		if (ops.length > 0) {
			// Posted once on the decor view's UI queue, so the event fires a single time per
			// onCreate and is not repeated.
			getWindow().getDecorView().postDelayed(new Runnable() {
				@Override
				public void run() {
					MiliControl.GetInstance(BaseMainActivity.this).event("mili_ad_position_timer_insert");
				}
			}, ops[0].close_reload);
		}
	}

	/*
	 * Unity 接口
	 */
	public int unityGetDailyGiftTimes() {
		// The resource text must parse as an integer, so "3" gives 3 while "abc" is logged and
		// gives 0.
		String value = Utils.GetResString(this, R.string.mili_game_dailygift);
		try {
			return Integer.parseInt(value);
		} catch (Exception e) {
			MiliLog.e("unityGetDailyGiftTimes:" + value);
			return 0;
		}
	}

	public void unityShowAd(final String positionid, final String go, final String method) {
		// Fires the position's event and, when its chain ends, replies "positionid|1" on success,
		// else "positionid|0".
		MiliControl.GetInstance(this).event(positionid, new Action1<Boolean>() {
			@Override
			public void act(Boolean success) {
				UnityPlayer.UnitySendMessage(go, method, String.format("%s|%d", positionid, success ? 1 : 0));
			}
		});
	}

	public boolean unityIsEnabledAd(String positionid) {
		// True only when every option of the position is visible, and also true when the position
		// has none.
		return isAdVisible(positionid);
	}

	public LogEventMap unityLogEventMap() {
		return new LogEventMap();
	}

	public void unityLogEvent(String k, String v) {
		MiliControl.GetInstance(this).event(k, v);
	}

	public void unityLogEvent(String k, LogEventMap v) {
		// Unity fills a LogEventMap obtained from unityLogEventMap, which is converted with toMap
		// before being handed to MiliControl.
		MiliControl.GetInstance(this).event(k, v.toMap());
	}
}
