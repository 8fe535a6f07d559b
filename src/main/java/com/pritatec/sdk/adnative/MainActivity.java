/*
 * Concrete main screen whose behaviour all comes from ImplMainActivity.
 */
package com.pritatec.sdk.adnative;

public class MainActivity extends ImplMainActivity {

}
