/*
 * Mutable pair of start and end indexes; the constructor takes start before end and does not check
 * their order.
 */
package net.quameto.guluguluapp.ui;

class SearchRange {
	final SearchTextView searchTextView;
	public int end;
	public int start;

	public SearchRange(SearchTextView searchTextView, int start, int end) {
		super();
		this.searchTextView = searchTextView;
		this.start = start;
		this.end = end;
	}
}
