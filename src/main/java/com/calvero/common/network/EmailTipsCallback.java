package com.calvero.common.network;

public abstract interface EmailTipsCallback
  extends Callback
{
  public abstract void onTipsLoaded(String paramString);
  
  public abstract void onNotFound();
}
