package com.calvero.common.data;

public final class DeviceInfo {
    /** The id the server gave this device, "-1" while it has given none. */
    public static String deviceId = "-1";
}
