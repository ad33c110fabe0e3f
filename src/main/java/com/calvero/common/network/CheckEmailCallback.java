package com.calvero.common.network;

/**
 * Callback reporting an email's format and constraint checks from CheckEmailTask.
 */
public abstract interface CheckEmailCallback
  extends Callback
{
  public abstract void onEmailChecked(boolean validFormat, boolean validConstraint);
}
