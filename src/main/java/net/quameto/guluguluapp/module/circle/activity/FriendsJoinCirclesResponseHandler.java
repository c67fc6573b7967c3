/*
 * Applies the paged list of circles that friends joined to FriendsJoinCirclesActivity2. The
 * refresh always ends first. A page "1" response replaces friendList, and later pages append to
 * it. The page that was received is recorded so the activity can move on to the next one.
 */
package net.quameto.guluguluapp.module.circle.activity;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.FriendJoinCircleModel3List;

class FriendsJoinCirclesResponseHandler extends ResponeHandler<FriendJoinCircleModel3List>
{
	final FriendsJoinCirclesActivity2 activity;

	FriendsJoinCirclesResponseHandler(FriendsJoinCirclesActivity2 activity) {this.activity = activity;}

	public void handleJoinedList(FriendJoinCircleModel3List list, Object requestObj)
	{
		this.activity.completeRefresh();
		// A null response, missing data and zero items are all handled as an empty page.
		if ((list == null) || (list.getData() == null) || (list.getData().size() == 0))
		{
			// The page is read from the literal "currentPage" key. An empty first page clears the
			// list and redraws it, while an empty later page keeps the rows already loaded.
			if ("1".equals(getMapRequstObj(requestObj).get("currentPage")))
			{
				this.activity.friendList.clear();
				this.activity.refreshListData();
			}
			// The empty view is shown only when the list holds nothing at all, with the
			// no-family-joined text, a style and a size taken from resources.
			if (this.activity.friendList.size() == 0) {
				this.activity.showEmptyView(this.activity.getString(R.string.no_family_join_gulu), R.style.a36_99, (int)this.activity.getDimension(R.dimen.a_150));
			}
			this.activity.updateFooterView();
		}
		else
		{
			// A non-empty page "1" clears the list before the new items are added, so a refresh
			// does not duplicate rows.
			if ("1".equals(getMapRequstObj(requestObj).get("currentPage"))) {
				this.activity.friendList.clear();
			}
			this.activity.friendList.addAll(list.getData());
			this.activity.refreshListData();
			// Example: a page "2" response with 20 items appends them, records page 2, then calls
			// addCurrentPage. This only happens on non-empty pages, so an empty page never moves
			// the paging on.
			this.activity.setCurrentPage(Integer.valueOf(getMapRequstObj(requestObj).get("currentPage")).intValue());
			this.activity.addCurrentPage();
		}
	}

	public void handleJoinedListFailure(FriendJoinCircleModel3List list, Object requestObj)
	{
		this.activity.completeRefresh();
	}

	protected boolean isCancelToast()
	{
		return false;
	}

	public void onSuccess(FriendJoinCircleModel3List response, Object requestObj)
	{
		handleJoinedList(response, requestObj);
	}

	public void onFailure(FriendJoinCircleModel3List response, Object requestObj)
	{
		handleJoinedListFailure(response, requestObj);
	}
}
