/*
 * Delivers a result value of any type together with a flag telling whether the action was
 * cancelled.
 */
package net.quameto.guluguluapp.module.friend.callback;

public interface ResultCallback {
	public void onResult(Object value, boolean cancel);
}
