/*
 * Holds one menu row's title view, drag-sort grid and grid adapter, kept as the row view's tag for
 * reuse.
 */
package net.quameto.guluguluapp.module;

import android.widget.TextView;

import net.quameto.guluguluapp.ui.dragsortpagegrid.DragSortGridView2;

/**
 *
 * @Description:  ViewHolder 优化listView中每个view 加载
 *
 */

class CircleViewHolder {
	public TextView titleView;
	public DragSortGridView2 gridView;
	public CircleMemberAdapter gridAdapter;

}
