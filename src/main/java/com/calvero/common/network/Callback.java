/*
 * Failure hook that LoginTask, ResetPasswordTask and QuestionSubmitTask call when a request fails.
 */
package com.calvero.common.network;

public abstract interface Callback {
  public abstract void onNetworkError();
}
