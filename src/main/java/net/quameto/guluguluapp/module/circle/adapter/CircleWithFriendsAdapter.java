/*
 * Binds FriendJoinCircleModel3 rows into CircleItemView according to listType. Every bind attaches
 * a FriendJoinApplyClickListener to the state text and a FriendHeadClickListener to the head
 * image. Join results reach handleJoinMessage through handler, and a successful result marks the
 * matching row as a member.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.bean.FriendJoinCircleModel3;
import net.quameto.guluguluapp.module.circle.ui.CircleItemView;
import net.quameto.guluguluapp.util.YoYoEnum;

/**
 * Friend-joined circle list; a successful join marks the matching row as member in place.
 */
public class CircleWithFriendsAdapter extends BaseCircleAdapter<FriendJoinCircleModel3> {
	/**
	 * Stays 0 when the two-argument constructor is used, and is passed to every
	 * bindCircleWithFriends call.
	 */
	private int listType;
	/**
	 * Created per adapter so join callbacks reach this instance.
	 */
	final FriendJoinHandler handler = new FriendJoinHandler(this);

	public CircleWithFriendsAdapter(Context context,int listType,List<FriendJoinCircleModel3> list) {
		// Runs the shared constructor first, then sets the list type.
		this(context,list);
		this.listType = listType;
	}
	
	public CircleWithFriendsAdapter(Context context, List<FriendJoinCircleModel3> list) {
		super(context, list);
	}

	static void handleJoinMessage(CircleWithFriendsAdapter adapter, Message msg) {
		// 加入圈子回调
		if (msg.arg2 == 1) {
			// When arg2 is 1, msg.obj must be a Bundle that carries the circle's "id".
			Bundle bundle = (Bundle) msg.obj;
			String id = bundle.getString("id");
			// The row is found by id, not position, so it is still found after the list reorders;
			// unknown ids are ignored.
			FriendJoinCircleModel3 model = adapter.findModelById(id);
			if (model != null) {
				model.memberType = YoYoEnum.CircleMemberType.Member.value;
				// Redraws so the changed member state shows at once.
				adapter.notifyDataSetChanged();
			}
		}
	}

	int clickedPosition;
	
	public int getClickedPosition() {
		return clickedPosition;
	}

	/**
	 * Linear search; returns null for an empty id or no match. Assumes every row's id is non-null.
	 */
	protected FriendJoinCircleModel3 findModelById(String id) {
		if (!TextUtils.isEmpty(id)) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				if (list.get(i).id.equals(id)) {
					return list.get(i);
				}
			}
		} else {
			return null;
		}
		return null;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new CircleItemView(context);
			// Only new views get the fixed height; recycled views keep it.
			int height = (int) context.getResources().getDimension(R.dimen.a_130);
			setItemHeight(convertView, height);
		}

		FriendJoinCircleModel3 model = list.get(position);
		CircleItemView itemView = (CircleItemView) convertView;
		itemView.bindCircleWithFriends(model, listType);
		// 中间状态切换
		itemView.getStateTextView().setOnClickListener(new FriendJoinApplyClickListener(this,model,position));
		// 点击头像,小圈跳转
		itemView.getHeadImageView().setOnClickListener(new FriendHeadClickListener(this,position, model));

		return convertView;
	}

}
