package com.calvero.common.network;

import android.os.AsyncTask;
import android.util.Log;

import com.calvero.common.data.UserInfo;

import org.json.JSONObject;

public final class RegisterTask extends AsyncTask
{
  private RegisterCallback listener;
  private RegisterUserInfo userInfo;
  
  public RegisterTask(RegisterUserInfo paramUserInfo, RegisterCallback paramOnRegisteredListener)
  {
    userInfo = paramUserInfo;
    listener = paramOnRegisteredListener;
  }
  
  private TaskResult doRegister()
  {
    HttpRequest localHttpRequest = new HttpRequest();
    String str1 = "http://backend.example/user_register/add_user/";
    try
    {
      String str2 = localHttpRequest.url(str1)
        .params(
          new String[] {
          "birthday", this.userInfo.getBirthday(), 
          "birthmonth", this.userInfo.getBirthMonth(), 
          "birthyear", this.userInfo.getBirthYear(), 
          "gender", this.userInfo.getGender(), 
          "user_local", this.userInfo.getUserLocal()
          }).execute();
      JSONObject localJSONObject = new JSONObject(str2);
      String str3 = "success";
      if (str3.equals(localJSONObject.getString("status")))
      {
        UserInfo localUserInfo = new UserInfo();
        localUserInfo.setToken(localJSONObject.getString("token"));
        TaskResult localTaskResult2 = new TaskResult(localUserInfo);
        return localTaskResult2;
      }
      Log.e("RegistTask", "unknow ret=" + str2);
    }
    catch (Exception localException)
    {
      Log.e("NetworkTask", "RegistTask", localException);
    }
    TaskResult localTaskResult1 = new TaskResult(1);
    return localTaskResult1;
  }
  
  protected final Object doInBackground(Object... paramVarArgs)
  {
    return doRegister();
  }
  
  protected final void onPostExecute(Object paramObject)
  {
    TaskResult localTaskResult = (TaskResult) paramObject;
    if (localTaskResult.code == 0) {
      listener.onRegistered((UserInfo) localTaskResult.value);
    } else {
      listener.onError();
    }
    super.onPostExecute(localTaskResult);
  }
}
