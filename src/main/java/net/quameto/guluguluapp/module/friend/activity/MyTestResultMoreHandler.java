/*
 * Handles a page of test results for MyTestResultActivity's main list. On success it ends the
 * pull-refresh and clears the list for page 1. It then appends the page, keeping only
 * combined-image items when resultType is 2, records the last item's time and advances pageNo.
 * Finally it rebinds the adapter and updates the empty view and the footer.
 */
package net.quameto.guluguluapp.module.friend.activity;

import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.friend.been.MyTestResultItem;
import net.quameto.guluguluapp.module.friend.been.MyTestResultListResponse;

class MyTestResultMoreHandler extends ResponeHandler<MyTestResultListResponse> {

	final MyTestResultActivity activity;

	MyTestResultMoreHandler(MyTestResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(MyTestResultListResponse response, Object requestObj) {
		handleFailure(response, requestObj);
	}

	@Override
	public void onSuccess(MyTestResultListResponse response, Object requestObj) {
		handleSuccess(response, requestObj);
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}

	public void handleSuccess(MyTestResultListResponse response, Object requestObj) {
		 activity.refreshListView.onRefreshComplete();
		 
		 List<MyTestResultItem> datas = response.getData();
		
		 if (activity.pageNo == 1) {
			 activity.results.clear();
		 }
		 
		 if (datas != null && datas.size() != 0) {
			
			 if (activity.resultType == 2) { // 如果是合成图
				 for (MyTestResultItem item : datas) {
					 if (item.getResultImgType() != 0) {// 0:类型单图 非0：组合图
						 activity. results.add(item);
					 }
				 }
			} else {
				activity.results.addAll(datas);
			}
			 
			 // Taken from the last item of the unfiltered page, even when filtering added none of
			 // its items.
			 activity.lastBigintTime = datas.get(datas.size() - 1).getBigintTime();

			 HashMap<String, String> map = getMapRequstObj(requestObj);
			 // The next page is the requested page plus one, so a reply to page 3 sets pageNo to
			 // 4; an empty page leaves pageNo unchanged.
			 activity.pageNo = Integer.valueOf(map.get(CircleConstants.currentPageKey())) + 1;
		 }
		
		
		activity.resultAdapter.setResults(activity.results);		 
			
		activity.updateEmptyView(activity.resultAdapter);
						
		// The footer expands only when the adapter has at least one row.
		activity.setFooterExpanded(activity.resultAdapter.getCount() > 0);
	}

	
	public void handleFailure(MyTestResultListResponse response, Object requestObj) {
		activity.refreshListView.onRefreshComplete();
		activity.setFooterExpanded(activity.resultAdapter.getCount() > 0);	
	}

}
