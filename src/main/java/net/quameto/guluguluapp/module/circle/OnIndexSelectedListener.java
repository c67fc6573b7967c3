/*
 * Single-method callback that receives the index of the handled row.
 */
package net.quameto.guluguluapp.module.circle;

/**
 * Told by the apply lists which row was handled, so the screen can show its empty state.
 */
public interface OnIndexSelectedListener {
	void onIndexSelected(int index);
}
