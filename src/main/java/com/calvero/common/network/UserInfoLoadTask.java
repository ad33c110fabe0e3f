/*
 * Loads account details for the stored token and gives them to a UserInfoCallback as a
 * ShowableUserInfo. fetchUserInfo maps server status 0 to the filled object and status 1 to code
 * 1; all other outcomes become code 2. onPostExecute routes these to onUserInfoLoaded, onNotFound
 * and onNetworkError.
 */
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
            // A null stored user makes getToken throw, which ends as code 2.
            ret = httpRequest.url("https://backend.example/user_register/get_user_info/").params("token", userInfo.getToken()).execute();
            JSONObject jsonRet = new JSONObject(ret);
            status = jsonRet.getInt("status");
            switch (status) {
                case 0:
                    ShowableUserInfo info = new ShowableUserInfo();
                    info.setQdid(jsonRet.getString("qdid"));
                    info.setPhone(jsonRet.getString("phone"));
                    // uncertificate_email may be JSON null, which becomes a Java null; any other
                    // value is cast to String, and a non-string value throws into the catch.
                    Object uncertificateEmail = jsonRet.get("uncertificate_email");
                    if (uncertificateEmail == JSONObject.NULL) {
                        info.setUncertificateEmail(null);
                    } else {
                        info.setUncertificateEmail((String) uncertificateEmail);
                    }
                    // getString throws when the key is missing, which fails the load as code 2.
                    info.setEmail(jsonRet.getString("email"));

                    return new TaskResult(info);
                case 1:
                    return new TaskResult(1);
            }
        } catch (Exception e) {
            Log.e("NetworkTask", "GetUserInfoTask", e);
        }
        // Statuses other than 0 and 1, and every exception, reach here carrying the last status or
        // -1.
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
