package net.quameto.guluguluapp.ui;

/**
 * A piece of search text together with its range.
 */
class SearchEntry {
	final SearchTextView searchTextView;
	public SearchRange range;
	public String text;

	public SearchEntry(SearchTextView searchtextview, SearchRange searchrange, String s) {
		super();
		searchTextView = searchtextview;
		range = searchrange;
		text = s;
	}
}
