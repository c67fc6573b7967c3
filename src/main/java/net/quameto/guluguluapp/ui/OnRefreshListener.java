/*
 * Callback interface with a single no-argument onRefresh notification.
 */
package net.quameto.guluguluapp.ui;

public interface OnRefreshListener {
	void onRefresh();
}
