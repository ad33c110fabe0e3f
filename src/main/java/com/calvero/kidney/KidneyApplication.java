/*
 * At process start, fills the static ClientInfo fields with device, locale and app-version
 * details, loads the stored user info, and then initializes NetworkManager and the storage
 * directories.
 */
package com.calvero.kidney;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.calvero.common.data.ClientInfo;
import com.calvero.common.data.UserInfoStore;
import com.calvero.common.network.NetworkManager;
import com.calvero.common.util.HashUtil;
import com.calvero.common.util.StorageDirs;

import java.util.Locale;
import java.util.TimeZone;

public class KidneyApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		WifiManager wm = (WifiManager) getBaseContext().getSystemService(
				Context.WIFI_SERVICE);
		WifiInfo wi = wm.getConnectionInfo();
		// Without connection info, the MAC address field is left as it was.
		if (wi != null) {
			ClientInfo.macAddress = wi.getMacAddress();
		}
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		StringBuilder sb = new StringBuilder(256);
		// Builds "maker:model:WIDTHxHEIGHT:dpi"; for example, a 1080 by 1920 screen at 480 dpi
		// ends in "1080x1920:480".
		sb.append(Build.MANUFACTURER).append(":").append(Build.MODEL)
				.append(":").append(metrics.widthPixels).append("x")
				.append(metrics.heightPixels).append(":")
				.append(metrics.densityDpi);
		ClientInfo.deviceModel = sb.toString();
		ClientInfo.androidId = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);

		ClientInfo.timeZone = TimeZone.getDefault().getID();
		// device id derived from the android id and the MAC address
		ClientInfo.deviceId = HashUtil
				.hash(ClientInfo.androidId + ClientInfo.macAddress);
		UserInfoStore.load(this);
		ClientInfo.osVersion = "Android_" + Build.VERSION.SDK_INT;
		final String language = getResources().getConfiguration().locale
				.getLanguage();
		final String country = getResources().getConfiguration().locale
				.getCountry();
		// Chinese with country CN becomes zh-Hans, and Chinese with any other country (for example
		// TW) becomes zh-Hant. Every other locale sends its bare language code, such as "en".
		if (Locale.CHINA.getLanguage().equals(language)) {
			if (Locale.CHINA.getCountry().equals(country)) {
				ClientInfo.language = "zh-Hans";
			} else {
				ClientInfo.language = "zh-Hant";
			}
		} else {
			ClientInfo.language = language;
		}
		try {
			// The version code is sent as a string; if the package lookup fails, the field keeps
			// its prior value.
			ClientInfo.versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode
					+ "";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		ClientInfo.clientName = "androidKidney";

		NetworkManager.init(this);
		StorageDirs.initStorageDir(this);
	}
}
