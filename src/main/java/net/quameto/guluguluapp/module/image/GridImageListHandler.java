/*
 * Applies a paged image-category reply to a NetworkImageFragmentGridView. For page 1 the images
 * are replaced after their selection state is synced, and later pages are appended. The reply's
 * lastInvokeTime, currentPage and platform are then copied onto the view for the next request. The
 * empty view appears whenever the grid ends up empty, and firstLoad, which gates restoreSelection,
 * is cleared after a reply with data or a failure.
 */
package net.quameto.guluguluapp.module.image;

import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.image.model.NetworkImageCategoryModelList;
import net.quameto.guluguluapp.module.settings.entity.AttachImageItem;

class GridImageListHandler extends ResponeHandler<NetworkImageCategoryModelList> {
	final NetworkImageFragmentGridView view;

	GridImageListHandler(NetworkImageFragmentGridView view) {
		this.view = view;
	}

	public void onImagesLoaded(NetworkImageCategoryModelList model, Object rawRequest) {
		view.hideRefreshing();
		// A missing reply, images, photo list or an empty list counts as no data. Existing images
		// stay, and the empty view is shown only if the grid already holds none.
		if ((model == null) || (model.images == null) || (model.images.photoes == null) || model.images.photoes.size() == 0) {
			if (view.getImages().size() == 0) {
				view.showEmptyView("\u6682\u65e0\u76f8\u5173\u5185\u5bb9", R.style.a36_99, (int) view.getDimension(R.dimen.a_150));
			}
			return;
		}
		// the first page replaces the current images
		if ("1".equals(getMapRequstObj(rawRequest).get(CircleConstants.currentPageKey()))) {
			List<AttachImageItem> images = model.images.photoes;
			view.syncSelectedState(images);
			view.setImages(images);
			view.resetSelection();
		} else {
			view.appendImages(model.images.photoes);
		}
		// restoreSelection is skipped only while firstLoad is still true, that is, on the first
		// reply handled after it was set.
		if (!view.firstLoad) {
			view.restoreSelection();
		}
		view.searchTime = model.images.lastInvokeTime;
		// pageState takes the server's currentPage as is, with nothing added to it.
		view.pageState = model.images.currentPage;
		view.platform = model.images.platform;
		if (view.getImages().size() == 0) {
			view.showEmptyView("\u6682\u65e0\u76f8\u5173\u5185\u5bb9", R.style.a36_99, (int) view.getDimension(R.dimen.a_150));
		}
		view.getAdapter().notifyDataSetChanged();
		view.firstLoad = false;
	}

	public void onImagesFailed(NetworkImageCategoryModelList model, Object rawRequest) {
		view.hideRefreshing();
		view.firstLoad = false;
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}

	@Override
	public void onFailure(NetworkImageCategoryModelList responseObject, Object rawRequest) {
		onImagesFailed(responseObject, rawRequest);
	}

	@Override
	public void onSuccess(NetworkImageCategoryModelList responseObject, Object rawRequest) {
		onImagesLoaded(responseObject, rawRequest);
	}
}
