/*
 * Handles member-search replies by flattening them into the fragment's memberList: managers first,
 * then applicants, then normal members. A request for page 1 clears the list. searchPage becomes
 * the requested page plus one only when the reply held at least one member, so an empty page
 * leaves searchPage where it was and the next pull-up asks for the same page again. A failure only
 * stops the refresh indicator.
 */
package net.quameto.guluguluapp.module.manager;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.bean.CircleMemberGroupsModel;

class MemberPageHandler extends ResponeHandler<CircleMemberGroupsModel>{

	final ManagePublicCircleMemberFragment fragment;
	
	MemberPageHandler(ManagePublicCircleMemberFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(CircleMemberGroupsModel response, Object object) {
		handleMemberPage(response, object);
	}

	@Override
	public void onFailure(CircleMemberGroupsModel response, Object object) {
		handleMemberPageFailure(response, object);
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}
	
	public void handleMemberPage(CircleMemberGroupsModel response, Object object){
		fragment.searchBar.refreshListView.onRefreshComplete();
		// The clear runs before the reply is checked, so page 1 empties memberList even when the
		// reply is null or empty.
		if ("1".equals(getMapRequstObj(object).get(CircleConstants.currentPageKey()))) {
			fragment.memberList.clear();
		}
		// The reply counts as having results if any of the three lists is non-null and non-empty.
		if (response != null && (response.managerList != null && response.managerList.size() != 0 || 
				response.normalMemberList != null &&response.normalMemberList.size() != 0 || response.applyManagerList != null && response.applyManagerList.size() != 0)) {
			if (response.managerList != null && response.managerList.size() > 0) {
				fragment.memberList.addAll(response.managerList);
			}
			if (response.applyManagerList != null &&response.applyManagerList.size() > 0) {
				fragment.memberList.addAll(response.applyManagerList);
			}
			if (response.normalMemberList != null && response.normalMemberList.size() > 0) {
				fragment.memberList.addAll(response.normalMemberList);
			}
			fragment.circleAdapter.notifyDataSetChanged();
			// For example, a request for page 2 that returns members sets searchPage to 3.
			int currentPage = Integer.valueOf(getMapRequstObj(object).get(CircleConstants.currentPageKey()));
			fragment.searchPage = currentPage + 1;
		}
	}

	public void handleMemberPageFailure(CircleMemberGroupsModel response, Object object){
		fragment.searchBar.refreshListView.onRefreshComplete();
	}
}
