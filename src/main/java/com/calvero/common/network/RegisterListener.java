/*
 * Outcomes of registration: success, a refused registration, or a failure.
 */
package com.calvero.common.network;

public abstract interface RegisterListener
  extends Callback
{
  public abstract void onRegisterSuccess();

  public abstract void onRegisterError();
}
