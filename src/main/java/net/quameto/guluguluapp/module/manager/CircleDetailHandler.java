/*
 * Handles the circle-detail reply for the private-circle member fragment by loading it into the
 * fragment's circleDetail and copying memberTeamCount into memberPage. A failure or a null reply
 * leaves the fragment untouched, and isCancelToast returns false.
 */
package net.quameto.guluguluapp.module.manager;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.CircleDetailModel;

class CircleDetailHandler extends ResponeHandler<CircleDetailModel>{
	
	final ManagePrivateCircleMemberFragment fragment;
	
	CircleDetailHandler(ManagePrivateCircleMemberFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(CircleDetailModel response, Object object) {
		handleDetail(response, object);
	}

	@Override
	public void onFailure(CircleDetailModel response, Object object) {
		handleDetailFailure(response, object);
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}
	
	public void handleDetail(CircleDetailModel response, Object object){
		if (response != null) {
			// circleDetail is created only on first use, so later replies call resetCircleDetail
			// on the same object instead of replacing it.
			if (fragment.circleDetail == null) {
				fragment.circleDetail = new CircleDetailModel();
			}
			fragment.circleDetail.resetCircleDetail(response);
			// memberPage is read after the reset, so it holds the count from this reply.
			fragment.memberPage = fragment.circleDetail.memberTeamCount;
		}
	}
	
	public void handleDetailFailure(CircleDetailModel response, Object object){
		
	}
	
}
