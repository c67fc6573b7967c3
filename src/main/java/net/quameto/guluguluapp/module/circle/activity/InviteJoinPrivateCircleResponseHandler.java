/*
 * Applies the paged invite list for a private circle to InviteJoinPrivateCircleActivity. The
 * refresh is ended first. A page "1" response replaces inviteModels, and later pages add to it.
 * The received page is recorded so that paging can continue.
 */
package net.quameto.guluguluapp.module.circle.activity;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.bean.InviteJoinPrivateCircleModelList;

class InviteJoinPrivateCircleResponseHandler extends ResponeHandler<InviteJoinPrivateCircleModelList>
{
	final InviteJoinPrivateCircleActivity activity;

	InviteJoinPrivateCircleResponseHandler(InviteJoinPrivateCircleActivity activity) {this.activity = activity;}

	public void handleInviteList(InviteJoinPrivateCircleModelList list, Object requestObj)
	{
		this.activity.completeRefresh();
		if ((list == null) || (list.getData() == null) || (list.getData().size() == 0))
		{
			// In the empty case, the first-page check reads the key from
			// CircleConstants.currentPageKey(). An empty first page clears the list and redraws
			// it, while an empty later page keeps the earlier rows.
			if ("1".equals(getMapRequstObj(requestObj).get(CircleConstants.currentPageKey())))
			{
				this.activity.inviteModels.clear();
				this.activity.refreshListData();
			}
			if (this.activity.inviteModels.size() == 0) {
				// The empty view is shown with an empty string as its text, and only when no
				// invites are held.
				this.activity.showEmptyView("", R.style.a36_99, (int)this.activity.getDimension(R.dimen.a_150));
			}
			this.activity.updateFooterView();
		}
		else
		{
			// In the non-empty case the page is read from the literal "currentPage" key, and a
			// page "1" replaces the list.
			if ("1".equals(getMapRequstObj(requestObj).get("currentPage"))) {
				this.activity.inviteModels.clear();
			}
			this.activity.inviteModels.addAll(list.getData());
			this.activity.refreshListData();
			// Example: page "3" with 15 invites appends them, records page 3, then calls
			// addCurrentPage. That key must hold a number, or Integer.valueOf throws.
			this.activity.setCurrentPage(Integer.valueOf(getMapRequstObj(requestObj).get("currentPage")).intValue());
			this.activity.addCurrentPage();
		}
	}

	public void handleInviteListFailure(InviteJoinPrivateCircleModelList list, Object requestObj)
	{
		this.activity.completeRefresh();
	}

	protected boolean isCancelToast()
	{
		return false;
	}

	public void onSuccess(InviteJoinPrivateCircleModelList response, Object requestObj)
	{
		handleInviteList(response, requestObj);
	}

	public void onFailure(InviteJoinPrivateCircleModelList response, Object requestObj)
	{
		handleInviteListFailure(response, requestObj);
	}
}
