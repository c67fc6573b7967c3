/*
 * A variant of the circle member list that can also list people following gulu, chosen by the
 * isFollowGuluPeople intent extra. That flag switches the request URL, the title, the empty hint
 * and the signature display on all three adapters. Unlike the parent, it always pages by page
 * number. Non-refresh responses go to followHandler, and splitMembersByFriend can sort a flat list
 * into family and followed groups.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.adapter.FlatCircleMemberAdapter;
import net.quameto.guluguluapp.module.circle.bean.CircleMemberModel;
import net.quameto.guluguluapp.module.circle.bean.CircleMemberModelList;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.YoYoEnum;

/**
 * 圈成员列表（可切换为关注咕噜的人）
 */
public class CircleMemberListActivity2 extends CircleMemberListActivity {
	
	/**
	 * Opens the ordinary member list without the follow-gulu mode.
	 */
	public static void start(Context ctx, String circleId, int circleType) {
		start(ctx, circleId, circleType, false);
	}

	public static void start(Context ctx, String circleId, int circleType, boolean isFollowGuluPeople) {
		Intent intent = new Intent(ctx, CircleMemberListActivity2.class);
		intent.putExtra("id", circleId);
		intent.putExtra("isFollowGuluPeople", isFollowGuluPeople);
		intent.putExtra(CircleConstants.circleTypeKey, circleType);
		ctx.startActivity(intent);
	}

	ResponeHandler<CircleMemberModelList> followHandler = new CircleMemberFilterHandler(this);

	private boolean isFollowGulu;

	/**
	 * Members with isFriend 1 go to the family list and all others to the followed list. New rows
	 * are appended to existing lists, then the titles and map are rebuilt as in the parent.
	 */
	void splitMembersByFriend(List<CircleMemberModel> modles) {
		// 拆成关注和家人
		for (int i = 0, len = modles.size(); i < len; i++) {
			if (modles.get(i).getIsFriend() == 1) {
				if (friendList == null) {
					friendList = new ArrayList<CircleMemberModel>();
				}
				friendList.add(modles.get(i));
			} else {
				if (concernList == null) {
					concernList = new ArrayList<CircleMemberModel>();
				}
				concernList.add(modles.get(i));
			}
		}
		groupedMembers.clear();
		groupTitles.clear();
		if (friendList != null && friendList.size() > 0) {
			groupTitles.add(friendTotal + "个家人");
			groupedMembers.put(friendTotal + "个家人", friendList);
		}
		if (concernList != null && concernList.size() > 0) {
			groupTitles.add(concernTotal + "个关注");
			groupedMembers.put(concernTotal + "个关注", concernList);
		}
		// 展开全部分组
		for (int i = 0, len = groupedMembers.size(); i < len; i++) {
			// Expands one group per map entry, which equals the number of titles since each title
			// is also a key.
			memberExpandableList.expandGroup(i);
		}
		groupAdapter.notifyDataSetChanged();
	}

	/**
	 * Unlike the parent, every type sends currentPage and never sends bigintTime, so paging is
	 * always by page number.
	 */
	@Override
	public void fillRequestParams() {
		getListMap().clear();
		getListMap().put("circleId", circleId);
		getListMap().put("topicId", circleId);
		getListMap().put("postId", circleId);
		getListMap().put("searchType", searchType + "");

		if (searchType == 3) {
			getListMap().put("countType", countType);
		}
		
		if (searchType == 4) {
			getListMap().put("locationX", longitude + "");// x经度
			getListMap().put("locationY", latitude + "");// y纬度
		}

		getListMap().put(CircleConstants.currentPageKey(), getCurrentPage() + "");
		getListMap().put(CircleConstants.pageSizeKey(), getPageSize());
		getListMap().put("type", "3");

		if (isRefresh) {
			if (!TextUtils.isEmpty(searchKeyword)) {
				getListMap().put("nickname", searchKeyword);
			}

			// On refresh, the raw currentPage field replaces the value from getCurrentPage written
			// above.
			getListMap().put(CircleConstants.currentPageKey(), currentPage + "");
		}
	}

	@Override
	public String getEmptyHint() {
		if (isFollowGulu) {
			return "暂无关注咕噜的人";
		} 
		return "暂无咕噜肉肉";
	}

	@Override
	public void showFriendTab() {
		((FlatCircleMemberAdapter) getAdapter()).setDisplayMode(0);
	}

	@Override
	protected void configureEventCode() {
		if (circleType == YoYoEnum.CircleType.PRIVATE.getValue()) {
			setEventCode(EventCodes.srqQzA042);
		} else {
			setEventCode(EventCodes.gzqQzA042);
		}
	}

	/**
	 * Matches the paging above: a request is a first page when it asked for page "1".
	 */
	@Override
	public boolean isFirstPage(HashMap<String, String> params) {
		return params.get(CircleConstants.currentPageKey()).equalsIgnoreCase("1");
	}

	@Override
	protected void bindData() {
		// Titles and signature modes are applied after the parent has built all three adapters.
		super.bindData();
		if (isFollowGulu) {
			title = getString(R.string.follow_gulu_people);
		}
		setTitle(title);

		((FlatCircleMemberAdapter) getAdapter()).setSignatureMode(isFollowGulu);
		searchAdapter.setSignatureMode(isFollowGulu);
		if (groupAdapter != null) {
			groupAdapter.setShowSignature(isFollowGulu);
		}

	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		isFollowGulu = intent.getBooleanExtra("isFollowGuluPeople", false);
	}

	@Override
	protected void requestData() {
		fillRequestParams();
		// Refresh responses go to the parent's refreshHandler without starting the search bar
		// spinner; other loads go to followHandler.
		if (isRefresh) {
			YoYoClient.startRequestHadId(getRequestUrl(), getListMap(),
					refreshHandler);
		} else {
			setRefreshing();
			updateEmptyView(false);
			YoYoClient.startRequestHadId(getRequestUrl(), getListMap(),
					followHandler);
		}
	}

	@Override
	public String getRequestUrl() {
		// Follow-gulu mode queries its own endpoint; otherwise it uses the member list URL.
		return isFollowGulu ? ApiConfig.getUserByButtomStatus()
				: super.getRequestUrl();
	}
}
