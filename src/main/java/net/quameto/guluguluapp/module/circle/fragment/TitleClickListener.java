package net.quameto.guluguluapp.module.circle.fragment;

/**
 * Told when the circle home title is clicked; the main screen opens or closes its circle menu.
 */
public interface TitleClickListener {
	void onTitleClick(boolean clicked);
}
