/*
 * Asks the backend whether a phone number is acceptable and passes the yes or no answer to a
 * CheckPhoneCallback on the main thread.
 */
package com.calvero.common.network;

import android.os.AsyncTask;
import android.util.Log;

public final class CheckPhoneTask extends AsyncTask
{
  private String phone;
  private CheckPhoneCallback listener;
  
  public CheckPhoneTask(String phone, CheckPhoneCallback listener)
  {
    this.phone = phone;
    this.listener = listener;
  }
  
  private TaskResult checkPhone()
  {
    HttpRequest httpRequest = new HttpRequest();
    String url = "https://backend.example/user_register/check_phone/";
    try
    {
      String ret = httpRequest
        .url(url)
        .params(new String[] { "phone", this.phone })
        .execute();
      // The reply is compared as raw text, not JSON: only an exact "yes" or "no" gives a Boolean
      // result.
      if ("yes".equals(ret)) {
        return new TaskResult(Boolean.valueOf(true));
      }
      if ("no".equals(ret)) {
        return new TaskResult(Boolean.valueOf(false));
      }
    }
    catch (Exception e)
    {
      Log.e("NetworkTask", "CheckPhoneTask", e);
    }
    // Any other body, including one with surrounding whitespace, and any exception end here as
    // code 1, which onPostExecute reports as a network error.
    return new TaskResult(1);
  }
  
  protected final Object doInBackground(Object... params)
  {
    return checkPhone();
  }
  
  protected final void onPostExecute(Object result)
  {
    TaskResult taskResult = (TaskResult) result;
    if (taskResult.code == 0) {
      listener.onPhoneChecked(((Boolean) taskResult.value).booleanValue());
    } else {
      listener.onNetworkError();
    }
    super.onPostExecute(taskResult);
  }
}
