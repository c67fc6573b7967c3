/*
 * Loads pages of hot recruit entries into PublicCircleActivity's hotModels list and shows them
 * through a CircleRecruitAdapter in the search bar's list. Every response first ends the
 * pull-to-refresh. The adapter is built on the first non-empty page and reused afterwards, and
 * currentPage is left one past the page just loaded. Failures show the server's message as a
 * toast, or a generic busy message when there is none.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.text.TextUtils;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.bean.CircleMasterRecruitHotModelList;
import net.quameto.guluguluapp.module.settings.adapter.CircleRecruitAdapter;
import net.quameto.guluguluapp.util.ToastUtil;

class CircleMasterHotListHandler extends ResponeHandler<CircleMasterRecruitHotModelList> {

	final PublicCircleActivity activity;

	CircleMasterHotListHandler(PublicCircleActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(CircleMasterRecruitHotModelList response, Object requestObj) {
		handleHotList(response, requestObj);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onFailure(CircleMasterRecruitHotModelList response, Object requestObj) {
		handleHotListFailure(response,
				requestObj);
	}

	public void handleHotList(CircleMasterRecruitHotModelList responseModel,
			Object requestObj) {
		activity.searchBar.refreshListView.onRefreshComplete();
		if (responseModel != null && responseModel.getData() != null
				&& responseModel.getData().size() != 0) {
			// The page number is parsed from the request, not the response. A request for page 2
			// sets currentPage to 2, and the increment at the end makes it 3. A missing key throws
			// NumberFormatException.
			activity.currentPage = Integer
					.valueOf(getMapRequstObj(requestObj).get(
							CircleConstants.currentPageKey()));
			if (activity.currentPage == 1) {
				activity.hotModels.clear();
			}

			activity.hotModels.addAll(responseModel.getData());
			// The adapter is created only once. pageType 1 picks mode 0 and source 23, and any
			// other pageType picks mode 2 and source 24. Later pages only notify the same adapter.
			if (activity.searchAdapter == null) {
				activity.searchAdapter = new CircleRecruitAdapter(
						activity.getContext(), activity.hotModels,
						23,
						activity.pageType == 1 ? 0 : 2);
				if (activity.pageType == 1) {
					activity.searchAdapter.setSource(23);
				} else {
					activity.searchAdapter
							.setSource(24);
				}
				activity.searchBar.setAdapter(activity.searchAdapter);
			}
			activity.searchAdapter.notifyDataSetChanged();

			activity.currentPage++;
		} else {
			// An empty first page clears hotModels and then refreshes the empty
			// view.
			if ("1".equals(getMapRequstObj(requestObj).get(
					CircleConstants.currentPageKey()))) {
				activity.hotModels.clear();
				// searchAdapter is still null when the first page ever loaded comes back empty.
				if (activity.searchAdapter != null) {
					activity.searchAdapter.notifyDataSetChanged();
				}
				activity.updateEmptyView();
			}
		}
	}

	public void handleHotListFailure(
			CircleMasterRecruitHotModelList responseModel, Object requestObj) {
		activity.searchBar.refreshListView.onRefreshComplete();
		if (responseModel != null
				&& !TextUtils.isEmpty(responseModel.getMsg())) {
			ToastUtil.showToast(responseModel.getMsg());
		} else {
			ToastUtil.showToast(R.string.server_busy_toast);
		}
	}

}
