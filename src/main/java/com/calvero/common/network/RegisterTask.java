package com.calvero.common.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.calvero.common.data.UserInfo;
import com.calvero.common.data.UserInfoStore;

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
  
  private Context context;
  private RegisterListener accountListener;
  
  /** Binds an account (email, phone, password) to the stored user. */
  public RegisterTask(Context paramContext, RegisterUserInfo paramUserInfo, RegisterListener paramOnRegisterListener)
  {
    context = paramContext;
    userInfo = paramUserInfo;
    accountListener = paramOnRegisterListener;
  }
  
  /** The code is the server's status (0 bound), or -1 on a failure. */
  private TaskResult addAccount()
  {
    UserInfo localUserInfo = UserInfoStore.load(context);
    try
    {
      String str = new HttpRequest().url("https://backend.example/user_register/add_account/").params(new String[] {
        "token", localUserInfo == null ? "" : localUserInfo.getToken(),
        "email", userInfo.getEmail(),
        "phone", userInfo.getPhone(),
        "area_code", userInfo.getAreaCode(),
        "country", userInfo.getCountry(),
        "password", userInfo.getPassword(),
        "forget_tips", userInfo.getForgetTips()
      }).execute();
      return new TaskResult(new JSONObject(str).getInt("status"));
    }
    catch (Exception localException)
    {
      Log.e("NetworkTask", "AddAccountTask", localException);
    }
    return new TaskResult(-1);
  }
  
  private TaskResult doRegister()
  {
    HttpRequest localHttpRequest = new HttpRequest();
    String str1 = "https://backend.example/user_register/add_user/";
    try
    {
      String str2 = localHttpRequest.url(str1)
        .params(
          new String[] {
          "birthday", this.userInfo.getBirthDay(), 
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
    return accountListener != null ? addAccount() : doRegister();
  }
  
  protected final void onPostExecute(Object paramObject)
  {
    TaskResult localTaskResult = (TaskResult) paramObject;
    if (accountListener != null) {
      if (localTaskResult.code == -1) {
        accountListener.onNetworkError();
      } else if (localTaskResult.code == 0) {
        accountListener.onRegisterSuccess();
      } else {
        accountListener.onRegisterError();
      }
    } else if (localTaskResult.code == 0) {
      listener.onRegistered((UserInfo) localTaskResult.value);
    } else {
      listener.onNetworkError();
    }
    super.onPostExecute(localTaskResult);
  }
}
