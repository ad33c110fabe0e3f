package com.calvero.common.network;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

public final class CheckEmailTask extends AsyncTask
{
  private String email;
  private CheckEmailCallback listener;
  
  public CheckEmailTask(String paramString, CheckEmailCallback paramOnEmailCheckedListener)
  {
    email = paramString;
    listener = paramOnEmailCheckedListener;
  }
  
  private TaskResult checkEmail()
  {
    int i = -1;
    TaskResult localTaskResult = null;
    HttpRequest localHttpRequest = new HttpRequest();
    String str1 = "https://backend.example/user_register/check_email_v2/";
    try
    {
      String str2 = localHttpRequest.url(str1).params(new String[] { "email", this.email }).execute();
      JSONObject localJSONObject = new JSONObject(str2);
      i = localJSONObject.getInt("status");
      switch (i)
      {
      case 0: 
        localTaskResult = new TaskResult(0); break;
      case 20002: 
        localTaskResult = new TaskResult(1); break;
      case 20001: 
        localTaskResult = new TaskResult(2); break;
      default: 
        localTaskResult = new TaskResult(3);
        break;
      }
    }
    catch (Exception localException)
    {
      Log.e("NetworkTask", "CheckEmailTask", localException);
      localTaskResult = new TaskResult(3);
    }
    return localTaskResult;
  }

  protected final Object doInBackground(Object... paramVarArgs)
  {
    return checkEmail();
  }
  
  protected final void onPostExecute(Object paramObject)
  {
    TaskResult localTaskResult = (TaskResult) paramObject;
    switch (localTaskResult.code)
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
    super.onPostExecute(localTaskResult);
  }
}
