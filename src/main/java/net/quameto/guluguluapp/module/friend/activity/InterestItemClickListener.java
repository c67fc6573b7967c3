/*
 * Click handler for the interest list of SecondClassInterestActivity. The tapped item is removed
 * from interestItems, and every second-class fragment is told its id is selected. Its label detail
 * is then requested and the remaining count drops by one.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.Iterator;

import net.quameto.guluguluapp.module.friend.been.InterestItem;
import net.quameto.guluguluapp.module.friend.fragment.SecondClassFragment;

class InterestItemClickListener implements AdapterView.OnItemClickListener
{
	final SecondClassInterestActivity activity;

	InterestItemClickListener(SecondClassInterestActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		this.activity.hasAdded = true;
		// remove shifts the later items down, so the notifyDataSetChanged below is needed to keep
		// the adapter in line with the list.
		InterestItem item = this.activity.interestItems.remove(position);
		if ((this.activity.fragments != null) && (item != null))
		{
			Iterator iterator = this.activity.fragments.iterator();

			while (iterator.hasNext())
			{
				SecondClassFragment fragment = (SecondClassFragment) iterator.next();
				fragment.setSelectedInterest(item.getId());
			}
		}

		this.activity.requestLabelDetail(item.getId());
		this.activity.labelAdapter.notifyDataSetChanged();
		this.activity.count = (-1 + this.activity.count);
		this.activity.updateCountProgress();
	}
}
