package com.calvero.common.network;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

public final class EmailTipsTask extends AsyncTask
{
  private EmailTipsCallback listener;
  
  public EmailTipsTask(EmailTipsCallback paramOnEmailTipsLoadedListener)
  {
    listener = paramOnEmailTipsLoadedListener;
  }
  
  private static TaskResult fetchEmailTips()
  {
    TaskResult localTaskResult = null;
    HttpRequest localHttpRequest = new HttpRequest();
    String str1 = "https://backend.example/user_register/get_email_tips/";
    try
    {
      String str2 = localHttpRequest.url(str1).params(new String[0]).execute();
      JSONObject localJSONObject = new JSONObject(str2);
      
      String str3 = localJSONObject.getString("status");
      if ("not_found".equals(str3)) {
        localTaskResult = new TaskResult(1);
      } else {
        localTaskResult = new TaskResult(str3);
      }
    }
    catch (Exception localException)
    {
      Log.e("NetworkTask", "GetEmailTipsTask", localException);
      
      localTaskResult = new TaskResult(2);
    }
    return localTaskResult;
  }

  protected final Object doInBackground(Object... paramVarArgs)
  {
    return fetchEmailTips();
  }
  
  protected final void onPostExecute(Object paramObject)
  {
    TaskResult localTaskResult = (TaskResult) paramObject;
    if (localTaskResult.code == 0) {
      listener.onTipsLoaded((String) localTaskResult.value);
    } else if (localTaskResult.code == 1) {
      listener.onNotFound();
    } else if (localTaskResult.code == 2) {
      listener.onNetworkError();
    }
  }
}
