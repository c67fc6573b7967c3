/*
 * Applies a paged album-list reply to a NetworkImageFragmentListView. On success it appends the
 * albums (replacing them for page 1), advances the next-page counter and redraws. On failure it
 * only stops the refresh indicator, and both paths stop early when getActivity() is null.
 */
package net.quameto.guluguluapp.module.image;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.image.model.NetworkImageAlbumModelList;

class AlbumListResponseHandler extends ResponeHandler<NetworkImageAlbumModelList> {
	final NetworkImageFragmentListView listView;

	AlbumListResponseHandler(NetworkImageFragmentListView listView) {
		this.listView = listView;
	}

	public void onAlbumsLoaded(NetworkImageAlbumModelList model, Object rawRequest) {
		// With no activity the view is left untouched, not even the refresh indicator.
		if (listView.getActivity() == null) {
			return;
		}

		listView.hideRefreshing();
		if ((model == null) || (model.getAlbums() == null)) {
			return;
		}
		// An empty page leaves both the albums and pageState as they were.
		if (model.getAlbums().size() == 0) {
			return;
		}
		// the first page replaces the current albums
		if ("1".equals(getMapRequstObj(rawRequest).get("currentPage"))) {
			listView.clearModels();
		}

		listView.addModels(model.getAlbums());
		// pageState becomes the next page to ask for, so a request for currentPage "3" leaves it
		// at 4. Integer.valueOf throws if the value is missing or not numeric.
		listView.pageState = Integer.valueOf(getMapRequstObj(rawRequest).get("currentPage"));
		listView.pageState += 1;
		listView.getAdapter().notifyDataSetChanged();
	}

	public void onAlbumsFailed(NetworkImageAlbumModelList model, Object rawRequest) {
		if (listView.getActivity() == null) {
			return;
		}

		listView.hideRefreshing();
	}

	@Override
	public void onFailure(NetworkImageAlbumModelList responseObject, Object rawRequest) {
		onAlbumsFailed(responseObject, rawRequest);
	}

	@Override
	public void onSuccess(NetworkImageAlbumModelList responseObject, Object rawRequest) {
		onAlbumsLoaded(responseObject, rawRequest);
	}
}
