/*
 * Shows the row's action menu for a member of MemberListAdapter, with items chosen from the
 * viewer's join type and the member's join type. The popup window belongs to the owner and is
 * shared by all rows. Each click gives it a new item listener tied to this member.
 */
package net.quameto.guluguluapp.module.huodong.adapter;

import android.view.View;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.huodong.bean.ViewMembersBean;
import net.quameto.guluguluapp.util.MenuPopupWindow;

class MemberMenuClickListener implements View.OnClickListener {
	final MemberListAdapter owner;
	private int position;

	public MemberMenuClickListener(MemberListAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		ViewMembersBean bean = owner.members.get(position);
		final String userId = bean.getId();
		String[] items;
		Integer[] keys;

		// The popup is created on the first click only and kept on the owner, so every later row
		// reuses the same window.
		if (owner.menuWindow == null) {
			owner.menuWindow = new MenuPopupWindow(owner.context);
		}

		// An organiser (current type 0) can promote or remove a type 2 member, while current type
		// 1 can only remove one. For a type 3 member the menu offers reject and approve.
		if (owner.currentJoinType == 0 && bean.getJointype() == 2) {
			items = new String[] { "设为组织者", "踢出活动" };
			keys = new Integer[] { 1, 2 };
			owner.menuWindow.setItemsAndShow(items, keys);
		} else if (owner.currentJoinType == 1 && bean.getJointype() == 2) {
			items = new String[] { "踢出活动" };
			keys = new Integer[] { 2 };
			owner.menuWindow.setItemsAndShow(items, keys);
		} else if (bean.getJointype() == 3) { // 3代表请求加入的用户
			items = new String[] { "拒绝", "同意" };
			keys = new Integer[] { 1, 2 };
			owner.menuWindow.setItemsAndShow(items, keys);
		}

		// The item listener is replaced on every click, so a choice always acts on the member
		// whose menu was opened last.
		owner.menuWindow
				.setItemClickListener(new MemberMenuItemClickListener(this,
						bean, userId));

		// The popup is placed beside the clicked view, with offsets taken from dimension
		// resources.
		int offsetX = (int) owner.context.getResources().getDimension(
				R.dimen.a_48);
		int offsetY = (int) owner.context.getResources().getDimension(
				R.dimen.a_8);
		owner.menuWindow.showRightWithMargin(view, offsetX, offsetY);
	}
}
