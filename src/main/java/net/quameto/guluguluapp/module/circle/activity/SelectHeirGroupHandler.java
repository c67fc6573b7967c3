/*
 * Builds the grouped candidate list for choosing an heir. Each page's managers and ordinary
 * members are appended to named groups in SelectHeirActivity.heirGroups, while groupNames keeps
 * the display order. The manager group is inserted at the front and the member group at the end.
 * Page 1 starts both collections afresh, and later pages extend the existing groups.
 */
package net.quameto.guluguluapp.module.circle.activity;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.SelectHeirModel;
import net.quameto.guluguluapp.module.circle.bean.SelectHeirModelList;

class SelectHeirGroupHandler extends ResponeHandler<SelectHeirModelList> {

	final SelectHeirActivity activity;

	SelectHeirGroupHandler(SelectHeirActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(SelectHeirModelList response, Object requestObj) {
		handleSelectHeirGroups(response, requestObj);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onFailure(SelectHeirModelList response, Object requestObj) {
		handleSelectHeirGroupsFailure(response,
				requestObj);
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}

	public void handleSelectHeirGroups(SelectHeirModelList responseModel,
			Object requestObj) {
		activity.onLoadComplete();
		if (responseModel != null) {

			// Both collections are cleared together so that groupNames and the heirGroups keys
			// stay in step. Without this, a refresh would append page 1 again to the old lists.
			if ("1".equals(getMapRequstObj(requestObj).get("currentPage"))) {
				activity.heirGroups.clear();
				activity.groupNames.clear();
			}

			if (responseModel.managerList != null
					&& responseModel.managerList.size() > 0) {
				// The group's existing list is reused so that later pages append to it. A new list
				// is created only the first time.
				List<SelectHeirModel> list = activity.heirGroups
						.get(activity.getString(R.string.manager_group));
				if (list == null) {
					list = new ArrayList<SelectHeirModel>();
				}
				list.addAll(responseModel.managerList);
				activity.heirGroups.put(
						activity.getString(R.string.manager_group), list);

				// The contains check keeps the name from being listed twice across pages. Index 0
				// keeps managers ahead of members even when the members arrived first.
				if (!activity.groupNames.contains(activity
						.getString(R.string.manager_group))) {
					activity.groupNames.add(0,
							activity.getString(R.string.manager_group));
				}
			}
			if (responseModel.normalMemberList != null
					&& responseModel.normalMemberList.size() > 0) {
				String gulu_member = activity.getString(R.string.gulu_member);
				List<SelectHeirModel> list = activity.heirGroups
						.get(gulu_member);
				if (list == null) {
					list = new ArrayList<SelectHeirModel>();
				}
				list.addAll(responseModel.normalMemberList);
				activity.heirGroups.put(gulu_member, list);
				if (!activity.groupNames.contains(gulu_member)) {
					activity.groupNames.add(gulu_member);
				}
			}

			// Expansion and notification run after both groups are filled, so the adapter sees the
			// final group count.
			activity.expandGroups(activity.getAdapter().getGroupSize());
			activity.getAdapter().notifyDataSetChanged();
			// Records the page just loaded from the request, for example 2. A missing currentPage
			// throws NumberFormatException.
			activity.setPageIndex(Integer.valueOf(getMapRequstObj(
					requestObj).get("currentPage")));
			activity.notifyDataChanged();
			// The message appears only when no group exists at all. After a page-1 load, that
			// means neither list had any entries.
			if (activity.groupNames.size() == 0) {
				activity.setEmptyMessage(
						activity.getString(R.string.cannot_find_needed_members),
						R.style.a36_99,
						(int) activity.getDimension(R.dimen.a_150));
			}
		}
	}

	public void handleSelectHeirGroupsFailure(
			SelectHeirModelList responseModel, Object requestObj) {
		activity.onLoadComplete();
	}

}
