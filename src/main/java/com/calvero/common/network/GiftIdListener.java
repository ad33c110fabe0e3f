package com.calvero.common.network;

public abstract interface GiftIdListener
{
  public abstract void onGiftIdLoaded(int paramInt);

  public abstract void onGiftIdFailed();
}
