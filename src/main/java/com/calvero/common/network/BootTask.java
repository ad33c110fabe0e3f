/*
 * Runs the startup request in the background and turns the JSON reply into a BootSetting for a
 * BootCallback. It reads the auth flag and the latest version, and takes an update from a cached
 * APK when that APK is newer than the installed build. Only when there is no such APK does it use
 * the server's update_request. onPostExecute, on the main thread, sends code 0 to onBootSettings
 * and code 1 to onNetworkError.
 */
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
  
  public BootTask(Context context, BootCallback listener)
  {
    this.context = context;
    userInfo = UserInfoStore.load(context);
    this.listener = listener;
  }
  
  private TaskResult loadBootSettings()
  {
    int status = -1;
    HttpRequest httpRequest = new HttpRequest();
    String url = "https://backend.example/update_manager/new_boot_request/";
    TaskResult taskResult;
    try
    {
      // If no user is stored, an empty token is sent instead of failing.
      String ret = httpRequest.url(url).params(
        new String[] {
        "token", this.userInfo == null ? "" : this.userInfo.getToken(), 
        "time_stamp", "" + System.currentTimeMillis(), 
        "device_desc", ClientInfo.deviceModel, 
        "android_id", ClientInfo.androidId
      }).execute();
      JSONObject jsonRet = new JSONObject(ret);
      
      status = jsonRet.getInt("status");
      // Any nonzero top-level status is reported as code 1, carrying that status.
      if (status != 0)
      {
        taskResult = new TaskResult(1, status);
      }
      else
      {
        status = jsonRet.getJSONObject("get_auth").getInt("status");
        // Only an auth status of exactly 1 enables the web tab.
        boolean webTabEnabled = 1 == status;
        
        String latestVersion = jsonRet.getJSONObject("latest_version").getString("version");
        if ("not_found".equals(latestVersion)) {
          latestVersion = null;
        }
        PackageManager packageManager = context.getPackageManager();
        // A non-numeric version string throws here and ends in the catch as code 1.
        int versionCode = Integer.parseInt(ClientInfo.versionCode);
        File cachedPackage = context.getFileStreamPath("update_cache.apk");
        // getPackageArchiveInfo returns null when the file is missing or cannot be parsed as a
        // package, and then the cache is left untouched.
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(cachedPackage.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
        UpdateInfo updateInfo = null;
        if (packageInfo != null)
        {
          if (packageInfo.versionCode > versionCode)
          {
            // Example: a cached versionCode of 12 against an installed 10 reuses the downloaded
            // file.
            updateInfo = new UpdateInfo(cachedPackage);
          }
          else
          {
            // The cached package is not newer than the installed one
            if (cachedPackage.exists())
            {
              cachedPackage.delete();
            }
          }
        }
        // The server's offer is read only when no newer cached package was found; any status other
        // than "update" leaves updateInfo null.
        if (updateInfo == null)
        {
          JSONObject updateRequest = jsonRet.getJSONObject("update_request");
          if ("update".equals(updateRequest.getString("status")))
          {
            String content = updateRequest.getString("content");
            String updateUrl = updateRequest.getString("url");
            updateInfo = new UpdateInfo(updateUrl, content);
          }
        }
        taskResult = new TaskResult(new BootSetting(updateInfo, latestVersion, webTabEnabled));
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      taskResult = new TaskResult(1, status);
    }
    return taskResult;
  }
  
  protected final Object doInBackground(Object... params)
  {
    return loadBootSettings();
  }
  
  protected final void onPostExecute(Object result)
  {
    TaskResult taskResult = (TaskResult) result;
    super.onPostExecute(taskResult);
    
    // Codes other than 0 and 1 call neither method.
    if (taskResult.code == 0) {
      this.listener.onBootSettings((BootSetting) taskResult.value);
    } else if (taskResult.code == 1) {
      this.listener.onNetworkError();
    }
  }
}
