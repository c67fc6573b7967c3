/*
 * Value holder that pairs a text string with its SearchRange; both fields are public and mutable.
 */
package net.quameto.guluguluapp.ui;

class SearchEntry {
	final SearchTextView searchTextView;
	public SearchRange range;
	public String text;

	public SearchEntry(SearchTextView searchTextView, SearchRange range, String text) {
		super();
		this.searchTextView = searchTextView;
		this.range = range;
		this.text = text;
	}
}
