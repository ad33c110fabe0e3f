/*
 * Outcomes of LoginTask: the new user, an unknown username, a wrong password, or a failure through
 * Callback.
 */
package com.calvero.common.network;

import com.calvero.common.data.UserInfo;

public abstract interface LoginListener
  extends Callback
{
  public abstract void onLoginSuccess(UserInfo userInfo);

  public abstract void onUsernameError();

  public abstract void onPasswordError();
}
