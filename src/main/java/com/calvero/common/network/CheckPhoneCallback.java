package com.calvero.common.network;

/**
 * Callback receiving the backend's yes-or-no phone check from CheckPhoneTask.
 */
public abstract interface CheckPhoneCallback
  extends Callback
{
  public abstract void onPhoneChecked(boolean isPhoneOK);
}
