package com.calvero.common.network;

/**
 * Callback for loaded user details, plus not-found from NotFoundCallback.
 */
public abstract interface UserInfoCallback
  extends NotFoundCallback, Callback
{
  public abstract void onUserInfoLoaded(ShowableUserInfo userInfo);
}
