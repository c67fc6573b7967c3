/*
 * Response handler for a circle detail request that stores the result on the circle home fragment
 * and runs its refresh steps. A failed request goes to an empty handler.
 */
package net.quameto.guluguluapp.module.circle.fragment;

import android.text.TextUtils;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.CircleDetailModel;

/**
 * 圈子界面圈子详情回调Handler
 */
class CircleDetailHandler extends ResponeHandler<CircleDetailModel> {

	final CircleHomeFragment homeFragment;
	
	CircleDetailHandler(CircleHomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}
	
	@Override
	public void onSuccess(CircleDetailModel response, Object payload) {
    	handleCircleDetail(response, payload);
    }
    
    public synchronized void handleCircleDetail(CircleDetailModel response, Object payload) {
    	// The response is dropped when it is null, or when the fragment already shows a circle
    	// whose id differs from the circleId sent with the request. A late reply for another
    	// circle therefore cannot replace the current one.
    	String id = getMapRequstObj(payload).get("circleId");
    	if ((homeFragment.circle != null && !TextUtils.isEmpty(id) && !id.equals(homeFragment.circle.id))
    			|| response == null) {
    		return;
    	}
    	// The steps run in this order: store the detail, then placeholder, onCircleLoaded and
    	// header images. Both handlers are synchronized on this object, so two replies cannot
    	// interleave these steps.
    	homeFragment.circle = response;
    	homeFragment.onPlaceholder();
    	homeFragment.onCircleLoaded(response);
    	homeFragment.loadHeaderImages();
    }
    
    @Override
	public void onFailure(CircleDetailModel response, Object payload) {
    	handleCircleDetailFailure(response, payload);
    }
    
    public synchronized void handleCircleDetailFailure(CircleDetailModel response, Object payload) {
    }
    
    @Override
    protected boolean isCancelToast() {
    	return false;
    }
}
