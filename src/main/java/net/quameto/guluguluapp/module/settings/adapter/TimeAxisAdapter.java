/*
 * Binds MemberTakeNotesItem entries to TimeAxisItemView rows that are built in code rather than
 * inflated. setNotes installs the list and refreshes the view. getView styles each new row once,
 * then fills it with the item's content, year, month and hours. Every row view this adapter
 * creates receives the same lineHeights map.
 */
package net.quameto.guluguluapp.module.settings.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.settings.entity.MemberTakeNotesItem;
import net.quameto.guluguluapp.ui.extensilelistView.TimeAxisItemView;

public class TimeAxisAdapter extends BaseAdapter implements View.OnClickListener{
	
	private List<MemberTakeNotesItem> notes;
	private HashMap<String, Integer> lineHeights = new HashMap<String, Integer>();
	
	/**
	 * Only the first entry is checked, and if its content is null it is removed from the caller's
	 * own list. For example, [null-content, a, b] becomes [a, b], while [a, null-content] stays as
	 * it is.
	 */
	public void setNotes(List<MemberTakeNotesItem> notes){
		this.notes = notes;
		if(notes != null && notes.size() != 0){
			MemberTakeNotesItem firstItem = notes.get(0);
			if(firstItem != null && firstItem.getContent() == null){
				notes.remove(firstItem);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Before setNotes, or after setNotes(null), the list shows no rows.
		return notes == null ? 0 : notes.size();
	}

	@Override
	public Object getItem(int position) {
		return notes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TimeAxisItemView axisItemView;
		if (convertView == null) {
			axisItemView = new TimeAxisItemView(parent.getContext());
			axisItemView.setLineHeights(lineHeights);
			axisItemView.applyStyle(parent.getContext().getResources().getDimension(R.dimen.t_26), R.color.time_axis_line_color, R.drawable.shijianzhou_beijing, R.color.time_axis_time_color);
		} else {
			axisItemView = (TimeAxisItemView) convertView;
		}
		MemberTakeNotesItem item = notes.get(position);
		axisItemView.bindData(null, item.getContent(), null, item.getYear(), item.getMonth(), item.getHours(), true, false, false);
		axisItemView.getContentLayout().setTag(item);
		axisItemView.getContentLayout().setOnClickListener(this);
		return axisItemView;
	}

	@Override
	public void onClick(View v) {
	}
}
