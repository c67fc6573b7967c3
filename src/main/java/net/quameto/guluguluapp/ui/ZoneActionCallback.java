/*
 * Single-method callback interface for reporting that an action has taken place.
 */
package net.quameto.guluguluapp.ui;

public interface ZoneActionCallback {
	public void onAction();
}
