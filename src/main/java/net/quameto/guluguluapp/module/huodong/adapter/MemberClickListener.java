/*
 * Opens the profile screen of the member at a fixed list position when a row's icon, name or fill
 * area is tapped.
 */
package net.quameto.guluguluapp.module.huodong.adapter;

import android.text.TextUtils;
import android.view.View;

import net.quameto.guluguluapp.module.friend.activity.PersonalZoneActivity;
import net.quameto.guluguluapp.module.huodong.bean.ViewMembersBean;

class MemberClickListener implements View.OnClickListener {

	final MemberAdapter adapter;
	private int position;

	public MemberClickListener(MemberAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		String id = adapter.members.get(position).getId();
		// TextUtils.isEmpty treats null and an empty string alike, so either one falls back to the
		// member's userId.
		id = TextUtils.isEmpty(id) ? adapter.members.get(position).getUserId() : id;
		// 个人资料
		PersonalZoneActivity.startWithUserName(adapter.context, id);
	}
}
