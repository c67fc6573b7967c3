/*
 * Rating callback; StarClickListener calls it with the value of the star that was tapped.
 */
package net.quameto.guluguluapp.ui;

public interface OnRatingChangedListener {
	void onRatingChanged(int rating);
}
