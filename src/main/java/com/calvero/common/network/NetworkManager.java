package com.calvero.common.network;

import android.content.Context;

import com.calvero.common.data.DeviceInfo;

public final class NetworkManager
{
  /**
   * Fills HostMapping from the "backend.hosts" setting ("name=address[:port],..."), and restores
   * the device id that DeviceUtil saved.
   */
  public static void init(Context context)
  {
    HostMapping.hosts.clear();
    for (String pair : System.getProperty("backend.hosts", "").split(",")) {
      int eq = pair.indexOf('=');
      if (eq > 0) {
        HostMapping.hosts.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
      }
    }
    DeviceInfo.deviceId = "" + context.getSharedPreferences("setting", Context.MODE_PRIVATE).getInt("device_id", -1);
  }
}
