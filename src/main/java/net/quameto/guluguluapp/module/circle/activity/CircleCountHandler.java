/*
 * Writes the circle count reply into the ranking detail activity. Whether the request carried a
 * search word picks the target: without one, the total goes to circleCount and the search bar
 * label; with one, it goes to pageTurnCount and the list header. Page type 7 reads
 * circleNewRankCount instead of circleCount. A failure does nothing.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.text.TextUtils;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.CircleCountModel;

class CircleCountHandler extends ResponeHandler<CircleCountModel>{
	final CircleRankingDetailActivity activity;
	
	CircleCountHandler(CircleRankingDetailActivity activity) {
		this.activity = activity;
	}
	
	public void handleSuccess(CircleCountModel response, Object requestObj) {
		if (TextUtils.isEmpty(getMapRequstObj(requestObj).get("searchWord"))) {
			if ( activity.pageType == 7){
				activity.circleCount = response.circleNewRankCount;
			}else{
				activity.circleCount = response.circleCount;
			}
			
			// The label is set only for a positive count, so a zero total leaves whatever text the
			// bar already shows.
			if (activity.circleCount > 0) {
				activity.searchBar.setCircleRankingDetailCircleCountView(new StringBuilder().append("共有").append(activity.circleCount).append("个咕噜").toString());
			}
		} else {
			if ( activity.pageType == 7){
				activity.pageTurnCount = response.circleNewRankCount;
			}else{
				activity.pageTurnCount = response.circleCount;
			}
			activity.searchBar.setListViewHeadView(activity.pageTurnCount);
		}
	}

	public void handleFailure(CircleCountModel response, Object requestObj) {
	}

	@Override
	protected boolean isCancelToast() {
		return true;
	}

	@Override
	public void onFailure(CircleCountModel response, Object requestObj) {
		handleFailure(response, requestObj);
	}

	@Override
	public void onSuccess(CircleCountModel response, Object requestObj) {
		handleSuccess(response, requestObj);
	}

}
