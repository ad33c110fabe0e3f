package com.calvero.kidney.data;

import java.io.File;
import java.io.Serializable;

/**
 * A newer package: either already downloaded, or offered by the server with its release notes.
 */
public class UpdateInfo implements Serializable {
    private File file;
    private String url;
    private String content;

    public UpdateInfo(File file) {
        this.file = file;
    }

    public UpdateInfo(String url, String content) {
        this.url = url;
        this.content = content;
    }
}
