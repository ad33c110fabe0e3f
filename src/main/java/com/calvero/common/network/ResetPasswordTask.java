/*
 * Asks the server to mail a password reset on a background thread. resetPassword posts the email
 * and keeps the server's status as the TaskResult code. onPostExecute maps that code to one
 * ResetPasswordListener call on the main thread.
 */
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

    /** The code is the server's status (0 sent, 1 unknown email), or -1 on a failure. */
    private TaskResult resetPassword() {
        try {
            String ret = new HttpRequest().url("https://backend.example/user_register/reset_password/").params("email", email).execute();
            // The status becomes the code as it came, with no value attached.
            return new TaskResult(new JSONObject(ret).getInt("status"));
        } catch (Exception e) {
            Log.e("NetworkTask", "ResetPasswordTask", e);
        }
        return new TaskResult(-1);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return resetPassword();
    }

    @Override
    protected final void onPostExecute(Object result) {
        TaskResult taskResult = (TaskResult) result;
        // Codes 0 and 1 have their own callbacks; -1 and any other status go to onNetworkError.
        if (taskResult.code == 0) {
            listener.onResetMailSent();
        } else if (taskResult.code == 1) {
            listener.showEmailNotExist();
        } else {
            listener.onNetworkError();
        }
    }
}
