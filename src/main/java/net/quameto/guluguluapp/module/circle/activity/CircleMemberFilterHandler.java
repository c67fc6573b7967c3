/*
 * Applies a filtered member page reply to CircleMemberListActivity2. Each reply first ends the
 * pull indicator. A non-null response then stores the friend and concern totals, clears the lists
 * on page "1" and fills either the grouped view (search type 3) or the flat list. Afterwards it
 * recomputes the empty view, advances the page when rows came back and updates the footer. A
 * failure only ends the refresh.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.text.TextUtils;
import android.view.View;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.CircleMemberModelList;

class CircleMemberFilterHandler extends ResponeHandler<CircleMemberModelList>{
	final CircleMemberListActivity2 activity;
	
	CircleMemberFilterHandler(CircleMemberListActivity2 activity) {
		this.activity = activity;
	}
	
	public void handleSuccess(CircleMemberModelList response,
			Object requestObj) {
		activity.completeRefresh();
		
		// Search type 4 hides the search bar; every other type shows it.
		activity.searchBar.setSearchBarVisisbility(activity.searchType == 4 ? View.GONE : View.VISIBLE);
		
		if(response!=null){
			
			activity.friendTotal = response.friendCount;
			activity.concernTotal = response.concernCount;
			
			// Only a request for page "1" clears old rows, so later pages append. Because of the
			// string comparison, a missing page key never clears.
			if ("1".equals(getMapRequstObj(requestObj).get("currentPage"))) {
				activity.members.clear();
				
				if(activity.friendList != null){
					activity.friendList.clear();
				}
				
				if(activity.concernList != null){
					activity.concernList.clear();
				}
				
			}
			
			if(activity.searchType == 3){//家人
				activity.getRefreshListView().setVisibility(View.GONE);
				activity.expandableListContainer.setVisibility(View.VISIBLE);
				
				if (response.getData() != null) {
					activity.splitMembersByFriend(response.getData());
				}
			}else{
				// In the flat branch, the two lists swap visibility only when data is present, so
				// a null page keeps the previous views.
				if (response.getData() != null) {
					activity.members.addAll(response.getData());
					activity.getRefreshListView().setVisibility(View.VISIBLE);
					activity.expandableListContainer.setVisibility(View.GONE);
				}
				activity.getAdapter().notifyDataSetChanged();
			}
			
			// Type 3 judges emptiness by groupedMembers; every other type judges it by members.
			activity.updateEmptyView(activity.searchType==3 ? (activity.groupedMembers==null||activity.groupedMembers.size()==0) : (activity.members==null||activity.members.size() == 0));
			
			// The page advances only after a non-empty page that carries a page key.
			// Integer.valueOf throws if the key is not numeric.
			if (response.getData() != null && response.getData().size() > 0 && !TextUtils.isEmpty(getMapRequstObj(requestObj).get("currentPage"))) {
				activity.setCurrentPage(Integer.valueOf(getMapRequstObj(requestObj).get("currentPage")));
				activity.addCurrentPage();
			}
			activity.updateFooterView();
		}
	}

	public void handleFailure(CircleMemberModelList response,
			Object requestObj) {
		activity.completeRefresh();
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}

	@Override
	public void onFailure(CircleMemberModelList response, Object requestObj) {
		handleFailure(response, requestObj);
	}

	@Override
	public void onSuccess(CircleMemberModelList response, Object requestObj) {
		handleSuccess(response, requestObj);
	}

}
