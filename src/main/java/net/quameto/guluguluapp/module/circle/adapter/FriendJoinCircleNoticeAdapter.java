/*
 * Binds each FriendJoinCircleModel into a CircleItemView through bindFriendJoinCircle and reuses
 * recycled rows; no click listeners are attached.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.quameto.guluguluapp.module.circle.bean.FriendJoinCircleModel;
import net.quameto.guluguluapp.module.circle.ui.CircleItemView;

/**
 * 好友加入圈子的列表通知的适配器
 */
public class FriendJoinCircleNoticeAdapter extends BaseCircleAdapter<FriendJoinCircleModel>{

	/**
	 * Takes a List of any element type, but bindItem reads each element as a
	 * FriendJoinCircleModel, so any other element type throws ClassCastException there.
	 */
	public FriendJoinCircleNoticeAdapter(Context context, List<?> list) {
		super(context, list);
	}
	
	private void bindItem(int position, CircleItemView cItemView) {
		
		FriendJoinCircleModel model = list.get(position);
		// All row content comes from bindFriendJoinCircle, so a recycled row shows only what that
		// call sets.
		cItemView.bindFriendJoinCircle(model);
		
	}
	
	/**
	 * Recycled views are reused only as CircleItemView; the cast below fails if the list hands
	 * back any other view type.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View v;
		if (convertView == null) {
			v = new CircleItemView(context);
		}else{
			v = convertView;
		}
		
		CircleItemView cItemView = (CircleItemView) v;
		bindItem(position, cItemView);
		
		return v;
	}

}
