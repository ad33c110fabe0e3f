package com.calvero.common.network;

/**
 * Callback for email tips text, or their absence, from EmailTipsTask.
 */
public abstract interface EmailTipsCallback
  extends Callback
{
  public abstract void onTipsLoaded(String tips);
  
  public abstract void onNotFound();
}
