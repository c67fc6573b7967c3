/*
 * Callback invoked when the ability to refresh is switched on or off.
 */
package net.quameto.guluguluapp.module.circle.fragment;

public interface OnRefreshStateListener {
	public void onEnabledChanged(boolean enabled);
}
