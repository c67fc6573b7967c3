/*
 * Splits each search into a bare notice and a call that carries the typed keyword.
 */
package net.quameto.guluguluapp.ui.searchbar;

/**
 * Told when a search is started from a SearchBar2, with the keyword typed.
 */
public interface OnSearchClickListener {

	/** Called first, for every accepted search. */
	void onSearchClicked();

	void onSearch(String keyword);
}
