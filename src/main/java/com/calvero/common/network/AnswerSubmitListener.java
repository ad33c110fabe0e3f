/*
 * Told when the answers reach the server; failures come through Callback.onNetworkError.
 */
package com.calvero.common.network;

public abstract interface AnswerSubmitListener
  extends Callback
{
  public abstract void onAnswersSubmitted();
}
