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

    /** Code 0 carries the user, code 1 the server's status, code 2 a failure. */
    private TaskResult login() {
        try {
            String ret = new HttpRequest().url("http://backend.example/user_register/login/").params("username", username, "password", password).execute();
            JSONObject jsonRet = new JSONObject(ret);
            int status = jsonRet.getInt("status");
            if (status == 0) {
                UserInfo userInfo = new UserInfo();
                userInfo.setToken(jsonRet.getString("token"));
                return new TaskResult(userInfo);
            }
            return new TaskResult(1, status);
        } catch (Exception e) {
            Log.e("NetworkTask", "LoginTask", e);
        }
        return new TaskResult(2);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return login();
    }

    @Override
    protected final void onPostExecute(Object result) {
        TaskResult taskResult = (TaskResult) result;
        if (taskResult.code == 0) {
            listener.onLoginSuccess((UserInfo) taskResult.value);
        } else if (taskResult.code == 1 && Integer.valueOf(1).equals(taskResult.value)) {
            listener.onUsernameError();
        } else if (taskResult.code == 1 && Integer.valueOf(2).equals(taskResult.value)) {
            listener.onPasswordError();
        } else {
            listener.onNetworkError();
        }
    }
}
