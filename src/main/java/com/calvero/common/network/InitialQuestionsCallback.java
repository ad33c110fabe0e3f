package com.calvero.common.network;

import java.util.ArrayList;

/**
 * Callback receiving the parsed initial question list, possibly empty.
 */
public abstract interface InitialQuestionsCallback
  extends Callback
{
  public abstract void onQuestionsLoaded(ArrayList questions);
}
