/*
 * Callback interface with a single no-argument onFinish notification.
 */
package net.quameto.guluguluapp.ui;

public abstract interface OnFinishListener
{
  public abstract void onFinish();
}
