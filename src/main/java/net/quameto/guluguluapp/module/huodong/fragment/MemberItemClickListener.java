/*
 * Turns a tap in the member list into navigation. The signup header opens MembersActivity with
 * type 3, another header opens it with type 4, and a member row opens that user's personal zone.
 */
package net.quameto.guluguluapp.module.huodong.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.module.friend.activity.PersonalZoneActivity;
import net.quameto.guluguluapp.module.huodong.activity.MembersActivity;
import net.quameto.guluguluapp.module.huodong.bean.ViewMembersBean;

class MemberItemClickListener implements AdapterView.OnItemClickListener {

	final HuodongMembersFragment fragment;

	MemberItemClickListener(HuodongMembersFragment membersFragment) {
		super();
		fragment = membersFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(fragment.getActivity(), MembersActivity.class);
		intent.putExtra("huodongId", fragment.huodongId);
		intent.putExtra("isManager", fragment.isManager);
		// For example, a tap on the first data row arrives as position 1 and reads members index
		// 0.
		position -= 1;// 添加了头部item，所以要处理一下索引
		ViewMembersBean spliter;

		spliter = fragment.members.get(position);
		// The signup header sits at index 0 only when signupCount was present; otherwise index 0
		// may be the concerner header, which the next branch handles.
		if (position == 0 && fragment.signupCount != -1) {// 1.报名
			intent.putExtra("type", 3);
			intent.putExtra("status", fragment.status);
			fragment.startActivity(intent);
		} else if (fragment.concernerCount != -1
				&& fragment.members.get(position).getItemType() == 0) {// 2.成员
			intent.putExtra("type", 4);
			intent.putExtra("status", fragment.status);
			fragment.startActivity(intent);
		} else if (spliter.getItemType() == 2) {// 3.跳进成员圈子
			String userId = fragment.members.get(position).getId();
			PersonalZoneActivity.startWithUserName(fragment.getActivity(), userId);
		}

	}
}
