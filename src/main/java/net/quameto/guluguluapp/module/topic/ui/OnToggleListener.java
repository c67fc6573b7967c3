/*
 * Callback that receives the new on or off state after a toggle.
 */
package net.quameto.guluguluapp.module.topic.ui;

public interface OnToggleListener {
	void onToggle(boolean toggleIsOn);
}
