package net.quameto.guluguluapp.ui.searchbar;

import android.widget.AdapterView;

public interface SearchBar2$OnSearchbarItemClickListener {

	/**
	 * Reports a click on a search bar item together with the item text.
	 */
	public void OnSearchbarItemClick(AdapterView<?> searchbar, int position, boolean result2SearchBar,
			String item);
}
