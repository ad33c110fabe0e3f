/*
 * Logs a user in on a background thread and reports the outcome to a LoginListener. login posts
 * the credentials and packs the server's status into a TaskResult; onPostExecute turns that code
 * into exactly one listener call on the main thread.
 */
package com.calvero.common.network;

import android.os.AsyncTask;
import android.util.Log;

import com.calvero.common.data.UserInfo;

import org.json.JSONObject;

public final class LoginTask extends AsyncTask {
    private String username;
    private String password;
    private LoginListener listener;

    public LoginTask(String username, String password, LoginListener listener) {
        this.username = username;
        this.password = password;
        this.listener = listener;
    }

    /** Code 0 carries the user; otherwise the code is the server's status (1 unknown user, 2 wrong password), or -1 on a failure. */
    private TaskResult login() {
        try {
            String ret = new HttpRequest().url("https://backend.example/user_register/login/").params("username", username, "password", password).execute();
            JSONObject jsonRet = new JSONObject(ret);
            int status = jsonRet.getInt("status");
            // Only status 0 carries a token; the returned UserInfo holds just that token and is
            // not saved here.
            if (status == 0) {
                UserInfo userInfo = new UserInfo();
                userInfo.setToken(jsonRet.getString("token"));
                return new TaskResult(userInfo);
            }
            // Any non-zero status is passed on as it came, for onPostExecute to sort.
            return new TaskResult(status);
        } catch (Exception e) {
            Log.e("NetworkTask", "LoginTask", e);
        }
        return new TaskResult(-1);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return login();
    }

    @Override
    protected final void onPostExecute(Object result) {
        TaskResult taskResult = (TaskResult) result;
        // Codes 1 and 2 have their own callbacks; -1 and any other status, such as 3, go to
        // onNetworkError.
        if (taskResult.code == 0) {
            listener.onLoginSuccess((UserInfo) taskResult.value);
        } else if (taskResult.code == 1) {
            listener.onUsernameError();
        } else if (taskResult.code == 2) {
            listener.onPasswordError();
        } else {
            listener.onNetworkError();
        }
    }
}
