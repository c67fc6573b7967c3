/*
 * Callback interface that reports a changed position as a plain int.
 */
package net.quameto.guluguluapp.ui;

public abstract interface OnPositionChangedListener
{
  public abstract void onPositionChanged(int position);
}
