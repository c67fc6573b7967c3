/*
 * Callback that receives the view, the tapped bubble item and its list index.
 */
package net.quameto.guluguluapp.ui.interest;

public interface InterestClickListener {

	void onItemClick(InterestView parent,InterestBubbleItem item,int position);
}
