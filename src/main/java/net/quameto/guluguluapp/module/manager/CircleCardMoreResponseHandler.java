/*
 * Handles replies to the paged card search of a CircleCardFragment. Every reply first ends the
 * pull-to-refresh animation. A non-empty page replaces searchCardList when the request was page
 * "1" and is appended otherwise. The adapter then redraws, and searchPage becomes the requested
 * page plus one.
 */
package net.quameto.guluguluapp.module.manager;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.CircleCardModelList;

class CircleCardMoreResponseHandler extends ResponeHandler<CircleCardModelList> {

	final CircleCardFragment fragment;
	
	
	
	CircleCardMoreResponseHandler(CircleCardFragment fragment) {
		this.fragment = fragment;
	}



	public void handleSuccess(CircleCardModelList t, Object loader) {
		fragment.searchBar.refreshListView.onRefreshComplete();
		// Empty or missing data returns without touching the list or searchPage, so the next
		// pull-up asks for the same page again.
		if (t == null || t.getData() == null || t.getData().size() == 0) {

			return;
		}
		if ("1".equals(getMapRequstObj(loader).get("currentPage"))) {
			fragment.searchCardList.clear();
		}
		fragment.searchCardList.addAll(t.getData());
		fragment.cardAdapter.notifyDataSetChanged();

		fragment.searchPage = Integer
				.valueOf(getMapRequstObj(loader)
						.get("currentPage")) + 1;
	}

	public void handleFailure(CircleCardModelList t, Object loader) {
		fragment.searchBar.refreshListView.onRefreshComplete();
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}

	@Override
	public void onFailure(CircleCardModelList response, Object loader) {
		handleFailure(response, loader);
	}

	@Override
	public void onSuccess(CircleCardModelList response, Object loader) {
		handleSuccess(response, loader);
	}

}
