/*
 * Applies the reply to a circle detail request to a CircleManagerActivity. The loading dialog is
 * hidden on both success and failure, and a null model is ignored. On success the model is pushed
 * into the activity's circleDetail, and name, alias, description, circleType and memberType are
 * copied onto the activity. Then applyEventCode() and refreshPage() run, and showButton is set
 * only when the circle's creatorId equals the current XMPP user name.
 */
package net.quameto.guluguluapp.module.manager;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.CircleDetailModel;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;

class CircleDetailResponseHandler extends ResponeHandler<CircleDetailModel> {

	final CircleManagerActivity activity;
	
	
	CircleDetailResponseHandler(CircleManagerActivity activity) {
		this.activity = activity;
	}
	

	public void handleSuccess(CircleDetailModel circleDetailModel, Object loader) {
		LoadingDialog.hideLoading();
		
		if (circleDetailModel == null) {
			return;
		} else {
			// This call must come first, because circleType, memberType and creatorId below are
			// read back from circleDetail rather than from the model.
			activity.circleDetail.resetCircleDetail(circleDetailModel);
			
			activity.circleName = circleDetailModel.name;
			activity.myCircleCard = circleDetailModel.userAlias;
			activity.circleDesc = circleDetailModel.description;
			activity.circleType = activity.circleDetail.circleType;
			activity.memberType = activity.circleDetail.memberType;
			
			activity.managerCount = circleDetailModel.memberTeamCount;
			activity.managerCount = circleDetailModel.managerTeamCount;
			
			activity.circleDesc = circleDetailModel.description;
			activity.myCircleCard = circleDetailModel.userAlias;
			
			
			activity.applyEventCode();
			activity.refreshPage();
			
			
			activity.showButton = activity.circleDetail.creatorId.equals(
					XmppUtils.getCurrentUserName())
					&& activity.circleDetail.creatorId.equals(XmppUtils
							.getCurrentUserName());
		}
	}

	public void handleFailure(CircleDetailModel circleDetailModel,
                              Object loader) {
		LoadingDialog.hideLoading();
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}

	@Override
	public void onFailure(CircleDetailModel response, Object loader) {
		handleFailure(response, loader);

	}

	@Override
	public void onSuccess(CircleDetailModel response, Object loader) {
		handleSuccess(response, loader);

	}

}
