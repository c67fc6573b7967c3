/*
 * Callbacks invoked by CircleItemClickListener: one reports a row with image indexes, the other a
 * row with a click type.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.view.View;

import java.util.ArrayList;

public interface CircleManageClickListener {
	/**
	 * 显示圈子管理的点击监听事件
	 */
	void onCircleManageCLickListener(View v, int position, ArrayList<Integer> imageIndexs);
	void onCircleMangeClickListenter(View selectView, int position, int clickType);

}
