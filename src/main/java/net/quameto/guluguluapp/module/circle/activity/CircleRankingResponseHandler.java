/*
 * Applies the circle ranking list response to CircleRankingDetailActivity. Each response hides the
 * loading dialog and ends the refresh, then updates the activity's shared circleModels list. It
 * pages in one of two ways, chosen by the request's numeric "type". For most types it pages by
 * page number: a page "1" request replaces the list. For type 12 it pages by circle id, and it
 * keeps circleId pointing at the first or last item so the next request can continue from there.
 */
package net.quameto.guluguluapp.module.circle.activity;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.bean.PublicCircleModel;
import net.quameto.guluguluapp.module.circle.bean.PublicCircleModelList;
import net.quameto.guluguluapp.util.ContentTextUtils;

class CircleRankingResponseHandler extends ResponeHandler<PublicCircleModelList>
{
	final CircleRankingDetailActivity activity;

	CircleRankingResponseHandler(CircleRankingDetailActivity activity) {this.activity = activity;}

	public void handleCircleList(PublicCircleModelList list, Object requestObj)
	{
		LoadingDialog.hideLoading();
		this.activity.completeRefresh();
		// The request map must carry a numeric "type". If the value is missing or not a number,
		// Integer.valueOf throws before any list is touched.
		int listType = Integer.valueOf(getMapRequstObj(requestObj).get("type")).intValue();
		if ((list == null) || (list.getData() == null) || (list.getData().size() == 0))
		{
			// An empty first page clears what is shown, except for type 12. Type 12 never clears,
			// so an empty id-based page leaves the list and circleId unchanged.
			if (("1".equals(getMapRequstObj(requestObj).get(CircleConstants.currentPageKey()))) && (listType != 12))
			{
				this.activity.circleModels.clear();
				this.activity.refreshListData();
			}
			this.activity.updateFooterState();
			// The empty view appears only when nothing is held, so an empty later page keeps the
			// earlier rows visible.
			if (this.activity.circleModels.size() == 0)
			{
				this.activity.searchBar.updateEmptyViewStyle(0);
				this.activity.searchBar.setEmptyView(ContentTextUtils.getStringById(R.string.no_new_gulu));
			}
		}
		else
		{
			if (("1".equals(getMapRequstObj(requestObj).get(CircleConstants.currentPageKey()))) && (listType != 12)) {
				this.activity.circleModels.clear();
			}
			if (listType != 12) {
				this.activity.circleModels.addAll(list.getData());
				// The page that was just received is recorded before addCurrentPage is called. For
				// example, a page "1" response of type 5 with 10 items clears the list, adds the
				// 10 items, sets page 1, then calls addCurrentPage.
				this.activity.setCurrentPage(Integer.valueOf(getMapRequstObj(requestObj).get(CircleConstants.currentPageKey())).intValue());
				this.activity.addCurrentPage();
			} else {
				// Type 12 pages by circle id: prepend when turning back, append otherwise
				int sortType = Integer.valueOf(getMapRequstObj(requestObj).get("circleRankPageTurningType")).intValue();
				if (sortType == 1) {
					this.activity.circleModels.addAll(0, list.getData());
					// Example: the list holds ids 7 to 9 and 3 items with ids 4 to 6 arrive with
					// sortType 1. They go in front, so circleId becomes 4. Any other sortType
					// appends them instead, and circleId becomes the last id.
					this.activity.circleId = this.activity.circleModels.get(0).id;
				} else {
					this.activity.circleModels.addAll(list.getData());
					this.activity.circleId = 
							this.activity.circleModels.get(this.activity.circleModels.size() - 1).id;
				}
			}
			this.activity.refreshListData();
		}
	}

	/**
	 * On failure the list and paging are left as they were.
	 */
	public void handleCircleListFailure(PublicCircleModelList list, Object requestObj)
	{
		LoadingDialog.hideLoading();
		this.activity.completeRefresh();
	}

	protected boolean isCancelToast()
	{
		return false;
	}

	public void onSuccess(PublicCircleModelList response, Object requestObj)
	{
		handleCircleList(response, requestObj);
	}

	public void onFailure(PublicCircleModelList response, Object requestObj)
	{
		handleCircleListFailure(response, requestObj);
	}
}
