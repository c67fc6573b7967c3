/*
 * Merges a paged member-groups reply into the public member fragment's grouped list. It uses up to
 * three groups (managers, manager applicants, members), each keyed by its localized title in
 * memberGroupMap, with display order kept in groupTitles. Page 1 clears both before merging, while
 * later pages append to the lists already stored. After merging it expands the groups, redraws the
 * adapter, records the page index, advances the page and updates the apply count. A failure only
 * ends loading.
 */
package net.quameto.guluguluapp.module.manager;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.CircleMemberGroupsModel;
import net.quameto.guluguluapp.util.YoYoEnum;

class MemberGroupsHandler extends ResponeHandler<CircleMemberGroupsModel>{

	final ManagePublicCircleMemberFragment fragment;
	
	MemberGroupsHandler(ManagePublicCircleMemberFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(CircleMemberGroupsModel response, Object object) {
		handleGroups(response, object);
	}

	@Override
	public void onFailure(CircleMemberGroupsModel response, Object object) {
		handleGroupsFailure(response, object);
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}
	
	public void handleGroups(CircleMemberGroupsModel response, Object object){
		// Loading is ended before the null check, so the indicator also stops when the reply is
		// null.
		fragment.onLoadComplete();
		if (response != null) {

			// Only a count above 1 overwrites memberPage, so a reply with 0 or 1 keeps the earlier
			// value.
			if(response.memberTeamCount > 1){
				fragment.memberPage = response.memberTeamCount;
			}
			// A request for currentPage "1" is a refresh. Map and titles are emptied so the groups
			// hold only this reply.
			if ("1".equals(getMapRequstObj(object).get("currentPage"))) {
				//刷新
				fragment.memberGroupMap.clear();
				fragment.groupTitles.clear();
			}

			// The list fetched from the map is the stored instance, so addAll extends it in place.
			// A title joins groupTitles only once, so groups keep the order in which they first
			// appeared.
			List list = (List) fragment.memberGroupMap.get(fragment.getStringIfAdded(R.string.manager_group));
			if (response.managerList != null && response.managerList.size() > 0) {
				if (list == null) {
					list = new ArrayList();
				}
				list.addAll(response.managerList);
				if (list.size() > 0) {
					fragment.memberGroupMap.put(fragment.getStringIfAdded(R.string.manager_group), list);
					if (!fragment.groupTitles.contains(fragment.getStringIfAdded(R.string.manager_group))) {
						fragment.groupTitles.add(fragment.getStringIfAdded(R.string.manager_group));
					}
				}else {
					fragment.removeManagerGroup();
				}
			}else if(list != null && list.size() == 0){
				fragment.removeManagerGroup();
			}
			
			if (list != null) {
				// initialPage becomes the number of managers held. For example, 3 on page 1 plus 2
				// on page 2 gives 5. It is left unchanged when no manager list exists.
				fragment.initialPage = list.size();
			}
			list = (List) fragment.memberGroupMap.get(fragment.getStringIfAdded(R.string.gulu_manager_apply_people));
			if (response.applyManagerList != null && response.applyManagerList.size() > 0) {
				for (int i = 0; i < response.applyManagerList.size(); i++) {
					// Every applicant is stamped with the ApplyManager member type before joining
					// the group, whatever type the reply carried.
					response.applyManagerList.get(i).memberType = YoYoEnum.CircleMemberType.ApplyManager.value;
				}
				if (list == null) {
					list = new ArrayList();
				}
				list.addAll(response.applyManagerList);
				if (list.size() > 0) {
					fragment.memberGroupMap.put(fragment.getStringIfAdded(R.string.gulu_manager_apply_people), list);
					if (!fragment.groupTitles.contains(fragment.getStringIfAdded(R.string.gulu_manager_apply_people))) {
						fragment.groupTitles.add(fragment.getStringIfAdded(R.string.gulu_manager_apply_people));
					}
				}else {
					fragment.removeApplyGroup();
				}
			}else if(list != null && list.size() == 0){
				fragment.removeApplyGroup();
			}

			String key = fragment.getStringIfAdded(R.string.gulu_members);
			list = (List) fragment.memberGroupMap.get(key);
			if (response.normalMemberList != null && response.normalMemberList.size() > 0) {
				if (list == null) {
					list = new ArrayList();
				}
				list.addAll(response.normalMemberList);
				if (list.size() > 0) {
					fragment.memberGroupMap.put(key, list);
					if (!fragment.groupTitles.contains(key)) {
						fragment.groupTitles.add(key);
					}
				}else {
					fragment.removeMembersGroup();
				}
			}else if(list != null && list.size() == 0){
				fragment.removeMembersGroup();
			}
			
			// Groups are expanded before the adapter is notified, including groups added by this
			// reply.
			fragment.expandGroups(fragment.getAdapter().getGroupSize());
			
			fragment.getAdapter().notifyDataSetChanged();
			// The page index comes from the request's currentPage string. Integer.valueOf throws
			// NumberFormatException if that string is not numeric.
			fragment.setPageIndex(Integer.valueOf(getMapRequstObj(object).get("currentPage")));
			fragment.nextPage();
			// applyJoinCount is passed on even when all three lists were empty.
			fragment.updateMemberCount(response.applyJoinCount);
		}
	}
	
	public void handleGroupsFailure(CircleMemberGroupsModel response, Object object){
		fragment.onLoadComplete();
	}

}
