/*
 * Callback interface that reports a new index as a plain int.
 */
package net.quameto.guluguluapp.ui;

public abstract interface OnIndexChangedListener
{
  public abstract void onIndexChanged(int index);
}
