/*
 * Merges pages of album photos into CircleAlbumActivity's albums list, which its adapter displays.
 * Both callbacks hide the loading dialog and end pull-to-refresh first, so the spinner stops
 * whatever the outcome. Page 1 replaces the list and later pages append, and pageIndex ends one
 * past the page just loaded.
 */
package net.quameto.guluguluapp.module.circle.activity;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.CircleAlbumModelList;

class CircleAlbumListHandler extends ResponeHandler<CircleAlbumModelList> {

	final CircleAlbumActivity activity;

	CircleAlbumListHandler(CircleAlbumActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(CircleAlbumModelList response, Object requestObj) {
		handleAlbumList(response, requestObj);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onFailure(CircleAlbumModelList response, Object requestObj) {
		handleAlbumListFailure(response, requestObj);
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}

	public void handleAlbumList(CircleAlbumModelList responseModel,
			Object requestObj) {
		LoadingDialog.hideLoading();
		activity.pullRefreshView.onRefreshComplete();
		if (responseModel != null && responseModel.getData() != null
				&& responseModel.getData().size() != 0) {

			// A refresh from page 1 drops the old photos before the new ones are appended.
			if ("1".equals(getMapRequstObj(requestObj).get("currentPage"))) {
				activity.albums.clear();
			}
			activity.albums.addAll(responseModel.getData());
			// Example: a request for page "3" sets pageIndex to 3, and the increment makes it 4
			// for the next load. A non-numeric currentPage throws NumberFormatException here.
			activity.pageIndex = Integer.valueOf(getMapRequstObj(
					requestObj).get("currentPage"));
			activity.pageIndex++;
			activity.adapter.notifyDataSetChanged();
		} else {
			if ("1".equals(getMapRequstObj(requestObj).get("currentPage"))) {
				activity.albums.clear();
				activity.adapter.notifyDataSetChanged();
			}
			// The empty view is shown only when nothing is loaded at all, so an empty later page
			// keeps the photos already on screen.
			if (activity.albums.size() == 0) {
				activity.showEmptyView("暂无照片", R.style.a36_99,
						(int) activity.getDimension(R.dimen.a_150));
			}
		}
	}

	public void handleAlbumListFailure(CircleAlbumModelList responseModel,
			Object requestObj) {
		LoadingDialog.hideLoading();
		activity.pullRefreshView.onRefreshComplete();
	}

}
