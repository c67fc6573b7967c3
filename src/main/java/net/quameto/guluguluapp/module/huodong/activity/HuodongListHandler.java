/*
 * Merges one page of activity list data into a HuodongListActivity, which keeps two lists with
 * separate cursors. centralityList is paged by startTime while browsing, and searchResultList is
 * paged by defaultTime when a keyword is set. Both pull-to-refresh views are stopped and the
 * loading dialog is hidden before the result is applied. On failure only the main list view is
 * stopped.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.view.View;

import java.util.List;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.download.storage.DownloadHelper;
import net.quameto.guluguluapp.module.huodong.adapter.HuodongListAdapter;
import net.quameto.guluguluapp.module.huodong.bean.HuodongCentralityBean;

class HuodongListHandler extends ResponeHandler<HuodongCentralityBean> {

	final HuodongListActivity activity;

	HuodongListHandler(HuodongListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(HuodongCentralityBean result, Object tag) {
		handleResult(result, tag);
	}

	public void handleResult(HuodongCentralityBean result, Object tag) {
		activity.refreshListView.onRefreshComplete();
		if (activity.searchBar.refreshListView != null) {
			activity.searchBar.refreshListView.onRefreshComplete();
		}
		LoadingDialog.hideLoading();
		if (result != null) {
			// These cursor checks decide which list, if either, is cleared before the new page is
			// appended.
			if (activity.startTime == "") {
				activity.centralityList.clear();
			} else if (activity.defaultTime == "") {
				activity.searchResultList.clear();
			}
			// getData must not return null, because addAll below throws on a null list.
			List<HuodongCentralityBean> centralityList = result.getData();
			if (DownloadHelper.isNullOrEmpty(activity.keyword)) {
				activity.centralityList.addAll(centralityList);
				if (activity.centralityList.size() == 0
						&& activity.startTime == "") {
					activity.emptyLayout.setVisibility(View.VISIBLE);
				} else {
					// The last item's bigintTime, turned into a string, becomes the cursor for the
					// next page. When a first page brings no items, the empty layout is shown
					// instead.
					activity.startTime = ""
							+ activity.centralityList
									.get(activity.centralityList.size() - 1)
									.getBigintTime();
					activity.listAdapter.notifyDataSetChanged();
				}
			} else {
				activity.searchResultList.addAll(centralityList);
				if (activity.searchResultList.size() != 0) {
					activity.defaultTime = ""
							+ activity.searchResultList
									.get(activity.searchResultList.size() - 1)
									.getBigintTime();
					// The search adapter is created the first time a search page has items, and is
					// reused after that.
					if (activity.searchAdapter == null) {
						activity.searchAdapter = new HuodongListAdapter(
								activity.getContext(),
								activity.searchResultList,
								activity.status);
						activity.searchBar.setAdapter(activity.searchAdapter);
					}
					activity.searchAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	public void handleFailure(HuodongCentralityBean result, Object tag) {
		activity.refreshListView.onRefreshComplete();
		LoadingDialog.hideLoading();
	}

	protected boolean isCancelToast() {
		return false;
	}

	@Override
	public void onFailure(HuodongCentralityBean failure, Object tag) {
		handleFailure(failure, tag);
	}

};
