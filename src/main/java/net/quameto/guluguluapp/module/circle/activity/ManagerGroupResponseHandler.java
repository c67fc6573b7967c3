package net.quameto.guluguluapp.module.circle.activity;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.ManagerGroupModelList;

class ManagerGroupResponseHandler extends ResponeHandler<ManagerGroupModelList> {
	final ManagerGroupActivity activity;

	ManagerGroupResponseHandler(ManagerGroupActivity managergroupactivity) {
		super();
		activity = managergroupactivity;
	}

	public void handleManagerGroup(ManagerGroupModelList managergroup, Object obj) {
		activity.onLoadComplete();
		if (managergroup != null) {
			if ("1".equals(getMapRequstObj(obj).get("currentPage"))) {
				activity.groupMap.clear();
				activity.groupTitles.clear();
			}

			if (managergroup.hostList != null && managergroup.hostList.size() > 0) {
				String s = activity.getString(R.string.gulu_owner);
				activity.groupMap.put(s, managergroup.hostList);
				if (!activity.groupTitles.contains(s)) {
					activity.groupTitles.add(s);
				}
			}

			if (managergroup.normalManagerList != null && managergroup.normalManagerList.size() > 0) {
				String s1 = activity.getString(R.string.gulu_manager);
				activity.groupMap.put(s1, managergroup.normalManagerList);
				if (!activity.groupTitles.contains(s1)) {
					activity.groupTitles.add(s1);
				}
			}

			activity.expandGroups(activity.getAdapter().getGroupSize());
			activity.getAdapter().notifyDataSetChanged();
			activity.notifyDataChanged();
			activity.setPageIndex(Integer.valueOf(getMapRequstObj(obj).get("currentPage")).intValue());
			activity.nextPage();
			activity.refreshBottomView(managergroup);
		}
	}

	public void handleManagerGroupError(ManagerGroupModelList managergroup, Object obj) {
		activity.onLoadComplete();
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}

	@Override
	public void onFailure(ManagerGroupModelList response, Object obj) {
		handleManagerGroupError(response, obj);
	}

	@Override
	public void onSuccess(ManagerGroupModelList response, Object obj) {
		handleManagerGroup(response, obj);
	}
}
