/*
 * Handles paged search results for the circles the user manages. Both outcomes stop the
 * pull-to-refresh animation first. Success merges the page into searchResults and sets the next
 * page number, and failure shows a toast.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.text.TextUtils;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.bean.MyManageCirclesModelList;
import net.quameto.guluguluapp.util.ToastUtil;

class MyManageCirclesPageResponseHandler extends ResponeHandler<MyManageCirclesModelList> {
	final MyManageCirclesActivity activity;

	MyManageCirclesPageResponseHandler(MyManageCirclesActivity activity) {
		super();
		this.activity = activity;
	}

	public void handleMyCirclesPage(MyManageCirclesModelList circleList, Object requestObj) {
		activity.searchBar.refreshListView.onRefreshComplete();
		if (circleList != null) {
			// The page number is read from the original request map, not the response; a page-1
			// result replaces the list and any later page appends.
			int i = Integer.valueOf(getMapRequstObj(requestObj).get(CircleConstants.currentPageKey())).intValue();
			if (i == 1) {
				activity.searchResults.clear();
			}
			if (circleList.getData() != null && circleList.getData().size() > 0) {
				activity.searchResults.addAll(circleList.getData());
			}
			activity.searchAdapter.notifyDataSetChanged();
			// Sets the next page to request, e.g. after loading page 3 the next pull-up asks for
			// page 4; this also happens when the returned page was empty.
			activity.page = i + 1;
		}
	}

	public void handleMyCirclesPageError(MyManageCirclesModelList circleList, Object requestObj) {
		activity.searchBar.refreshListView.onRefreshComplete();
		// Shows the server's message when one came back, otherwise the generic server-busy string.
		if (circleList != null && !TextUtils.isEmpty(circleList.getMsg())) {
			ToastUtil.showToast(circleList.getMsg());
		} else {
			ToastUtil.showToast(R.string.server_busy_toast);
		}
	}

	@Override
	public void onFailure(MyManageCirclesModelList response, Object requestObj) {
		handleMyCirclesPageError(response, requestObj);
	}

	@Override
	public void onSuccess(MyManageCirclesModelList response, Object requestObj) {
		handleMyCirclesPage(response, requestObj);
	}
}
