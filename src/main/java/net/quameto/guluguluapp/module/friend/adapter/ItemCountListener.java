/*
 * Gets the row count after the chat list adapter redraws.
 */
package net.quameto.guluguluapp.module.friend.adapter;

public interface ItemCountListener {
	public void onCountChanged(int count);
}
