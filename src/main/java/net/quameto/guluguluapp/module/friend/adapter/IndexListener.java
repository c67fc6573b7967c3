/*
 * Single-method callback that receives a section number whenever an index changes.
 */
package net.quameto.guluguluapp.module.friend.adapter;

public interface IndexListener {
	public void onIndexChanged(int section);
	

}
