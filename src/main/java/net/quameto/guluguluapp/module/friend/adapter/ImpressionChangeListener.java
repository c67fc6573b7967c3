/*
 * Gets the selected impression list each time a label is added to it.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import java.util.List;

import net.quameto.guluguluapp.module.friend.been.ImpressionItem;

public interface ImpressionChangeListener {
	void onItemsChanged(List<ImpressionItem> items);
}
