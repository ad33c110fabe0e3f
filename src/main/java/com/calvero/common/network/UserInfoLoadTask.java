package com.calvero.common.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.calvero.common.data.UserInfo;
import com.calvero.common.data.UserInfoStore;

import org.json.JSONObject;

public final class UserInfoLoadTask extends AsyncTask {
    private UserInfoCallback listener;
    private UserInfo userInfo;

    public UserInfoLoadTask(Context context, UserInfoCallback listener) {
        this.listener = listener;
        userInfo = UserInfoStore.load(context);
    }

    private TaskResult fetchUserInfo() {
        String ret;
        int status = -1;
        try {
            HttpRequest httpRequest = new HttpRequest();
            ret = httpRequest.url("https://backend.example/user_register/get_user_info/").params("token", userInfo.getToken()).execute();
            JSONObject test = new JSONObject();
            test.put("test", JSONObject.NULL);
            test.get("test");
            JSONObject jsonRet = new JSONObject(ret);
            status = jsonRet.getInt("status");
            switch (status) {
                case 0:
                    ShowableUserInfo userInfo = new ShowableUserInfo();
                    userInfo.setQdid(jsonRet.getString("qdid"));
                    userInfo.setPhone(jsonRet.getString("phone"));
                    Object uncertificateEmail = jsonRet.get("uncertificate_email");
                    if (uncertificateEmail == JSONObject.NULL) {
                        userInfo.setUncertificateEmail(null);
                    } else {
                        userInfo.setUncertificateEmail((String) uncertificateEmail);
                    }
                    userInfo.setEmail(jsonRet.getString("email"));

                    return new TaskResult(userInfo);
                case 1:
                    return new TaskResult(1);
            }
        } catch (Exception e) {
            Log.e("NetworkTask", "GetUserInfoTask", e);
        }
        return new TaskResult(2, status);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return fetchUserInfo();
    }

    @Override
    protected final void onPostExecute(Object result) {
        TaskResult taskResult = (TaskResult) result;
        switch (taskResult.code) {
            case 0:
                listener.onUserInfoLoaded((ShowableUserInfo) taskResult.value);
                break;
            case 1:
                listener.onNotFound();
                break;
            default:
                listener.onNetworkError();
                break;
        }
    }
}
