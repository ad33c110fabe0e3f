/*
 * Startup screen that makes sure the device has an id, fetches boot settings when DeviceUtil
 * allows it, and then opens either the main tabs or the questionnaire. startBootFlow runs from
 * onCreate, and again from onDeviceId once a new id is saved. Both boot-setting callbacks, success
 * and network error, go to navigateNext, which holds the splash until splashEndTime and passes the
 * settings on. On a launch where the add_shortcut flag is not yet set, the screen also asks the
 * launcher for a home-screen shortcut.
 */
package com.calvero.kidney;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.widget.Toast;

import com.calvero.common.data.DeviceInfo;
import com.calvero.common.data.DeviceUtil;
import com.calvero.common.network.BootCallback;
import com.calvero.common.network.BootTask;
import com.calvero.common.network.DeviceIdCallback;
import com.calvero.common.network.DeviceIdTask;
import com.calvero.kidney.data.BootSetting;
import com.umeng.analytics.MobclickAgent;

/**
 * 开机画面
 */
public class SplashActivity extends Activity implements BootCallback, DeviceIdCallback {
	/** 最短闪现时间 */
	private long splashEndTime;

	/** 初始设置-开机 */
	private void startBootFlow() {
		// 若没有deviceId则获取
		if ("-1".equals(DeviceInfo.deviceId)) {
			// A device id of "-1" means none has been assigned yet. The device is registered
			// first, and onDeviceId then re-runs this flow with the saved id.
			MobclickAgent.onEvent(this, "new_device_open_app");
			DeviceIdTask registerTask = new DeviceIdTask(this, this);
			registerTask.execute();
		} else if (DeviceUtil.canLoadBootSetting(this)) {
			// 获取开机设定
			// The result arrives in onBootSettings or onNetworkError, and both lead to
			// navigateNext.
			new BootTask(this, this).execute();
		} else {
			// 延时后直接进入下一画面
			Handler handler = new Handler();
			// Here the wait is a flat 1500 ms counted from this call, not from splashEndTime, and
			// navigation is handed to SplashNavigator.
			handler.postDelayed(new SplashNavigator(SplashActivity.this), 1500);
		}
	}

	/** 开机设定找到 */
	private void navigateNext(final BootSetting boot) {
		// Keeps the splash up for at least 1500 ms after creation, without blocking the main
		// thread. For example, a reply at 400 ms comes back here about 1100 ms later.
		if (System.currentTimeMillis() < splashEndTime) {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					navigateNext(boot);
				}
			}, splashEndTime - System.currentTimeMillis());
			return;
		}
		// 跳到主页
		SharedPreferences settings = getSharedPreferences("setting",
				MODE_PRIVATE);
		// The question_finish preference picks the target: the tab screen once the questionnaire
		// is done, otherwise the questionnaire. Both targets receive the boot settings.
		boolean isFinishedQuestion = settings.getBoolean("question_finish",
				false);
		if (isFinishedQuestion) {
			// A reminder extra that came with the splash intent is forwarded only to the tab
			// screen; it is null when absent.
			ActionReminder.ReminderType reminder = (ActionReminder.ReminderType) getIntent()
					.getSerializableExtra("action_reminder");
			Intent intent = new Intent(SplashActivity.this,
					TabKidneyActivity.class);
			intent.putExtra("boot_setting", boot);
			intent.putExtra("action_reminder", reminder);
			startActivity(intent);
			// Finishing keeps the splash out of the back stack.
			finish();
		} else {
			Intent intent = new Intent(SplashActivity.this,
					QuestionActivity.class);
			intent.putExtra("boot_setting", boot);
			startActivity(intent);
			finish();
		}
	}

	/** 设备注册保存 */
	@Override
	public final void onDeviceId(int deviceId) {
		// 保存设备ID
		DeviceUtil.saveDeviceId(this, deviceId);
		// 继续启动流程
		startBootFlow();
	}

	/** 开机设定获取 */
	@Override
	public final void onBootSettings(BootSetting settings) {
		navigateNext(settings);
	}

	/** 通讯异常 */
	@Override
	public final void onNetworkError() {
		Toast.makeText(this, getString(R.string.network_error),
				Toast.LENGTH_LONG).show();
		// 网络错误，继续
		navigateNext(new BootSetting());
	}

	/** 创建 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before startBootFlow so that navigateNext always has a deadline to compare against.
		splashEndTime = System.currentTimeMillis() + 1500l;
		setContentView(R.layout.splash);
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
		MobclickAgent.onEvent(this, "open_app");
		SharedPreferences settings = getSharedPreferences("setting",
				MODE_PRIVATE);
		// The add_shortcut flag limits the shortcut broadcast to the first launch that gets this
		// far. The duplicate extra asks the launcher not to add a second copy.
		if (!settings.getBoolean("add_shortcut", false)) {
			Intent intent = new Intent(
					"com.android.launcher.action.INSTALL_SHORTCUT");
			intent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
					getString(R.string.app_name));
			intent.putExtra("duplicate", false);
			Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
			shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			// The shortcut relaunches this splash activity as a launcher entry.
			shortcutIntent.setClass(this, this.getClass());
			intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
			Parcelable iconResource = Intent.ShortcutIconResource.fromContext(
					this.getApplicationContext(), R.drawable.ic_launcher);
			intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
			sendBroadcast(intent);
			settings.edit().putBoolean("add_shortcut", true).commit();
		}
		startBootFlow();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with MobclickAgent.onResume in onResume, so the analytics session covers this
		// screen.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
