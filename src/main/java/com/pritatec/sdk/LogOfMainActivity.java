/*
 * Concrete main activity adding nothing to BaseMainActivity.
 */
package com.pritatec.sdk;

public class LogOfMainActivity extends BaseMainActivity {
}
