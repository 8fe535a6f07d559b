/*
 * Launch splash that adds two plugin hooks to the inherited splash: protocol.r after base creation
 * and ProtocolBase.postRequest on every start.
 */
package com.pritatec.sdk.adnative;

import android.os.Bundle;

import com.game.plugin.protocol;

import utils.gamebox.req.ProtocolBase;

/**
 * 欢迎界面
 */
public class SplashActivity extends ImplSplashActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        protocol.r(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ProtocolBase.postRequest(this);
    }
}
