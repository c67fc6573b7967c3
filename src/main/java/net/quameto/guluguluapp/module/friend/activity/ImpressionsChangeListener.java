/*
 * Relays selection changes from the impression adapter to AddImpressionActivity. Each change
 * refreshes the activity's impression views with the new selection and marks the activity as
 * modified.
 */
package net.quameto.guluguluapp.module.friend.activity;

import java.util.List;

import net.quameto.guluguluapp.module.friend.adapter.ImpressionChangeListener;
import net.quameto.guluguluapp.module.friend.been.ImpressionItem;

class ImpressionsChangeListener implements ImpressionChangeListener{
	final AddImpressionActivity activity;
	
	ImpressionsChangeListener(AddImpressionActivity activity){
		this.activity=activity;
	}

	@Override
	public void onItemsChanged(List<ImpressionItem> selectImpressions) {
		activity.updateImpressionViews(selectImpressions);
		activity.modified=true;
	}
}
