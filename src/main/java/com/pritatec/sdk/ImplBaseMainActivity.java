/*
 * Forwards each lifecycle callback to the MiliControl singleton after the framework's own
 * handling, and gates key events through it. Also answers whether an ad position is visible from
 * its Config options.
 */
package com.pritatec.sdk;

import android.os.Bundle;
import android.view.KeyEvent;

import com.pritatec.sdk.control.Config;
import com.pritatec.sdk.control.Option;

public class ImplBaseMainActivity extends OriginMainActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MiliControl.GetInstance(this).onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MiliControl.GetInstance(this).onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiliControl.GetInstance(this).onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MiliControl.GetInstance(this).onResume();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// MiliControl is asked first; if it returns false, super.dispatchKeyEvent is skipped and
		// the event is reported as not handled.
		return MiliControl.GetInstance(this).dispatchKeyEvent(event) && super.dispatchKeyEvent(event);
	}

	public boolean isAdVisible(String positionid) {
		Option[] ops = Config.GetInstance(this).getOptions(positionid);
		// For example, options with visible [true, false] give false, and an empty array gives
		// true.
		for (Option option : ops) {
			if (!option.visible) {
				return false;
			}
		}
		return true;
	}
}
