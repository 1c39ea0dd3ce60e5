/*
 * Receives a call after a dialog has finished handling back press.
 */
package com.fenvivio.client.widget;

public abstract interface BackPressListener
{
  public abstract void onBack();
}
