/*
 * Applies the server's record of the impressions given to a friend onto AddImpressionActivity's
 * friendItem, choosing its status, storing the validity and list, and refreshing the view.
 */
package net.quameto.guluguluapp.module.friend.activity;

import java.util.List;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.been.ImpressionItem;
import net.quameto.guluguluapp.module.friend.been.MeToFriendImpressionResponse;
import net.quameto.guluguluapp.util.YoYoEnum;

class MeToFriendImpressionHandler extends ResponeHandler<MeToFriendImpressionResponse>{
	final AddImpressionActivity activity;
	MeToFriendImpressionHandler(AddImpressionActivity activity){
		this.activity=activity;
	}
	@Override
	public void onFailure(MeToFriendImpressionResponse impressionResponse, Object hd) {
		LoadingDialog.hideLoading();
	}

	@Override
	public void onSuccess(MeToFriendImpressionResponse impressionResponse, Object hd) {
		// Nothing changes when the reply is missing, its code is not 1, or the activity has no
		// friendItem yet.
		if (impressionResponse==null || impressionResponse.getCode()!=1 || activity.friendItem==null) {
			return;
		}
		int validDate=impressionResponse.getValidDate();
		List<ImpressionItem> selectImpresstions=impressionResponse.getImpresstions();
		// With at least one impression, a validDate of 0 or below gives OutOffDate and a positive
		// one gives Added. A null or empty list gives NotAdd whatever validDate is, so validDate
		// -2 with two items yields OutOffDate.
		if((validDate<=0) && selectImpresstions!=null && selectImpresstions.size()!=0){
			activity.friendItem.setStatusEnum(YoYoEnum.ImpressionStatus.OutOffDate);
		}else{
			if(selectImpresstions!=null && selectImpresstions.size()!=0){
				activity.friendItem.setStatusEnum(YoYoEnum.ImpressionStatus.Added);
			}else{
				activity.friendItem.setStatusEnum(YoYoEnum.ImpressionStatus.NotAdd);
			}
		}
		// The raw validDate and list are stored as received, including a null list.
		activity.friendItem.setValidDate(validDate);
		activity.friendItem.setImpressions(selectImpresstions);
		activity.updateView();
	}

}
