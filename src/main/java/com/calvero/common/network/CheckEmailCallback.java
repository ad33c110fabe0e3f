package com.calvero.common.network;

public abstract interface CheckEmailCallback
  extends Callback
{
  public abstract void onEmailChecked(boolean paramBoolean1, boolean paramBoolean2);
}
