package com.calvero.common.network;

/**
 * Callback receiving the numeric device id issued by the backend.
 */
public abstract interface DeviceIdCallback
  extends Callback
{
  public abstract void onDeviceId(int deviceId);
}
