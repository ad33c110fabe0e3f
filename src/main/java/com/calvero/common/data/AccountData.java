package com.calvero.common.data;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The stored user's account as the web portal is told of it.
 */
public final class AccountData {
    private final UserInfo userInfo;

    private AccountData(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public static AccountData get(Context context) {
        return new AccountData(UserInfoStore.load(context));
    }

    /** Forgets the stored user. */
    public static void clear(Context context) {
        context.deleteFile(UserInfoStore.FILE_NAME);
    }

    /** The URL-encoded form posted to the portal: the user's token and this device's id. */
    public String toPostBody() {
        try {
            return "token=" + URLEncoder.encode(userInfo == null ? "" : userInfo.getToken(), "UTF-8")
                    + "&device_id=" + URLEncoder.encode(DeviceInfo.deviceId, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
