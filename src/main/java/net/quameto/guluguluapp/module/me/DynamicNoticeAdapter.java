/*
 * Feeds a list of notices into TimeAxisItemView rows. Each row is bound with its notice, the
 * notice above it (null for the first row) and a first-row flag. The adapter itself is the click
 * listener on every row's content layout and forwards clicks to the listener set from outside.
 * Because of that, a listener set later still reaches rows that are already bound.
 */
package net.quameto.guluguluapp.module.me;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.me.been.DynamicNoticeItem;
import net.quameto.guluguluapp.ui.extensilelistView.TimeAxisItemView;

/**
 * The notices of the "Me" tab as a time axis; a tap on a notice goes to the listener with the
 * notice as the view's tag.
 */
public class DynamicNoticeAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private List<DynamicNoticeItem> notices;
	/**
	 * The same map instance is passed to every row this adapter creates.
	 */
	private HashMap<String, Integer> lineHeights = new HashMap<String, Integer>();
	private View.OnClickListener listener;

	public DynamicNoticeAdapter(Context context) {
		this.context = context;
	}

	public void setNotices(List<DynamicNoticeItem> notices) {
		// The list is kept by reference, not copied, so later changes to it need another
		// notifyDataSetChanged.
		this.notices = notices;
		notifyDataSetChanged();
	}

	public void setListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Marks every notice shown as read.
	 */
	public void clearUnread() {
		// Only sets the flags; the caller must call notifyDataSetChanged to redraw.
		if (notices != null) {
			for (DynamicNoticeItem notice : notices) {
				notice.setRead(true);
			}
		}
	}

	@Override
	public int getCount() {
		return notices == null ? 0 : notices.size();
	}

	@Override
	public Object getItem(int position) {
		// Needs notices to be set; with a null list getCount is 0 and the list view does not ask.
		return notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TimeAxisItemView line;
		if (convertView == null) {
			// Style is applied only when a row is created; recycled rows keep it and are only
			// rebound.
			line = new TimeAxisItemView(context);
			line.setLineHeights(lineHeights);
			line.applyStyle(context.getResources().getDimension(R.dimen.t_26),
					R.color.time_axis_line_color, R.drawable.shijianzhou_beijing,
					R.color.time_axis_time_color);
		} else {
			line = (TimeAxisItemView) convertView;
		}
		DynamicNoticeItem notice = notices.get(position);
		DynamicNoticeItem preItem = position > 0 ? notices.get(position - 1) : null;
		line.bindNotice(notice, preItem, position == 0, false);
		line.getContentLayout().setTag(notice);
		// The adapter itself is attached, not the outer listener, so setListener can change the
		// target without rebinding.
		line.getContentLayout().setOnClickListener(this);
		return line;
	}

	@Override
	public void onClick(View v) {
		// Clicks before setListener is called are dropped.
		if (listener != null) {
			listener.onClick(v);
		}
	}
}
