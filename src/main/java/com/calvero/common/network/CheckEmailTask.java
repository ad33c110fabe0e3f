/*
 * Checks an email address against the registration backend in the background and reports two flags
 * to a CheckEmailCallback. checkEmail maps the server status to a small local code, and
 * onPostExecute turns that code into the flag pair or into a network error.
 */
package com.calvero.common.network;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

public final class CheckEmailTask extends AsyncTask
{
  private String email;
  private CheckEmailCallback listener;
  
  public CheckEmailTask(String email, CheckEmailCallback listener)
  {
    this.email = email;
    this.listener = listener;
  }
  
  private TaskResult checkEmail()
  {
    int status = -1;
    TaskResult taskResult = null;
    HttpRequest httpRequest = new HttpRequest();
    String url = "https://backend.example/user_register/check_email_v2/";
    try
    {
      String ret = httpRequest.url(url).params(new String[] { "email", this.email }).execute();
      JSONObject jsonRet = new JSONObject(ret);
      status = jsonRet.getInt("status");
      // Example: 20002 becomes code 1 and is reported as (false, false), while 20001 becomes code
      // 2 and is reported as (true, false). Unknown statuses and exceptions both become code 3 and
      // reach onNetworkError.
      switch (status)
      {
      case 0: 
        taskResult = new TaskResult(0); break;
      case 20002: 
        taskResult = new TaskResult(1); break;
      case 20001: 
        taskResult = new TaskResult(2); break;
      default: 
        taskResult = new TaskResult(3);
        break;
      }
    }
    catch (Exception e)
    {
      Log.e("NetworkTask", "CheckEmailTask", e);
      taskResult = new TaskResult(3);
    }
    return taskResult;
  }

  protected final Object doInBackground(Object... params)
  {
    return checkEmail();
  }
  
  protected final void onPostExecute(Object result)
  {
    TaskResult taskResult = (TaskResult) result;
    switch (taskResult.code)
    {
    case 0: 
      this.listener.onEmailChecked(true, true); break;
    case 1: 
      this.listener.onEmailChecked(false, false); break;
    case 2: 
      this.listener.onEmailChecked(true, false); break;
    default: 
      this.listener.onNetworkError();
    }
    super.onPostExecute(taskResult);
  }
}
