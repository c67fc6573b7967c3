/*
 * Long-press callback that receives the pressed view and the row's group and child positions.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import android.view.View;

/**
 * 列表项长按回调
 */
public interface ChildLongClickCallback {
	public boolean onItemLongClick(View view, int groupPosition, int childPosition);
}
