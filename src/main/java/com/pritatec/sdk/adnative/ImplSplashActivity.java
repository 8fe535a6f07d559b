/*
 * Splash screen that registers a NativeController with MiliControl and gives MainActivity as the
 * main activity class the inherited splash logic asks for.
 */
package com.pritatec.sdk.adnative;

import android.app.Activity;
import android.os.Bundle;

import com.pritatec.sdk.LogOfSplashActivity;
import com.pritatec.sdk.MiliControl;
import com.pritatec.sdk.control.OptionChannel;

/**
 * 欢迎界面
 */
public class ImplSplashActivity extends LogOfSplashActivity {

    @Override
    protected Class<? extends Activity> getMainActivity() {
        return MainActivity.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration comes before super.onCreate so the controller is in place when the base
        // class's creation logic runs.
        MiliControl.GetInstance(this).register(new NativeController(), OptionChannel.undefined);
        super.onCreate(savedInstanceState);
    }
}
