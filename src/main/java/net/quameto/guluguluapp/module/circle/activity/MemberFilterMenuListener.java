/*
 * Applies a choice from the member filter bottom menu. Each choice first shows the friend tab and
 * resets the list state. Most filters then set the title suffix, searchType, filterIndex and
 * filterType, and request data. Nearby instead shows the concern tab, sets page 1 and starts a
 * location lookup. Finally the footer updates, the grouped or flat list is shown to match
 * searchType, and the menu closes.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.view.View;

import net.quameto.guluguluapp.module.common.LocationHelper;
import net.quameto.guluguluapp.ui.bottom_menu.BottomMenuItem;
import net.quameto.guluguluapp.ui.bottom_menu.BottomMenuItemListener;
import net.quameto.guluguluapp.util.YoYoEnum.MemberFilterBroswerType;

class MemberFilterMenuListener implements BottomMenuItemListener {
	final CircleMemberListActivity activity;
	MemberFilterMenuListener(CircleMemberListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(View row, int position, int imageId,
			BottomMenuItem menuItem) {
		activity.showFriendTab();

		activity.resetListState();
		
		// 根据筛选类型进行相应操作
		switch (menuItem.getMemberFilterType()) {
		case All:// 全部
			activity.setTitle(activity.title);
			activity.searchType = 0;
			// filterIndex comes from each enum's value with a per-filter offset: five less for
			// All, one more for Girl and Men, and unchanged for the rest.
			activity.filterIndex = MemberFilterBroswerType.All.value-5;
			activity.filterType = MemberFilterBroswerType.All;
			activity.requestData();
			break;
			
		case Girl:// 美女
			activity.setTitle(activity.title+" · 美女");
			activity.searchType = 1;
			activity.filterIndex = MemberFilterBroswerType.Girl.value+1;
			activity.filterType = MemberFilterBroswerType.Girl;
			activity.requestData();
			break;
			
		case Men:// 帅哥
			activity.setTitle(activity.title+" · 帅哥");
			activity.searchType = 2;
			activity.filterIndex = MemberFilterBroswerType.Men.value+1;
			activity.filterType = MemberFilterBroswerType.Men;
			activity.requestData();
			break;
			
		case FindFriend:
			activity.setTitle(activity.title+" · 家人");
			activity.searchType = 3;
			activity.filterIndex = MemberFilterBroswerType.FindFriend.value;
			activity.filterType = MemberFilterBroswerType.FindFriend;
			activity.requestData();
			break;
			
		case Nearby:// 附近
			activity.showConcernTab(); // 附近
			activity.setCurrentPage(1);
			activity.setTitle(activity.title+" · 附近");
			activity.searchType = 4;
			activity.filterIndex = MemberFilterBroswerType.Nearby.value;
			activity.filterType = MemberFilterBroswerType.Nearby;
			// No request is sent here. The callback's onExecuted forwards any location it gets to
			// the activity's handleLocationSuccess, and holds the activity only weakly.
			activity.loadingView = new LocationHelper(activity, new WeakLocationCallback(activity));// 获取当前位置
			
			break;
			
		case City:// 同城
			activity.setTitle(activity.title+" · 同城");
			activity.searchType = 5;
			activity.filterIndex = MemberFilterBroswerType.City.value;
			activity.filterType = MemberFilterBroswerType.City;
			activity.requestData();
			break;

		// Other filter types still reach the footer, visibility and dismiss steps below, with only
		// the tab and list state reset.
		default:
			break;
		}
		
		activity.updateFooterView();
		if (activity.searchType == 3) {
			activity.expandableListContainer.setVisibility(View.VISIBLE);
			activity.getRefreshListView().setVisibility(View.GONE);
		} else {
			activity.expandableListContainer.setVisibility(View.GONE);
			activity.getRefreshListView().setVisibility(View.VISIBLE);
		}
		activity.filterMenu.dismiss();
	}
}
