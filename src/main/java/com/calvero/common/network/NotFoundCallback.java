/*
 * A single hook, onNotFound, with no failure method of its own.
 */
package com.calvero.common.network;

public abstract interface NotFoundCallback
{
  public abstract void onNotFound();
}
