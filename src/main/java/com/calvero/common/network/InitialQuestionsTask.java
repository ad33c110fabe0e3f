package com.calvero.common.network;

import android.content.Context;
import android.os.AsyncTask;

import com.calvero.common.data.UserInfo;
import com.calvero.common.data.UserInfoStore;
import com.calvero.kidney.data.QuestionItem;

import java.util.ArrayList;

import org.json.JSONObject;

public final class InitialQuestionsTask extends AsyncTask
{
  private UserInfo userInfo;
  private InitialQuestionsCallback listener;
  
  public InitialQuestionsTask(Context paramContext, InitialQuestionsCallback paramOnInitialQuestionsLoadedListener)
  {
    userInfo = UserInfoStore.load(paramContext);
    listener = paramOnInitialQuestionsLoadedListener;
  }
  
  private TaskResult fetchInitialQuestions()
  {
    int i = -1;
    try
    {
      String str1 = "https://backend.example/user_activity/get_initial_ques/";
      HttpRequest localHttpRequest = new HttpRequest();
      String[] arrayOfString1 = { "token", userInfo.getToken() };
      String str2 = localHttpRequest.url(str1).params(arrayOfString1).execute();
      JSONObject localJSONObject = new JSONObject(str2);
      Object localObject = localJSONObject.getString("status");
      if ("success".equals(localObject))
      {
        ArrayList localArrayList = new ArrayList();
        // Questions are separated by ';', the two fields of each question by ','
        String[] arrayOfString2 = localJSONObject.getString("ques").split(";");
        String[] arrayOfString3 = arrayOfString2;
        int len2 = arrayOfString2.length;
        for (int j = 0; j < len2; j++)
        {
          String[] arrayOfString4 = arrayOfString3[j].split(",");
          localArrayList.add(new QuestionItem(arrayOfString4[0], arrayOfString4[1]));
        }
        return new TaskResult(localArrayList);
      }
      if ("empty".equals(localObject)) {
        return new TaskResult(new ArrayList());
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return new TaskResult(1, i);
  }
  
  protected final Object doInBackground(Object... paramVarArgs)
  {
    return fetchInitialQuestions();
  }
  
  protected final void onPostExecute(Object paramObject)
  {
    TaskResult localTaskResult = (TaskResult) paramObject;
    super.onPostExecute(localTaskResult);
    if (localTaskResult.code == 0) {
      listener.onQuestionsLoaded((ArrayList) localTaskResult.value);
    } else if (localTaskResult.code == 1) {
      listener.onNetworkError();
    }
  }
}
