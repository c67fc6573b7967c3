/*
 * Adds the suggested-word list to the common Response fields. getData returns the stored list
 * itself, so callers must check it for null.
 */
package net.quameto.guluguluapp.ui.searchbar;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

/**
 * Reply of the search suggestion request (searchHot-findHotWord): the suggested words.
 */
public class SearchItemBeanList extends Response {
	/**
	 * May be null when the reply carries no words.
	 */
	private List<SearchItemBean> data;

	public List<SearchItemBean> getData() {
		return data;
	}
}
