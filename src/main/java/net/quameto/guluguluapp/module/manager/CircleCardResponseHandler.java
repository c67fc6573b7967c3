/*
 * Handles replies to the card list request of a CircleCardFragment, which owns cardList and the
 * page counter. Each reply calls complete() first. When the request was page "1", the list is
 * cleared so a fresh load replaces the old cards; later pages are appended. After a non-empty page
 * the fragment is set to the requested page and then advanced by addCurrentPage().
 */
package net.quameto.guluguluapp.module.manager;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.bean.CircleCardModel;
import net.quameto.guluguluapp.module.circle.bean.CircleCardModelList;

class CircleCardResponseHandler extends ResponeHandler<CircleCardModelList> {
	
	final CircleCardFragment fragment;
	
	
	
	CircleCardResponseHandler(CircleCardFragment fragment) {
		this.fragment = fragment;
	}

	public void handleSuccess(CircleCardModelList t, Object loader) {
		fragment.complete();
		// An empty first page still clears and redraws, so stale cards disappear. Any empty page
		// also calls setFooterDividersEnabled() and leaves the page counter unchanged.
		if (t == null || t.getData() == null || t.getData().size() == 0) {
			if ("1".equals(
					getMapRequstObj(loader).get(
							CircleConstants.currentPageKey()))) {
				fragment.cardList.clear();
				fragment.refreshListData();
			}
			fragment.setFooterDividersEnabled();
			return;
		}

		if ("1".equals(
				getMapRequstObj(loader).get(
						CircleConstants.currentPageKey()))) {
			fragment.cardList.clear();
		}
		for (CircleCardModel ccm : t.getData()) {
			fragment.cardList.add(ccm);
		}
		fragment.refreshListData();
		
		fragment.setCurrentPage(Integer.valueOf(getMapRequstObj(loader).get(
				"currentPage")));
		
		fragment.addCurrentPage();
	}

	public void handleFailure(CircleCardModelList t, Object loader) {
		fragment.complete();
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
