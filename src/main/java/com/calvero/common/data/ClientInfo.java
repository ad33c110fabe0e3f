package com.calvero.common.data;

/**
 * What the client tells the server about itself. KidneyApplication fills it once per process.
 */
public final class ClientInfo {
    public static String macAddress;
    public static String deviceModel;
    public static String androidId;
    public static String timeZone;
    public static String deviceId;
    public static String osVersion;
    public static String language;
    public static String versionCode;
    public static String clientName;
}
