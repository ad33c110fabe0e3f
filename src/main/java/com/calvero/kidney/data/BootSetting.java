package com.calvero.kidney.data;

import java.io.Serializable;

/**
 * What the server said at start-up. The no-argument form stands for "no setting".
 */
public class BootSetting implements Serializable {
    private UpdateInfo updateInfo;
    private String latestVersion;
    private boolean webTabEnabled;

    public BootSetting() {
    }

    public BootSetting(UpdateInfo updateInfo, String latestVersion, boolean webTabEnabled) {
        this.updateInfo = updateInfo;
        this.latestVersion = latestVersion;
        this.webTabEnabled = webTabEnabled;
    }

    /** Null when the server names no version. */
    public String getLatestVersion() {
        return latestVersion;
    }

    public boolean isWebTabEnabled() {
        return webTabEnabled;
    }
}
