/*
 * Shows a user's interest tags as text views whose backgrounds are icon resources. setItems and
 * addItem both run applyDefaultIcons before notifying, so any item without an icon gets one from
 * InterestDrawer's bubble icons based on its index. Rows are recycled through
 * MyInterestViewHolder.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.friend.been.InterestItem;
import net.quameto.guluguluapp.ui.interest.InterestDrawer;

public class MyInterestAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<InterestItem> items;

	public MyInterestAdapter(Context c) {
		inflater = LayoutInflater.from(c);
	}

	/**
	 * Fills only icon ids that are 0, so earlier assignments survive repeated runs. With 5 bubble
	 * icons, the item at index 7 gets icon 7 % 5 = 2.
	 */
	private void applyDefaultIcons() {
		int len = items.size();
		for (int i = 0; i < len; i++) {
			InterestItem item = items.get(i);
			if (item.getIconResId() == 0) {
				int idx = i%InterestDrawer.bubbleIcons.length;
				item.setIconResId(InterestDrawer.bubbleIcons[idx]);
			}
		}
	}

	public void setItems(List<InterestItem> items){
		this.items = items;
		// A null list skips the icon pass and simply shows zero rows.
		if (items != null) {
			//没有logo的标签按位置依次给一个默认logo
			applyDefaultIcons();
		}
		this.notifyDataSetChanged();
	}

	public void addItem(InterestItem item){
		if (item == null) {
			return;
		}
		if (items == null) {
			// Creates the list on first use, so addItem works before setItems has been called.
			items = new ArrayList<InterestItem>();
		}
		items.add(item);
		// Runs the full pass again, but only the new item can still have an icon id of 0 to fill.
		applyDefaultIcons();
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int pos) {
		return items.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		MyInterestViewHolder holder;
		if (convertView == null){
			convertView = inflater.inflate(R.layout.item_my_interest_yoyo, null);
			holder = new MyInterestViewHolder(this);
			holder.textView = (TextView) convertView.findViewById(R.id.my_interest_item_text);
			holder.deleteIcon = (ImageView) convertView.findViewById(R.id.my_interest_item_delete);
			convertView.setTag(holder);
		} else {
			holder = (MyInterestViewHolder) convertView.getTag();
		}
		InterestItem item = items.get(pos);
		// When the icon id is 0, the background is left alone, so a recycled row keeps the
		// previous item's background.
		if (item.getIconResId() !=0 ) {
			holder.textView.setBackgroundResource(item.getIconResId());
		}
		holder.textView.setText(item.getName());
		return convertView;
	}
}
