package net.quameto.guluguluapp.ui;

/**
 * A start and end index pair tied to one search text view.
 */
class SearchRange {
	final SearchTextView searchTextView;
	public int end;
	public int start;

	public SearchRange(SearchTextView searchtextview, int start, int end) {
		super();
		searchTextView = searchtextview;
		this.start = start;
		this.end = end;
	}
}
