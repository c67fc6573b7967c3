/*
 * Fills SelectHeirActivity.searchResults with pages of heir search results, managers before
 * ordinary members within each page, and shows them through heirAdapter. If an heir is already
 * selected, its matching row in the new results is marked so the choice survives a new search or
 * page. Every response ends the pull-to-refresh, and failures toast the server's message or a
 * generic busy message.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.text.TextUtils;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.SelectHeirModel;
import net.quameto.guluguluapp.module.circle.bean.SelectHeirModelList;
import net.quameto.guluguluapp.util.ToastUtil;

class SelectHeirPageHandler extends ResponeHandler<SelectHeirModelList> {

	final SelectHeirActivity activity;

	SelectHeirPageHandler(SelectHeirActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(SelectHeirModelList response, Object requestObj) {
		handleSelectHeirPage(response, requestObj);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onFailure(SelectHeirModelList response, Object requestObj) {
		handleSelectHeirPageFailure(response, requestObj);
	}

	public void handleSelectHeirPage(SelectHeirModelList responseModel,
			Object requestObj) {
		activity.searchBar.refreshListView.onRefreshComplete();
		if (responseModel != null) {
			// The page number is parsed before anything else, so a missing currentPage throws
			// NumberFormatException. Page 1 replaces the results, and other pages append.
			int currentPage = Integer.valueOf(getMapRequstObj(
					requestObj).get("currentPage"));
			if (currentPage == 1)
				activity.searchResults.clear();
			if (responseModel.managerList != null
					&& responseModel.managerList.size() > 0) {
				activity.searchResults.addAll(responseModel.managerList);

			}
			if (responseModel.normalMemberList != null
					&& responseModel.normalMemberList.size() > 0) {
				activity.searchResults.addAll(responseModel.normalMemberList);

			}

			SelectHeirModel selected = activity.getSelectedHeir();
			if (selected != null) {
				int cnt = activity.searchResults.size();
				if (cnt > 0) {
					// Rows are matched by username, and the scan stops at the first hit. Setting
					// selected to 1 and calling setSelectedItem mark that row. The scan covers the
					// whole list, so rows from earlier pages are checked again too.
					for (int i = 0; i < cnt; i++) {
						if (selected.getUsername().equals(
								activity.searchResults.get(i).getUsername())) {
							activity.searchResults.get(i).selected = 1;
							activity.heirAdapter
									.setSelectedItem(activity.searchResults
											.get(i));
							break;
						}
					}
				}

			}

			activity.heirAdapter.notifyDataSetChanged();
			// Example: a response for page 2 leaves currentPage at 3 for the next pull-up.
			activity.currentPage = currentPage + 1;
		}
	}

	public void handleSelectHeirPageFailure(SelectHeirModelList responseModel,
			Object requestObj) {
		activity.searchBar.refreshListView.onRefreshComplete();
		if (responseModel != null
				&& !TextUtils.isEmpty(responseModel.getMsg())) {
			ToastUtil.showToast(responseModel.getMsg());
		} else {
			ToastUtil.showToast(R.string.server_busy_toast);
		}
	}

}
