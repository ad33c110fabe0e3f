/*
 * Fetches the user's gift id in the background and passes it to a GiftIdListener on the main
 * thread. fetchGiftId does the request and packs the outcome into a TaskResult; onPostExecute
 * reads only its code and value to pick the listener call.
 */
package com.calvero.common.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.calvero.common.data.UserInfo;
import com.calvero.common.data.UserInfoStore;

import org.json.JSONObject;

public final class GiftIdTask extends AsyncTask {
    private UserInfo userInfo;
    private GiftIdListener listener;

    public GiftIdTask(Context context, GiftIdListener listener) {
        userInfo = UserInfoStore.load(context);
        this.listener = listener;
    }

    /**
     * A status of 0 yields code 0 carrying gift_id. Any other status, a bad reply or a failed
     * request all fall through to code 1.
     */
    private TaskResult fetchGiftId() {
        try {
            String ret = new HttpRequest().url("https://backend.example/user_activity/get_gift_id/").params("token", userInfo == null ? "" : userInfo.getToken()).execute();
            JSONObject jsonRet = new JSONObject(ret);
            if (jsonRet.getInt("status") == 0) {
                return new TaskResult(Integer.valueOf(jsonRet.getInt("gift_id")));
            }
        } catch (Exception e) {
            Log.e("NetworkTask", "GetGiftIdTask", e);
        }
        return new TaskResult(1);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return fetchGiftId();
    }

    @Override
    protected final void onPostExecute(Object result) {
        TaskResult taskResult = (TaskResult) result;
        // Only code 0 carries a value, so the Integer cast is reached only on success.
        if (taskResult.code == 0) {
            listener.onGiftIdLoaded((Integer) taskResult.value);
        } else {
            listener.onGiftIdFailed();
        }
    }
}
