/*
 * Handles the circle-list response for DiscoveryMainFragment. Both outcomes first end the grid's
 * refresh animation. On a non-empty success it records the returned ids, blanks the four
 * server-filled cells, copies each returned circle into those cells and redraws the adapter.
 * isCancelToast returns true, which turns off the base handler's toasts.
 */
package net.quameto.guluguluapp.module.discovery;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.MyInterestingCircleModel;
import net.quameto.guluguluapp.module.circle.bean.MyInterestingCircleModelList;

class CircleListHandler extends ResponeHandler<MyInterestingCircleModelList> {
	final DiscoveryMainFragment fragment;

	CircleListHandler(DiscoveryMainFragment fragment) {
		this.fragment = fragment;
	}

	public void onCircleListLoaded(MyInterestingCircleModelList responeObj,
			Object requestObj) {
		fragment.gridView.onRefreshComplete();
		if (responeObj != null && responeObj.getData() != null
				&& responeObj.getData().size() != 0) {
			fragment.collectCircleIds(responeObj);
			fragment.resetDefaultModels();
			int size = responeObj.getData().size();
			for (int i = 0; i < size; i++) {
				MyInterestingCircleModel model = responeObj.getData().get(i);
				MyInterestingCircleModel tmpModel = null;
				// Results go to grid cells 0, 3, 4 and 7, the same cells resetDefaultModels
				// blanks. The fourth result and every later one all land in cell 7, so with five
				// results the fifth is what remains.
				if (i == 0)
					tmpModel = fragment.circleModels.get(0);
				else if (i == 1)
					tmpModel = fragment.circleModels.get(3);
				else if (i == 2)
					tmpModel = fragment.circleModels.get(4);
				else
					tmpModel = fragment.circleModels.get(7);
				// Only name, id, posterUrl and circleType are copied; type keeps the cell's
				// position. Because of that, openCircleAt takes its default branch for these cells
				// and opens the circle's detail.
				tmpModel.name = model.name;
				tmpModel.id = model.id;
				tmpModel.posterUrl = model.posterUrl;
				tmpModel.circleType = model.circleType;
			}
			fragment.circleAdapter.notifyDataSetChanged();
		}
	}

	public void onCircleListFailed(MyInterestingCircleModelList response, Object requestObj) {
		fragment.gridView.onRefreshComplete();
	}

	@Override
	protected boolean isCancelToast() {
		return true;
	}

	@Override
	public void onFailure(MyInterestingCircleModelList response, Object requestObj) {
		onCircleListFailed(response, requestObj);
	}

	@Override
	public void onSuccess(MyInterestingCircleModelList response, Object requestObj) {
		onCircleListLoaded(response, requestObj);
	}
}
