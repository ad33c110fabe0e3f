/*
 * Callback receiving the newly registered user, which holds only its token.
 */
package com.calvero.common.network;

import com.calvero.common.data.UserInfo;

public abstract interface RegisterCallback
  extends Callback
{
  public abstract void onRegistered(UserInfo userInfo);
}
