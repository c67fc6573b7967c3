/*
 * Lists private-circle invitations as CircleItemView rows, whose state text starts a join through
 * InvitePrivateClickListener. Join results come back through InvitePrivateHandler to
 * handleJoinMessage, which finds the circle by id, marks the user as Member and refreshes the
 * list.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.bean.InviteJoinPrivateCircleModel;
import net.quameto.guluguluapp.module.circle.ui.CircleItemView;
import net.quameto.guluguluapp.util.YoYoEnum;

public class InvitePrivateCircleAdapter extends
		BaseCircleAdapter<InviteJoinPrivateCircleModel> {
	public InvitePrivateCircleAdapter(Context context, List<?> list) {
		super(context, list);

	}

	/**
	 * One handler per adapter, handed to the operator by the click listener; it refers back to
	 * this adapter only weakly.
	 */
	final InvitePrivateHandler handler = new InvitePrivateHandler(this);
	
	public static void handleJoinMessage(InvitePrivateCircleAdapter adapter,Message msg) {
		// 加入圈子回调
		if (msg.arg2 == 1) {
			// The static flag is raised for every such message, even when no row matches the id.
			CircleConstants.isLoading = true;
			Bundle bundle = (Bundle) msg.obj;
			String id = bundle.getString("id");
			// The returned model is the same object held in the list and in that row's click
			// listener, so changing memberType here also stops further join clicks on it.
			InviteJoinPrivateCircleModel model = adapter.findModelById(id);
			if(model != null) {
				model.memberType = YoYoEnum.CircleMemberType.Member.value;
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Linear search returning the first model whose id equals the given one; a null or empty id,
	 * or no match, gives null.
	 */
	protected InviteJoinPrivateCircleModel findModelById(String id) {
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
		}

		InviteJoinPrivateCircleModel model = list.get(position);
		CircleItemView itemView = (CircleItemView) convertView;
		itemView.bindInviteJoinPrivateCircle(model);
		// A new listener on every bind so a recycled view acts on the model and position it now
		// shows.
		itemView.getStateTextView().setOnClickListener(new InvitePrivateClickListener(this,model, position));

		return convertView;
	}

}
