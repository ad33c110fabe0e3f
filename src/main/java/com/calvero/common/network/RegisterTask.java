/*
 * Performs one of two backend calls, chosen by the constructor used. It either registers a new
 * user from birth date, gender and locale, or binds an email, phone and password to the stored
 * user. Whether accountListener is null decides both the work in doInBackground and the callbacks
 * used in onPostExecute. Registration returns a UserInfo that carries only the new token; binding
 * returns the server status as the result code.
 */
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
  
  /**
   * Register mode: accountListener stays null, so doInBackground runs doRegister.
   */
  public RegisterTask(RegisterUserInfo userInfo, RegisterCallback listener)
  {
    this.userInfo = userInfo;
    this.listener = listener;
  }
  
  private Context context;
  private RegisterListener accountListener;
  
  /** Binds an account (email, phone, password) to the stored user. */
  public RegisterTask(Context context, RegisterUserInfo userInfo, RegisterListener accountListener)
  {
    // Account mode leaves listener null; onPostExecute does not use it because accountListener is
    // set.
    this.context = context;
    this.userInfo = userInfo;
    this.accountListener = accountListener;
  }
  
  /** The code is the server's status (0 bound), or -1 on a failure. */
  private TaskResult addAccount()
  {
    UserInfo storedUser = UserInfoStore.load(context);
    try
    {
      // Without a stored user, the token is sent as an empty string.
      String ret = new HttpRequest().url("https://backend.example/user_register/add_account/").params(new String[] {
        "token", storedUser == null ? "" : storedUser.getToken(),
        "email", userInfo.getEmail(),
        "phone", userInfo.getPhone(),
        "area_code", userInfo.getAreaCode(),
        "country", userInfo.getCountry(),
        "password", userInfo.getPassword(),
        "forget_tips", userInfo.getForgetTips()
      }).execute();
      return new TaskResult(new JSONObject(ret).getInt("status"));
    }
    catch (Exception e)
    {
      Log.e("NetworkTask", "AddAccountTask", e);
    }
    return new TaskResult(-1);
  }
  
  private TaskResult doRegister()
  {
    HttpRequest httpRequest = new HttpRequest();
    String url = "https://backend.example/user_register/add_user/";
    try
    {
      String ret = httpRequest.url(url)
        .params(
          new String[] {
          "birthday", this.userInfo.getBirthDay(), 
          "birthmonth", this.userInfo.getBirthMonth(), 
          "birthyear", this.userInfo.getBirthYear(), 
          "gender", this.userInfo.getGender(), 
          "user_local", this.userInfo.getUserLocal()
          }).execute();
      JSONObject jsonRet = new JSONObject(ret);
      // Only the status "success" counts, and the token from the reply is the only field set on
      // the new UserInfo.
      if ("success".equals(jsonRet.getString("status")))
      {
        UserInfo registered = new UserInfo();
        registered.setToken(jsonRet.getString("token"));
        return new TaskResult(registered);
      }
      // Unexpected replies log the raw body and fall through to code 1.
      Log.e("RegistTask", "unknow ret=" + ret);
    }
    catch (Exception e)
    {
      Log.e("NetworkTask", "RegistTask", e);
    }
    return new TaskResult(1);
  }
  
  protected final Object doInBackground(Object... params)
  {
    return accountListener != null ? addAccount() : doRegister();
  }
  
  protected final void onPostExecute(Object result)
  {
    TaskResult taskResult = (TaskResult) result;
    if (accountListener != null) {
      // Example: status 0 calls onRegisterSuccess, any other server status calls onRegisterError,
      // and the local -1 calls onNetworkError.
      if (taskResult.code == -1) {
        accountListener.onNetworkError();
      } else if (taskResult.code == 0) {
        accountListener.onRegisterSuccess();
      } else {
        accountListener.onRegisterError();
      }
    } else if (taskResult.code == 0) {
      listener.onRegistered((UserInfo) taskResult.value);
    } else {
      listener.onNetworkError();
    }
    super.onPostExecute(taskResult);
  }
}
