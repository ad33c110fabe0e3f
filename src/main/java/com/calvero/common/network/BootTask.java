package com.calvero.common.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.calvero.common.data.ClientInfo;
import com.calvero.common.data.UserInfo;
import com.calvero.common.data.UserInfoStore;
import com.calvero.kidney.data.BootSetting;
import com.calvero.kidney.data.UpdateInfo;

import java.io.File;

import org.json.JSONObject;

public final class BootTask extends AsyncTask
{
  private Context context;
  private UserInfo userInfo;
  private BootCallback listener;
  
  public BootTask(Context paramContext, BootCallback paramOnBootCompletedListener)
  {
    context = paramContext;
    userInfo = UserInfoStore.load(paramContext);
    listener = paramOnBootCompletedListener;
  }
  
  private TaskResult loadBootSettings()
  {
    int i = -1;
    HttpRequest localHttpRequest = new HttpRequest();
    String str1 = "https://backend.example/update_manager/new_boot_request/";
    TaskResult localTaskResult;
    try
    {
      String str2 = localHttpRequest.url(str1).params(
        new String[] {
        "token", this.userInfo == null ? "" : this.userInfo.getToken(), 
        "time_stamp", "" + System.currentTimeMillis(), 
        "device_desc", ClientInfo.deviceModel, 
        "android_id", ClientInfo.androidId
      }).execute();
      JSONObject localJSONObject1 = new JSONObject(str2);
      
      i = localJSONObject1.getInt("status");
      if (i != 0)
      {
        localTaskResult = new TaskResult(1, i);
      }
      else
      {
        i = localJSONObject1.getJSONObject("get_auth").getInt("status");
        boolean bool = 1 == i;
        
        String str3 = localJSONObject1.getJSONObject("latest_version").getString("version");
        if ("not_found".equals(str3)) {
          str3 = null;
        }
        PackageManager localPackageManager = context.getPackageManager();
        int j = Integer.parseInt(ClientInfo.versionCode);
        File localFile = context.getFileStreamPath("update_cache.apk");
        PackageInfo localPackageInfo = localPackageManager.getPackageArchiveInfo(localFile.getAbsolutePath(), 1);
        UpdateInfo localUpdateInfo = null;
        if (localPackageInfo != null)
        {
          if (localPackageInfo.versionCode > j)
          {
            localUpdateInfo = new UpdateInfo(localFile);
          }
          else
          {
            // The cached package is not newer than the installed one
            File localFile2 = context.getFileStreamPath("update_cache.apk");
            if (localFile2.exists())
            {
              localFile2.delete();
            }
          }
        }
        if (localUpdateInfo == null)
        {
          JSONObject localJSONObject2 = localJSONObject1.getJSONObject("update_request");
          if ("update".equals(localJSONObject2.getString("status")))
          {
            String str4 = localJSONObject2.getString("content");
            String str5 = localJSONObject2.getString("url");
            localUpdateInfo = new UpdateInfo(str5, str4);
          }
        }
        localTaskResult = new TaskResult(new BootSetting(localUpdateInfo, str3, bool));
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      localTaskResult = new TaskResult(1, i);
    }
    return localTaskResult;
  }
  
  protected final Object doInBackground(Object... paramVarArgs)
  {
    return loadBootSettings();
  }
  
  protected final void onPostExecute(Object paramObject)
  {
    TaskResult localTaskResult = (TaskResult) paramObject;
    super.onPostExecute(localTaskResult);
    
    if (localTaskResult.code == 0) {
      this.listener.onBootSettings((BootSetting) localTaskResult.value);
    } else if (localTaskResult.code == 1) {
      this.listener.onNetworkError();
    }
  }
}
