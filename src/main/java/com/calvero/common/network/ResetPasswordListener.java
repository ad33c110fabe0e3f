/*
 * Outcomes of a password reset: mail sent, an unknown email, or a failure.
 */
package com.calvero.common.network;

public abstract interface ResetPasswordListener
  extends Callback
{
  public abstract void onResetMailSent();

  public abstract void showEmailNotExist();
}
