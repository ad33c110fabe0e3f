/*
 * The signed-in user's server token, serializable so UserInfoStore can write it to its file.
 */
package com.calvero.common.data;

import java.io.Serializable;

public class UserInfo implements Serializable {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
