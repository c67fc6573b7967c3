/*
 * Handles the reply to a request-code query for posts still pending on the circle home fragment.
 * Each returned code that matches a local model's id marks that model sent, removes it and reloads
 * it by code, and the list view is then refreshed. requestDefaultList runs after both success and
 * failure.
 */
package net.quameto.guluguluapp.module.circle.fragment;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.CircleMainModel;
import net.quameto.guluguluapp.module.topic.bean.RequestCodeModel;
import net.quameto.guluguluapp.module.topic.bean.RequestCodeModelList;
import net.quameto.guluguluapp.util.YoYoEnum;

/**
 * 请求码查询回调Handler
 */
class SendCodeResponseHandler extends ResponeHandler<RequestCodeModelList> {
	final CircleHomeFragment homeFragment;
	
	SendCodeResponseHandler(CircleHomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}
	
	@Override
    public void onSuccess(RequestCodeModelList response, Object payload) {
    	handleSendCodeResult(response, payload);
    }

	/**
     * 处理成功结果
     */
    public void handleSendCodeResult(RequestCodeModelList response, Object payload) {
    	// A null or empty reply skips matching and the list refresh, but still reaches
    	// requestDefaultList.
    	if(response != null && response.getData() != null && response.getData().size() > 0) {
    		int count = response.getData().size();
    		int modelIndex = 0;
    		for(int i=0; i<count; i++){
    			modelIndex=0;
    			// The scan is linear for each code, so the cost is codes times models. The break
    			// stops at the first model with that id, so later duplicates stay in the list.
    			while(modelIndex<homeFragment.circleModels.size()){
	    			if(response.getData().get(i).code.equals(homeFragment.circleModels.get(modelIndex).id)){
	    				homeFragment.circleModels.get(modelIndex).sendStates = YoYoEnum.SendStatus.Success.getValue();
	    				// The id is swapped for the server objectId just before the model leaves
	    				// circleModels; loadCircleListAsync receives the original code.
	    				homeFragment.circleModels.get(modelIndex).id = response.getData().get(i).objectId;
	    				homeFragment.circleModels.remove(modelIndex);
	    				homeFragment.loadCircleListAsync(response.getData().get(i).code);
	    				break;
	    			}
	    			modelIndex++;
    			}
    			
    		}
    		homeFragment.refreshListView.onRefreshComplete();
    		homeFragment.adapter.notifyDataSetChanged(); 
    	}
		homeFragment.requestDefaultList();
    }
    
    @Override
    public void onFailure(RequestCodeModelList response, Object payload) {
    	handleSendCodeFailure(response, payload);
    }
    
    /**
     * 处理失败结果
     */
    public void handleSendCodeFailure(RequestCodeModelList response, Object payload) {
    	homeFragment.requestDefaultList();
    }
}
