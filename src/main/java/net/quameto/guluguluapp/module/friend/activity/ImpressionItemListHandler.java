/*
 * Receives the catalogue of impressions for AddImpressionActivity and hides the loading dialog
 * either way. Only a reply with code 1 stores its data in the activity's impressions field and
 * builds the pager pages from it. AddImpressionHandler later matches ids against that stored list.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.been.ImpressionItemListResponse;

class ImpressionItemListHandler extends ResponeHandler<ImpressionItemListResponse> {
	final AddImpressionActivity activity;
	ImpressionItemListHandler(AddImpressionActivity activity){
		this.activity=activity;
	}
	@Override
	public void onFailure(ImpressionItemListResponse response, Object hd) {
		LoadingDialog.hideLoading();
	}
	
	@Override
	public void onSuccess(ImpressionItemListResponse response, Object hd) {
		LoadingDialog.hideLoading();
		if(response==null || response.getCode()!=1){
			return;
		}
	    activity.impressions=response.getData();
	    activity.setupImpressionPages(activity.impressions);
	}
}
