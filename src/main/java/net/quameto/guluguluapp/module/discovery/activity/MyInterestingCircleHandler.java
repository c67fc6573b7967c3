/*
 * Loads the user's interesting circles into DisplayCircleActivity. On success it rebuilds the
 * activity's circle ids, replaces the circles list as a whole and notifies the adapter. Either
 * outcome ends the pull-to-refresh. Of the handlers here, it is the only one whose isCancelToast
 * returns true.
 */
package net.quameto.guluguluapp.module.discovery.activity;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.MyInterestingCircleModel;
import net.quameto.guluguluapp.module.circle.bean.MyInterestingCircleModelList;

class MyInterestingCircleHandler extends ResponeHandler<MyInterestingCircleModelList> {
	
	final DisplayCircleActivity activity;
	
	MyInterestingCircleHandler(DisplayCircleActivity act){
		this.activity = act;
	}
	
	public void onCirclesLoaded(MyInterestingCircleModelList modelList, Object responseObj) {
		activity.refreshListView.onRefreshComplete();
		// A null list leaves the circles and the adapter untouched. A non-null list with null or
		// empty data clears the circles, so the screen shows none.
		if (modelList != null){ 
			List<MyInterestingCircleModel> circleList = modelList.getData();
			// buildCircleIds receives the whole model list before the circles are replaced.
			activity.buildCircleIds(modelList);
			activity.circles.clear();
			if (circleList != null && circleList.size() != 0){
				activity.circles.addAll(circleList);
			}
			activity.circleAdapter.notifyDataSetChanged();
		}
	}
	
	public void onCirclesFailed(MyInterestingCircleModelList modelList, Object responseObj) {
		activity.refreshListView.onRefreshComplete();
	}

	@Override
	public void onFailure(MyInterestingCircleModelList response, Object obj) {
		onCirclesFailed(response, obj);
	}

	@Override
	public void onSuccess(MyInterestingCircleModelList response, Object obj) {
		onCirclesLoaded(response, obj);
	}

	@Override
	protected boolean isCancelToast() {
		return true;
	}
}
