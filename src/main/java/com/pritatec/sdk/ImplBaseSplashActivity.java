/*
 * Splash screen that runs a fixed startup chain: permission check, remote config update,
 * MiliControl.onInit, then the "splash" event. When that event's callback runs, it opens the class
 * from getMainActivity and finishes itself. Three flags coordinate this with pause and resume, so
 * the jump waits while paused and happens at most once.
 */
package com.pritatec.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.pritatec.sdk.control.Config;
import com.pritatec.sdk.utils.Action1;

public class ImplBaseSplashActivity extends Activity {

	private boolean isLaunched = false;// 跳转主Activity之后的状态
	private boolean isPaused = false;// 页面可见，等待跳转
	private boolean isSplashClosed = false;// 广告已关闭，等待进入场景

	/*
	 * 生命周期管理
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MiliControl.GetInstance(this).onCreate(savedInstanceState);

		setContentView(R.layout.mili_layout_splash_root);

		// 全局权限检测
		String[] pms = MiliControl.GetInstance(this).getCheckPermissions();
		// When no request is needed the chain continues at once; otherwise it resumes in
		// onRequestPermissionsResult with this request code.
		if (!Utils.NeedRequestPermissions(this, REQUEST_CODE_PERMISSION, pms)) {
			onPermissionChecked();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		MiliControl.GetInstance(this).onDestroy();
	}

	// 6.0权限监测相关
	public static int REQUEST_CODE_PERMISSION = 99;

	/*
	 * SDK 初始化流程
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// The chain continues whether or not permissions were granted, since grantResults is never
		// inspected.
		if (requestCode == REQUEST_CODE_PERMISSION) {
			onPermissionChecked();
		}
	}

	protected void onPermissionChecked() {
		// 远程配置
		Config.updateNetConfig(this, new Action1<Boolean>() {
			@Override
			public void act(final Boolean value) {
				// runOnUiThread puts onUpdateNetConfig on the UI thread, whatever thread the
				// config callback uses.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onUpdateNetConfig(value);
					}
				});
			}
		});
	}

	/**
	 * The config result is ignored, so SDK init proceeds after both success and failure.
	 */
	protected void onUpdateNetConfig(Boolean value) {
		// 其它SDK初始化
		MiliControl.GetInstance(this).onInit(new Action1<Boolean>() {
			@Override
			public void act(Boolean value) {
				onInit(value);
			}
		});
	}

	protected void onInit(Boolean value) {
		// 闪屏开始
		MiliControl.GetInstance(this).event("splash", new Action1<Boolean>() {
			@Override
			public void act(Boolean obj) {
				// 开屏广告关闭；页面未暂停时立即跳转，否则在恢复时跳转
				isSplashClosed = true;
				if (!isPaused) {
					launchMainActivity();
				}
			}
		});
	}

	private void launchMainActivity() {
		// Both the splash callback and onResume can reach here, so this flag keeps the start and
		// finish to one time.
		if (isLaunched) {
			return;
		}
		isLaunched = true;
		// 启动新的Activity
		Class<? extends Activity> c = getMainActivity();
		// With the default null class no activity starts, but the splash still finishes.
		if (c != null) {
			Intent intent = new Intent(this, c);
			startActivity(intent);
		}
		// 移除当前的Activity
		finish();
	}

	/*
	 * 暂停后不跳转
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MiliControl.GetInstance(this).onPause();
		isPaused = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MiliControl.GetInstance(this).onResume();
		isPaused = false;
		// Handles a splash that closed while paused, deferring the jump to this point.
		if (isSplashClosed) {
			launchMainActivity();// 重启跳转
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return MiliControl.GetInstance(this).dispatchKeyEvent(event) && super.dispatchKeyEvent(event);
	}

	protected Class<? extends Activity> getMainActivity() {
		return null;
	}
}
