package net.quameto.guluguluapp.module.huodong.activity;

import android.view.View;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.ui.bottom_menu.BottomMenuItem;
import net.quameto.guluguluapp.ui.bottom_menu.BottomMenuItemListener;
import net.quameto.guluguluapp.util.YoYoEnum.MemberFilterBroswerType;

class MembersFilterMenuListener implements BottomMenuItemListener {

	final MembersActivity activity;

	MembersFilterMenuListener(MembersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(View row, int section, int no, BottomMenuItem menuItem) {
		activity.isLoadMore = false;//切换列表的时候，设置标识（默认取消）
		// switchType is the section number plus one when the filter type matches that section's type, and
		// the section number otherwise. For example, section 1 with Men gives 2, and without it
		// gives 1.
		switch (section) {
			case 0:
				activity.switchType = (menuItem.getMemberFilterType() == MemberFilterBroswerType.Girl ? 1 : 0);
				// For type 5 with switchType 0 the screen is left, yet the reload below still
				// runs.
				if (activity.type == 5 && activity.switchType == 0) {
					activity.onBackPressed();
				}
				break;
			case 1:
				activity.switchType = (menuItem.getMemberFilterType() == MemberFilterBroswerType.Men ? 2 : 1);
				break;
			case 2:
				// The friend search type and the isLoading reset allow the friend list to load
				// again.
				activity.switchType = (menuItem.getMemberFilterType() == MemberFilterBroswerType.FindFriend ? 3 : 2);
				activity.countCurrent = "friend";//切换到交个朋友类型
				activity.isLoading = false;//切换类型，设置为 false 可以继续加载列表
				break;
			case 3:
				activity.switchType = (menuItem.getMemberFilterType() == MemberFilterBroswerType.Nearby ? 4 : 3);
				break;
			case 4:
				activity.switchType = (menuItem.getMemberFilterType() == MemberFilterBroswerType.City ? 5 : 4);
				break;
			default:
				break;
		}
		activity.filterMenu.dismiss();
		LoadingDialog.showLoading(activity);
		// Every selection reloads from page 1 with a null cursor, behind the loading dialog.
		activity.pageIndex = 1;
		activity.loadPage(activity.type, null);
	}
}
