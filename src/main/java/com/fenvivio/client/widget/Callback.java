/*
 * Declares one parameterless action for its holder to run later.
 */
package com.fenvivio.client.widget;

public abstract interface Callback
{
  public abstract void onAction();
}
