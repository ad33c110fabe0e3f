package com.calvero.common.network;

import android.os.AsyncTask;
import android.util.Log;

public final class CheckPhoneTask extends AsyncTask
{
  private String phone;
  private CheckPhoneCallback listener;
  
  public CheckPhoneTask(String paramString, CheckPhoneCallback paramOnPhoneCheckedListener)
  {
    phone = paramString;
    listener = paramOnPhoneCheckedListener;
  }
  
  private TaskResult checkPhone()
  {
    HttpRequest localHttpRequest = new HttpRequest();
    String str1 = "https://backend.example/user_register/check_phone/";
    try
    {
      String str2 = localHttpRequest
        .url(str1)
        .params(new String[] { "phone", this.phone })
        .execute();
      if ("yes".equals(str2)) {
        return new TaskResult(Boolean.valueOf(true));
      }
      if ("no".equals(str2)) {
        return new TaskResult(Boolean.valueOf(false));
      }
    }
    catch (Exception localException)
    {
      Log.e("NetworkTask", "CheckPhoneTask", localException);
    }
    return new TaskResult(1);
  }
  
  protected final Object doInBackground(Object... paramVarArgs)
  {
    return checkPhone();
  }
  
  protected final void onPostExecute(Object paramObject)
  {
    TaskResult localTaskResult = (TaskResult) paramObject;
    if (localTaskResult.code == 0) {
      listener.onPhoneChecked(((Boolean) localTaskResult.value).booleanValue());
    } else {
      listener.onNetworkError();
    }
    super.onPostExecute(localTaskResult);
  }
}
