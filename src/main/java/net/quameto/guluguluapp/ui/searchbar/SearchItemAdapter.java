/*
 * Binds search suggestions to list rows and shows the first match of the current search key in
 * each name in a lighter grey. Rows are recycled through a ViewHolder kept in the view tag. Each
 * bind attaches a click listener that carries the row's position.
 */
package net.quameto.guluguluapp.ui.searchbar;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.adapter.BaseCircleAdapter;
import net.quameto.guluguluapp.module.circle.adapter.CircleItemClickListener;
import net.quameto.guluguluapp.util.ContentTextUtils;

public class SearchItemAdapter extends BaseCircleAdapter<SearchItemBean> {

	private String searchKey;

	public SearchItemAdapter(Context context, List<SearchItemBean> list) {
		super(context, list);
	}

	/**
	 * searchKey must be non-null, because indexOf(null) throws. Example: name "abcab" with key
	 * "ab" gives startIndex 0, so [0,0) and [2,5) are #4c4c4c and [0,2) is #999999; only the first
	 * match is coloured. When the key is absent, the plain name set above stays.
	 */
	private void setHolderValue(ViewHolder holder, int position) {
		String name = list.get(position).getItemName();
		holder.tagText.setText(name);
		SpannableStringBuilder style = new SpannableStringBuilder(name);
		int startIndex = name.indexOf(searchKey);
		if (startIndex == -1) {
			ContentTextUtils.applyColorSpan(style, name, "#4c4c4c", 0, name.length());
		} else {
			int len = searchKey.length();
			ContentTextUtils.applyColorSpan(style, name, "#4c4c4c", 0, startIndex);
			ContentTextUtils.applyColorSpan(style, name, "#999999", startIndex, startIndex + len);
			ContentTextUtils.applyColorSpan(style, name, "#4c4c4c", startIndex + len, name.length());
			holder.tagText.setText(style);
		}
	}

	public String getSearchKey() {
		return searchKey;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.search_drag_item, null);
			holder = new ViewHolder(this, convertView);
			holder.tagText.setBackgroundResource(R.color.transparent);
			convertView.setTag(holder);
			convertView.setBackgroundResource(R.drawable.list_item_selector);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setHolderValue(holder, position);
		// A new listener is set on every bind so that a recycled row reports its current position.
		convertView.setOnClickListener(new CircleItemClickListener(this, position, 13));
		return convertView;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	static class ViewHolder {

		TextView tagText;
		final SearchItemAdapter adapter;

		public ViewHolder(
				SearchItemAdapter searchItemAdapter, View view) {
			adapter = searchItemAdapter;

			tagText = (TextView)view.findViewById(R.id.search_tag_item);
		}
	}
}
