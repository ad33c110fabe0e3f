/*
 * Gets the gift id GiftIdTask fetched, or word that fetching failed.
 */
package com.calvero.common.network;

public abstract interface GiftIdListener
{
  public abstract void onGiftIdLoaded(int giftId);

  public abstract void onGiftIdFailed();
}
