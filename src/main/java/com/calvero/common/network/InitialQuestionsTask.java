/*
 * Loads the user's initial questions with the stored token and parses them into QuestionItem
 * objects for an InitialQuestionsCallback. A "success" reply is parsed into the list and "empty"
 * gives an empty list. Every other outcome becomes code 1, which is reported as a network error.
 */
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
  
  public InitialQuestionsTask(Context context, InitialQuestionsCallback listener)
  {
    userInfo = UserInfoStore.load(context);
    this.listener = listener;
  }
  
  private TaskResult fetchInitialQuestions()
  {
    try
    {
      String url = "https://backend.example/user_activity/get_initial_ques/";
      HttpRequest httpRequest = new HttpRequest();
      // A null userInfo throws here, and the task ends as a network error.
      String ret = httpRequest.url(url).params("token", userInfo.getToken()).execute();
      JSONObject jsonRet = new JSONObject(ret);
      String status = jsonRet.getString("status");
      if ("success".equals(status))
      {
        ArrayList questions = new ArrayList();
        // Questions are separated by ';', the two fields of each question by ','
        String[] entries = jsonRet.getString("ques").split(";");
        // Example: "q1,a;q2,b" gives two items; split drops trailing empty strings, so a trailing
        // ';' adds no entry.
        for (int j = 0; j < entries.length; j++)
        {
          String[] fields = entries[j].split(",");
          // An entry with no ',' has no fields[1] and throws, so the whole list fails as a network
          // error.
          questions.add(new QuestionItem(fields[0], fields[1]));
        }
        return new TaskResult(questions);
      }
      if ("empty".equals(status)) {
        return new TaskResult(new ArrayList());
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return new TaskResult(1, -1);
  }
  
  protected final Object doInBackground(Object... params)
  {
    return fetchInitialQuestions();
  }
  
  protected final void onPostExecute(Object result)
  {
    TaskResult taskResult = (TaskResult) result;
    super.onPostExecute(taskResult);
    if (taskResult.code == 0) {
      listener.onQuestionsLoaded((ArrayList) taskResult.value);
    } else if (taskResult.code == 1) {
      listener.onNetworkError();
    }
  }
}
