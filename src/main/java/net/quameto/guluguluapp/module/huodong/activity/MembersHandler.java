/*
 * Builds the member list of a MembersActivity from a ViewMembersResponse. Page 1 clears itemList
 * and reads the section counts. switchType 3 and 6 then append sectioned friend and follower lists
 * with header rows, and the plain list is appended for every switchType. The handler then creates
 * or refreshes either a MemberAdapter or a manager MemberListAdapter, and finally shows an
 * empty-state message when nothing was added.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.view.View;

import java.util.List;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.huodong.adapter.MemberAdapter;
import net.quameto.guluguluapp.module.huodong.adapter.MemberListAdapter;
import net.quameto.guluguluapp.module.huodong.bean.ViewMembersBean;
import net.quameto.guluguluapp.module.huodong.response.ViewMembersResponse;

class MembersHandler extends ResponeHandler<ViewMembersResponse> {

	final MembersActivity activity;

	MembersHandler(MembersActivity activity) {
		this.activity = activity;
	}

	/**
	 * Overrides the inherited check so it returns false in every case.
	 */
	protected boolean isCancelToast() {
		return false;
	}

	@Override
	public void onSuccess(ViewMembersResponse result, Object tag) {
		handleResult(result, tag);
	}

	public void handleResult(ViewMembersResponse response, Object tag) {

		// These UI resets run before the null check, so a null response still ends the refresh and
		// clears isRefreshing.
		activity.titleBar.setTitle(activity.titleText);
		activity.updateSearchBarVisibility();
		LoadingDialog.hideLoading();
		activity.refreshListView.onRefreshComplete();
		activity.isRefreshing = false;
		if (response == null) {
			return;
		}
		// Only the first page clears itemList and takes the counts. For switchType 6, the three
		// counts come from the confirmed-friend, followed-friend and signed-up-friend totals
		// instead.
		if (activity.pageIndex == 1) {
			activity.itemList.clear();
			activity.countH = response.getFriendCount(); // 报名好友条数
			activity.countI = response.getConcerCount(); // 关注者条数
			if (activity.switchType == 6) {
				activity.countH = response.getConfirmedFriendCount(); // 已报名好友
				activity.countI = response.getConcerFriendCount(); // 已关注的用户
				activity.countJ = response.getSignUperFriendCount(); // 报名好友
			}
		}
		List<ViewMembersBean> members;
		// A section's members are appended only when its list is non-empty, and addSpliter adds a
		// header row with that section's count. The first section gets a header only on page 1. A
		// later section gets one only while isLoading is false, and the first to take it sets
		// isLoading true. This handler never clears isLoading.
		if (activity.switchType == 3) {
			activity.countCurrent = response.getCountType();
			activity.currentTime = "" + response.getBigintTime();
			members = response.getFriendList();
			if (members != null && members.size() > 0) {
				if (activity.pageIndex == 1) {
					activity.addSpliter(2, activity.countH);
				}
				activity.itemList.addAll(members);
			}
			members = response.getConcerList();
			if (members != null && members.size() > 0) {
				if (!activity.isLoading) {
					activity.addSpliter(3, activity.countI);
					activity.isLoading = true;
				}
				activity.itemList.addAll(members);
			}
		}
		// Three sections use headers 4, 5 and 6 with countH, countJ and countI. With isLoading
		// false and both later lists non-empty, only the signed-up section gets a header.
		if (activity.switchType == 6) {
			activity.countCurrent = response.getCountType();
			activity.currentTime = "" + response.getBigintTime();
			members = response.getConfirmedFriendList();
			if (members != null && members.size() > 0) {
				if (activity.pageIndex == 1) {
					activity.addSpliter(4, activity.countH);
				}
				activity.itemList.addAll(members);
			}
			members = response.getSignUperFriendList();
			if (members != null && members.size() > 0) {
				if (!activity.isLoading) {
					activity.addSpliter(5, activity.countJ);
					activity.isLoading = true;
				}
				activity.itemList.addAll(members);
			}
			members = response.getConcerFriendList(); // 关注的人
			if (members != null && members.size() > 0) {
				if (!activity.isLoading) {
					activity.addSpliter(6, activity.countI);
					activity.isLoading = true;
				}
				activity.itemList.addAll(members);
			}

		}

		// Plain list items are appended for every switchType, and the last item's bigintTime
		// replaces any cursor set above.
		members = response.getList();
		if (members != null && members.size() > 0) {
			activity.itemList.addAll(members);
			activity.currentTime = members.get(members.size() - 1)
					.getBigintTime();
		}

		// Non-managers get a MemberAdapter and managers get a MemberListAdapter. Each adapter is
		// created only once, so the join type and canScore given to MemberListAdapter come from
		// the first response.
		if (!activity.isManager) {

			if (activity.memberAdapter == null) {
				activity.memberAdapter = new MemberAdapter(activity,
						activity.activityId, activity.status,
						activity.itemList, activity.switchType,
						activity.isLoaded);
				activity.listView.setAdapter(activity.memberAdapter);
			}
			if (activity.pageIndex == 1) {
				activity.memberAdapter.setFamilyCount(activity.countH);
				activity.memberAdapter.setAttentionCount(activity.countI);
			}
			activity.memberAdapter.setListType(activity.switchType);
			activity.memberAdapter.notifyDataSetChanged();
		} else {

			if (activity.memberItemAdapter == null) {
				activity.memberItemAdapter = new MemberListAdapter(activity,
						activity.activityId, activity.itemList,
						activity.status, response.getCurrentUserJointype(),
						response.getCanScore(), true);
				activity.listView.setAdapter(activity.memberItemAdapter);
			}
			activity.memberItemAdapter.notifyDataSetChanged();

		}

		// With switchType 0, an empty list shows a hint chosen by type 3 or 4. Any positive
		// switchType shows the no-results text.
		if (activity.itemList.size() == 0 && activity.switchType == 0) {
			activity.emptyView.setVisibility(View.VISIBLE);
			if (activity.type == 3)
				activity.emptyView.setText("呼朋唤友来报名吧");
			if (activity.type == 4)
				activity.emptyView.setText("暂无关注活动的人");
		} else if (activity.switchType > 0 && activity.itemList.size() == 0) {
			activity.emptyView.setText("暂无搜索结果");
			activity.emptyView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * A failure leaves itemList and the adapters untouched and only ends the loading and refresh
	 * state.
	 */
	public void handleFailure(ViewMembersResponse result, Object tag) {
		LoadingDialog.hideLoading();
		activity.refreshListView.onRefreshComplete();
		activity.isRefreshing = false;
	};

	@Override
	public void onFailure(ViewMembersResponse failure, Object tag) {
		handleFailure(failure, tag);
	}

};
