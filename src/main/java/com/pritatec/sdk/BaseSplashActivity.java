/*
 * Splash activity that adds nothing and inherits all behaviour from ImplBaseSplashActivity.
 */
package com.pritatec.sdk;

public class BaseSplashActivity extends ImplBaseSplashActivity {
}
