package com.calvero.common.data;

import android.content.Context;

public final class DeviceUtil {
    /** Keeps the id for later starts (NetworkManager.init reads it back) and for this one. */
    public static void saveDeviceId(Context context, int deviceId) {
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putInt("device_id", deviceId).commit();
        DeviceInfo.deviceId = "" + deviceId;
    }

    /** A stored user loads the boot setting; a new install goes to the register/login guide. */
    public static boolean canLoadBootSetting(Context context) {
        return UserInfoStore.load(context) != null;
    }
}
