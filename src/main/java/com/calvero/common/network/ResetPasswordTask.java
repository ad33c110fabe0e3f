package com.calvero.common.network;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

public final class ResetPasswordTask extends AsyncTask {
    private String email;
    private ResetPasswordListener listener;

    public ResetPasswordTask(String email, ResetPasswordListener listener) {
        this.email = email;
        this.listener = listener;
    }

    /** Code 0 carries the server's status, code 2 a failure. */
    private TaskResult resetPassword() {
        try {
            String ret = new HttpRequest().url("http://backend.example/user_register/reset_password/").params("email", email).execute();
            return new TaskResult(Integer.valueOf(new JSONObject(ret).getInt("status")));
        } catch (Exception e) {
            Log.e("NetworkTask", "ResetPasswordTask", e);
        }
        return new TaskResult(2);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return resetPassword();
    }

    @Override
    protected final void onPostExecute(Object result) {
        TaskResult taskResult = (TaskResult) result;
        if (taskResult.code == 0 && Integer.valueOf(0).equals(taskResult.value)) {
            listener.onResetMailSent();
        } else if (taskResult.code == 0 && Integer.valueOf(1).equals(taskResult.value)) {
            listener.showEmailNotExist();
        } else {
            listener.onNetworkError();
        }
    }
}
