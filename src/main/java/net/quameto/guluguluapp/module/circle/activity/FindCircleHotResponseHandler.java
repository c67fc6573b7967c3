/*
 * Applies the hot master-recruit list response to FindCircleActivity's masterRecruitList and its
 * list view. The page number read from the request decides what happens: page 1 replaces the list,
 * while later pages add to it. The adapter is created lazily on the first non-empty response and
 * attached to the search bar. On failure, the server's message is shown as a toast.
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

class FindCircleHotResponseHandler extends ResponeHandler<CircleMasterRecruitHotModelList>
{
	final FindCircleActivity activity;

	FindCircleHotResponseHandler(FindCircleActivity activity) {this.activity = activity;}

	public void handleHotList(CircleMasterRecruitHotModelList list, Object requestObj)
	{
		// The pull-to-refresh indicator is stopped first, so it ends even when the rest of the
		// method throws.
		this.activity.searchBar.refreshListView.onRefreshComplete();
		// The page key must map to a numeric string. If it is missing or not a number,
		// Integer.valueOf throws.
		int currentPage = Integer.valueOf(getMapRequstObj(requestObj).get(CircleConstants.currentPageKey())).intValue();
		if ((list == null) || (list.getData() == null) || (list.getData().size() == 0))
		{
			// An empty first page clears the list, and the adapter is notified only if it already
			// exists. An empty later page changes nothing, so currentPage keeps its value. For
			// example, an empty page 3 leaves currentPage unchanged.
			if (currentPage == 1)
			{
				this.activity.masterRecruitList.clear();
				if (this.activity.categoryAdapter != null) {
					this.activity.categoryAdapter.notifyDataSetChanged();
				}
			}
		}
		else
		{
			if (currentPage == 1) {
				this.activity.masterRecruitList.clear();
			}
			this.activity.masterRecruitList.addAll(list.getData());
			// The adapter is built once and then reused. If fromType is 1, it gets constructor
			// argument 0 and source 23; otherwise it gets 2 and source 24. Both use 23 as the
			// third argument.
			if (this.activity.categoryAdapter == null)
			{
				this.activity.categoryAdapter = new CircleRecruitAdapter(this.activity.getContext() , this.activity.masterRecruitList, 23, this.activity.fromType == 1 ? 0 : 2);
				if (this.activity.fromType == 1) {
					this.activity.categoryAdapter.setSource(23);
				} else {
					this.activity.categoryAdapter.setSource(24);
				}
				this.activity.searchBar.setAdapter( this.activity.categoryAdapter);
			}
			// Example: page 3 brings 10 items. They are appended, the adapter refreshes, and
			// currentPage becomes 4.
			this.activity.categoryAdapter.notifyDataSetChanged();
			// Next request continues after the page just received
			this.activity.currentPage = currentPage + 1;
		}
	}

	public void handleHotListFailure(CircleMasterRecruitHotModelList list, Object requestObj)
	{
		this.activity.searchBar.refreshListView.onRefreshComplete();
		// The server's msg is preferred when it is present and not empty. Otherwise the
		// server-busy string is shown. A null response also gets the fallback string.
		if ((list != null) && (!TextUtils.isEmpty(list.getMsg()))) {
			ToastUtil.showToast(list.getMsg());
		} else {
			ToastUtil.showToast(R.string.server_busy_toast);
		}
	}

	public void onSuccess(CircleMasterRecruitHotModelList response, Object requestObj)
	{
		handleHotList(response, requestObj);
	}

	public void onFailure(CircleMasterRecruitHotModelList response, Object requestObj)
	{
		handleHotListFailure(response, requestObj);
	}
}
