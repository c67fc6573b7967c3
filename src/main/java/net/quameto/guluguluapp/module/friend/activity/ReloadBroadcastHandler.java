/*
 * Handles the reply to a request made from RelatedOfMeActivity. On success the activity's items
 * are emptied, the loading dialog is hidden and a clear-relevant broadcast is sent. On failure
 * only the dialog is hidden.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.Intent;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.util.BroadcastActions;

class ReloadBroadcastHandler extends ResponeHandler<Response>
{
	private Intent reloadIntent;
	final RelatedOfMeActivity activity;

	ReloadBroadcastHandler(RelatedOfMeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onFailure(Response response, Object data)
	{
		LoadingDialog.hideLoading();
	}

	@Override
	public void onSuccess(Response response, Object data)
	{
		this.activity.items.clear();
		this.activity.updateRightButtonVisibility();
		LoadingDialog.hideLoading();
		// The intent is built once, and page 1 is loaded only on that first success; later
		// successes just send the broadcast again.
		if (this.reloadIntent == null)
		{
			this.reloadIntent = new Intent(BroadcastActions.getClearRelevantToMeMsgAction());
			this.activity.loadPage(1, 0L, this.activity.searchType);
		}
		this.activity.getContext().sendBroadcast(this.reloadIntent);
	}
}
