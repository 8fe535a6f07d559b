/*
 * Splash activity that registers an UmengControlHandler with MiliControl for trace and level
 * option types before the base splash startup runs.
 */
package com.pritatec.sdk;

import android.os.Bundle;

import com.pritatec.sdk.control.OptionChannel;
import com.pritatec.sdk.control.OptionType;
import com.pritatec.sdk.umeng.UmengControlHandler;

public class LogOfSplashActivity extends BaseSplashActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registered before super.onCreate so the handler is in place before the parent's onCreate
		// runs.
		MiliControl.GetInstance(this).register(new UmengControlHandler(), OptionChannel.undefined, OptionType.trace, OptionType.levelstart, OptionType.levelend, OptionType.levelfail, OptionType.playerlevel);

		super.onCreate(savedInstanceState);
	}
}
