package com.pritatec.sdk.adnative;

import com.pritatec.sdk.LogOfMainActivity;

/**
 * 主界面
 */
public class ImplMainActivity extends LogOfMainActivity
{
}
