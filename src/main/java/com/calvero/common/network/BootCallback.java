/*
 * Callback that receives the parsed boot settings from BootTask on success.
 */
package com.calvero.common.network;

import com.calvero.kidney.data.BootSetting;

public abstract interface BootCallback
  extends Callback
{
  public abstract void onBootSettings(BootSetting bootSetting);
}
