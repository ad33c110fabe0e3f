/*
 * Fetches email tips text from the backend in the background and reports the text, a not-found
 * case or a network error to an EmailTipsCallback.
 */
package com.calvero.common.network;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

public final class EmailTipsTask extends AsyncTask
{
  private EmailTipsCallback listener;
  
  public EmailTipsTask(EmailTipsCallback listener)
  {
    this.listener = listener;
  }
  
  private static TaskResult fetchEmailTips()
  {
    TaskResult taskResult = null;
    HttpRequest httpRequest = new HttpRequest();
    String url = "https://backend.example/user_register/get_email_tips/";
    try
    {
      // The request carries an empty parameter array.
      String ret = httpRequest.url(url).params(new String[0]).execute();
      JSONObject jsonRet = new JSONObject(ret);
      
      // The tips text comes from the status field itself; only the literal "not_found" means there
      // are none.
      String status = jsonRet.getString("status");
      if ("not_found".equals(status)) {
        taskResult = new TaskResult(1);
      } else {
        taskResult = new TaskResult(status);
      }
    }
    catch (Exception e)
    {
      Log.e("NetworkTask", "GetEmailTipsTask", e);
      
      // Request failures, JSON errors and missing keys all become code 2.
      taskResult = new TaskResult(2);
    }
    return taskResult;
  }

  protected final Object doInBackground(Object... params)
  {
    return fetchEmailTips();
  }
  
  protected final void onPostExecute(Object result)
  {
    TaskResult taskResult = (TaskResult) result;
    if (taskResult.code == 0) {
      listener.onTipsLoaded((String) taskResult.value);
    } else if (taskResult.code == 1) {
      listener.onNotFound();
    } else if (taskResult.code == 2) {
      listener.onNetworkError();
    }
  }
}
