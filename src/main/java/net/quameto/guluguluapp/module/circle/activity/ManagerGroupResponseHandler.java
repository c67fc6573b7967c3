/*
 * Applies a paged response listing a circle's owners and managers to ManagerGroupActivity. It
 * keeps a map from a localized group title to its members, plus the ordered title list the
 * expandable adapter shows. On success it updates both groups, expands them, refreshes the adapter
 * and bottom view, and advances the page. On failure it only ends the loading state.
 */
package net.quameto.guluguluapp.module.circle.activity;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.ManagerGroupModelList;

class ManagerGroupResponseHandler extends ResponeHandler<ManagerGroupModelList> {
	final ManagerGroupActivity activity;

	ManagerGroupResponseHandler(ManagerGroupActivity activity) {
		super();
		this.activity = activity;
	}

	public void handleManagerGroup(ManagerGroupModelList groupList, Object requestObj) {
		activity.onLoadComplete();
		if (groupList != null) {
			// Only a page-1 response clears both groups; later pages overwrite a group's list in
			// the map rather than appending to it.
			if ("1".equals(getMapRequstObj(requestObj).get("currentPage"))) {
				activity.groupMap.clear();
				activity.groupTitles.clear();
			}

			if (groupList.hostList != null && groupList.hostList.size() > 0) {
				String ownerTitle = activity.getString(R.string.gulu_owner);
				activity.groupMap.put(ownerTitle, groupList.hostList);
				// The contains check stops a title being listed twice when a later page returns
				// the same group again, while put simply replaces the map entry.
				if (!activity.groupTitles.contains(ownerTitle)) {
					activity.groupTitles.add(ownerTitle);
				}
			}

			if (groupList.normalManagerList != null && groupList.normalManagerList.size() > 0) {
				String managerTitle = activity.getString(R.string.gulu_manager);
				activity.groupMap.put(managerTitle, groupList.normalManagerList);
				if (!activity.groupTitles.contains(managerTitle)) {
					activity.groupTitles.add(managerTitle);
				}
			}

			activity.expandGroups(activity.getAdapter().getGroupSize());
			activity.getAdapter().notifyDataSetChanged();
			activity.notifyDataChanged();
			// Stores the loaded page number before nextPage advances it; the request map must
			// carry a numeric currentPage.
			activity.setPageIndex(Integer.valueOf(getMapRequstObj(requestObj).get("currentPage")).intValue());
			activity.nextPage();
			activity.refreshBottomView(groupList);
		}
	}

	public void handleManagerGroupError(ManagerGroupModelList groupList, Object requestObj) {
		activity.onLoadComplete();
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}

	@Override
	public void onFailure(ManagerGroupModelList response, Object requestObj) {
		handleManagerGroupError(response, requestObj);
	}

	@Override
	public void onSuccess(ManagerGroupModelList response, Object requestObj) {
		handleManagerGroup(response, requestObj);
	}
}
