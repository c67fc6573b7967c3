/*
 * Loads pages of network images into a grid for NetworkImageActivity2. onFolderChanged builds the
 * query and sends it to the newest-album-list endpoint, and GridImageListHandler handles the
 * replies. refreshIfIdle and refreshSilently reissue the query with the last title and album id.
 * onImagesChanged resets paging and filters and marks the activity's selected images as old and
 * unplaced. restoreSelection later links selected images to loaded entries by thumb URL.
 */
package net.quameto.guluguluapp.module.image;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.Mode;

import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.image.model.NetworkImageCategoryModelList;
import net.quameto.guluguluapp.module.settings.entity.AttachImageItem;
import net.quameto.guluguluapp.util.ApiRequests;

public class NetworkImageFragmentGridView extends ImageFragmentGridView {

	private String category;
	private String searchTitle;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments come from the activity: category for the tab grid, id for an album grid.
		Bundle b = this.getArguments();
		if (b != null) {
			this.category = b.getString("category");
			albumId = b.getString("id");
		}
	}

	String searchTime;
	private String albumId;

	@Override
	public void onFolderChanged(String sortOrder, String keyword, String id) {
		// Remembered so that refreshes repeat the same search.
		searchTitle = keyword;
		showRefreshing();
		params.clear();
		if (keyword != null && !TextUtils.isEmpty(keyword))
			params.put("title", keyword);
		if (!TextUtils.isEmpty(searchTime)) {
			params.put("time", searchTime);
		}
		if (!TextUtils.isEmpty(platform)) {
			params.put("platform", platform);
		}
		// pageState is sent as the current page, and onImagesChanged restarts it at 1. Each
		// request asks for 32 images.
		params.put(CircleConstants.currentPageKey(), "" + pageState);
		params.put(CircleConstants.pageSizeKey(), "32");

		ApiRequests.sendRequestToUrl(ApiConfig.findBaiduAlbumNewestList(),
				params, responseHandler);

	}

	String platform;

	@Override
	public void findView(View v) {
		super.findView(v);
	}

	boolean firstLoad = true;

	// 把已加载图片的状态同步到新图片列表
	final void syncSelectedState(List<AttachImageItem> imgModel) {
		// For each loaded image, the first new image whose URL appears inside the loaded URL takes
		// over its state through init. Loaded images without a URL are skipped.
		int length = getImages().size();
		for (int i = 0; i < length; i++) {
			String currentImgId = getImages().get(i).getUrl();
			for (int j = 0; j < imgModel.size(); j++) {
				String curId = imgModel.get(j).getUrl();
				if (!TextUtils.isEmpty(currentImgId)) {
					if (currentImgId.contains(curId)) {
						imgModel.get(j).init(getImages().get(i));
						break;
					}
				}
			}
		}
	}

	// 恢复选中状态
	final void restoreSelection() {
		// A selected image that matches a new image by thumb URL gives its position in the
		// selected list to both as indexInSelectedImages, and the new image is marked selected.
		// This is skipped while the selected image is flagged old.
		List<AttachImageItem> selectedModel = ((NetworkImageActivity2) getActivity())
				.getSelectedImages();
		if (selectedModel != null) {
			int selectedModelSize = selectedModel.size();
			List<AttachImageItem> images = getImages();
			int newImageSize = images.size();
			for (int i = 0; i < selectedModelSize; i++) {
				AttachImageItem selectedItem = selectedModel.get(i);
				for (int j = 0; j < newImageSize; j++) {
					AttachImageItem newImages = images.get(j);
					if (selectedItem.getThumUrlWidthSize().equals(newImages.getThumUrlWidthSize())) {
						// 之前已加载过的则把之前的选择状态赋值给图片列表
						if (!selectedItem.isOld) {
							selectedItem.indexInSelectedImages = i;
							newImages.indexInSelectedImages = i;
							newImages.isSelected = 1;
						}
						break;
					}
				}
			}
			// After onImagesChanged every selected image is old, so the first pass links none.
			// Clearing the flags here lets the next pass link them.
			if (selectedModel != null) {
				for (int i = 0; i < selectedModelSize; i++)
					selectedModel.get(i).isOld = false;
			}
		}
	}

	@Override
	public void onImagesChanged() {
		// Back to the first page with no filters. Selections stay old and unplaced until
		// restoreSelection runs twice.
		pageState = 1;
		clearImages();
		notifyAdapterChanged();
		searchTime = "";
		albumId = "";
		platform = "";
		firstLoad = true;
		// 重置index
		List<AttachImageItem> selectedModel = ((NetworkImageActivity2) getActivity())
				.getSelectedImages();
		if (selectedModel != null) {
			for (int i = 0; i < selectedModel.size(); i++) {
				selectedModel.get(i).isOld = true;
				selectedModel.get(i).indexInSelectedImages = -1;
			}
		}
	}

	private HashMap<String, String> params = new HashMap<String, String>();

	@Override
	protected void refreshIfIdle() {
		super.refreshIfIdle();
		// Clearing searchTime drops the time filter on a refresh, but title and album id are kept.
		searchTime = "";
		onFolderChanged("1", searchTitle, albumId);
	}

	@Override
	protected void refreshSilently() {
		super.refreshSilently();
		onFolderChanged("1", searchTitle, albumId);
	}

	@Override
	public void bindData() {
		super.bindData();
		// Allows pulling in both directions, then registers this grid with the activity and starts
		// loading.
		this.setRefreshMode(Mode.BOTH);
		getImageListener().setGridView(this);
		getImageListener().refreshImages();
	}

	private ResponeHandler<NetworkImageCategoryModelList> responseHandler = new GridImageListHandler(
			this);

}
