/*
 * Runs the network-image picker: a search bar over a one-tab pager holding a grid of newest
 * images, an album grid shown by onAttachImageListUpdated, and an enlarged-image pager in multi
 * mode. bindData sets things up in a fixed order. pageState records which view is showing, and
 * handleLeftButtonClicked uses it to step back one level. The search and tab listener objects are
 * each given this activity.
 */
package net.quameto.guluguluapp.module.image;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.image.model.NetworkImageCategoryModel;
import net.quameto.guluguluapp.module.settings.entity.AttachImageItem;
import net.quameto.guluguluapp.ui.searchbar.SearchBar;
import net.quameto.guluguluapp.ui.tabpager.TabPagerView;

public class NetworkImageActivity2 extends BaseImageActivity {

	private TabPagerView tabPager;
	private List<NetworkImageCategoryModel> categories = new ArrayList<NetworkImageCategoryModel>();
	// 页面状态：0-2 为标签页序号，3 为相册图片，4/5 为大图浏览
	int pageState = 0;

	private SearchBar searchBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_networkimage2_yoyo);
	}

	/**
	 * Hides the soft keyboard before teardown. searchBar is assigned in findView, so that must
	 * have run.
	 */
	protected void onDestroy() {
		searchBar.hideSoftKeyboard();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		searchBar.hideSoftKeyboard();
	}

	protected void findView() {
		super.findView();
		searchBar = (SearchBar) findViewById(R.id.search_bar);
		tabPager = (TabPagerView) findViewById(R.id.tabpageview);
	}

	@Override
	protected void setListener() {
		super.setListener();
		tabPager.setOnTabPageChangeListener(new TabPageSelectListener(this));
	}

	/**
	 * Created for the first album, then reused for every later album.
	 */
	private BaseImageFragment albumFragment;

	@Override
	public void onAttachImageListUpdated(String id, String title,
			List<AttachImageItem> result) {
		// The album id is kept as keyword, which refreshFragment later passes as the id argument
		// of onFolderChanged.
		keyword = id;
		// The tab pager is hidden only in multi mode, while the search bar is always hidden.
		if (isMulti()) {
			tabPager.setVisibility(View.GONE);
		}
		searchBar.setVisibility(View.GONE);
		pageState = 3;
		setTitle(title);
		setViewState(1);
		// Reuse path: clears the old album, loads the new id, and points the selection grid at the
		// fourth entry of getFragments().
		if (albumFragment != null) {
			albumFragment.onImagesChanged();
			albumFragment.onFolderChanged("", "", id);
			setGridView(((NetworkImageFragmentGridView) getFragments()
					.get(3)).getGridView());
		} else {
			albumFragment = new NetworkImageFragmentGridView();
			getFragments().add(albumFragment);
			// First album: the arguments carry the images (when given), the album id, the album
			// category, the multi flag and the stored selections.
			Bundle bundle = new Bundle();
			if (result != null) {
				bundle.putSerializable("images", (ArrayList<AttachImageItem>) result);
			}
			bundle.putString("id", id);
			bundle.putString("category", "album");
			bundle.putBoolean(CircleConstants.selectTypeKey(), isMulti());
			bundle.putSerializable(
					CircleConstants.selectedImagesKey(),
					(ArrayList<AttachImageItem>) getStoredSelectedImages());
			albumFragment.setArguments(bundle);
			replaceFragment(albumFragment, R.id.fragment_gridview);
		}
		showGridView();
		refreshSelected();
	}

	@Override
	public void onAttachImagesChanged(int checkImageCount, String title,
			List<AttachImageItem> list, View view) {
		// Opening the enlarged view goes to state 4 from the album grid and state 5 from a tab
		// grid, so back returns to the right grid.
		if (isMulti()) {
			setRightImageVisible(View.VISIBLE);
			tabPager.setVisibility(View.GONE);
			searchBar.setVisibility(View.GONE);
			if (pageState == 3) {
				pageState = 4;
			} else {
				pageState = 5;
			}
		}
		super.onAttachImagesChanged(checkImageCount, title, list, view);
	}

	private String keyword;

	public void setSearchBar(SearchBar searchBar) {
		this.searchBar = searchBar;
		this.searchBar.setDeleteListener(new SearchBarClickListener(this,
				searchBar));
		this.searchBar.setSearchListener(new SearchClickListener(this));
		this.searchBar.setOnSoftKeySearchListener(new SearchEditorActionListener(this));
		this.searchBar.setOnItemClickListener(new SearchItemClickListener(this));
		this.searchBar.getEditView().setHint("请输入网络图片的关键词");
	}

	/**
	 * Only the first category's name becomes a tab label, so the pager shows a single tab.
	 */
	public void prepareImages(List<NetworkImageCategoryModel> categories) {
		List<String> list = new ArrayList<String>();
		list.add(categories.get(0).name);
		tabPager.setTabDatas(list);
	}

	@Override
	public void setGridView(ImageFragmentGridView gridView) {
		setGridView(gridView.getGridView());
	}

	@Override
	protected void bindData() {
		super.bindData();
		// Order matters here: addLatestCategory must run before registerRefreshReceiver and
		// prepareImages, since both read categories.get(0).
		requestFocus();
		setSearchBar(searchBar);
		addLatestCategory();
		registerRefreshReceiver();
		prepareImages(categories);
		setTabVisibility(View.INVISIBLE);
		hideViews();
		clearSelectedIndexes();
		refreshSelected();
		tabPager.hideTabBar();
		searchBar.showSoftWindow();
	}

	@Override
	public void scrollGridToPosition(int position) {
		// Scrolls the grid behind the viewer using the viewer's position. The grid is the current
		// tab when pageState < 3, otherwise the first entry of getFragments().
		ImageFragmentViewpager fragment = getViewpagerFragment();
		if (fragment != null) {
			int pos = fragment.getPosition();
			ImageFragmentGridView gridView = null;
			if (pageState < 3) {
				gridView = (ImageFragmentGridView) fragments.get(pageState);
			} else {
				gridView = (ImageFragmentGridView) getFragments().get(0);
			}
			if (gridView != null) {

				// Selects 8 items before pos when possible, else 4 before, else pos itself. E.g.
				// pos 10 selects 2, pos 6 selects 2, pos 3 selects 3.
				int more = pos - 8;
				if (more >= 0) {
					gridView.getGridView().setSelection(more);
				} else {
					more = pos - 4;
					if (more >= 0) {
						gridView.getGridView().setSelection(more);
					} else {
						gridView.getGridView().setSelection(pos);
					}
				}
			}
		}
	}

	@Override
	protected void showListView() {
		super.showListView();
	}

	@Override
	protected void showViewpagerView() {
		super.showViewpagerView();
		tabPager.setVisibility(View.GONE);
	}

	@Override
	protected void showGridView() {
		super.showGridView();
		tabPager.setVisibility(View.GONE);
	}

	public void setTabVisibility(int visibility) {
		tabPager.setVisibility(visibility);
	}

	@Override
	protected void handleLeftButtonClicked() {
		setRightImageVisible(View.GONE);
		// Tab state: posts a keyboard toggle for the search field, then closes the activity.
		if (pageState < 3) {
			View view = searchBar.getEditView();
			view.postDelayed(new KeyboardToggleRunnable(this, view), 0l);
			finish();
		} else if (pageState == 3) {
			searchBar.setVisibility(View.VISIBLE);
			tabPager.setVisibility(View.VISIBLE);
			// Back from an album: tabs and search return, and pageState falls back to the current
			// tab index.
			pageState = tabPager.getCurrentTabIndex();
			hideViews();
			setTitle(getString(R.string.network_image));
			refreshCurrentList();
		} else if (pageState == 4) {
			// Back from a viewer opened on an album: returns to the album grid.
			pageState = 3;
			showGridView();
			refreshGridView((ImageFragmentGridView) getFragments().get(0));
			scrollGridToPosition(1);
			popFragment();
		} else {
			// State 5, back from a viewer opened on a tab grid.
			tabPager.setVisibility(View.VISIBLE);
			searchBar.setVisibility(View.VISIBLE);
			pageState = tabPager.getCurrentTabIndex();
			// 刷新当前表格
			refreshCurrentList();
			if (pageState < 3)
				refreshGridView((ImageFragmentGridView) fragments.get(pageState));
			else
				refreshGridView((ImageFragmentGridView) getFragments().get(0));
			scrollGridToPosition(0);
			hideViews();
			popFragment();
		}
	}

	@Override
	public void refreshImages() {
		super.refreshImages();
	}

	public void registerRefreshReceiver() {
		NetworkImageFragmentGridView newWorkImageFragment = new NetworkImageFragmentGridView();
		// Creates the single tab fragment for categories.get(0), then hands the fragment list to
		// the pager.
		fragments.add(newWorkImageFragment);
		setFragmentArguments(newWorkImageFragment, categories.get(0).code);
		tabPager.setFragments(getSupportFragmentManager(), fragments);
		setGridView(newWorkImageFragment.getGridView());
	}

	/**
	 * Re-points the selection grid for states 0, 1 and 4. For any other value the current grid is
	 * kept.
	 */
	final void refreshCurrentList() {
		if (pageState == 0) {
			NetworkImageFragmentGridView tuijianFragment = (NetworkImageFragmentGridView) fragments
					.get(0);
			setGridView(tuijianFragment.getGridView());
		} else if (pageState == 1) {
			NetworkImageFragmentGridView fragment = (NetworkImageFragmentGridView) fragments
					.get(1);
			setGridView(fragment.getGridView());
		} else if (pageState == 4) {
			NetworkImageFragmentGridView fragment = (NetworkImageFragmentGridView) getFragments()
					.get(0);
			setGridView(fragment.getGridView());
		}
	}

	/**
	 * Tab fragments get only the category code and the multi flag, unlike the album fragment.
	 */
	private void setFragmentArguments(Fragment fragment, String category) {
		Bundle bundle = new Bundle();
		bundle.putString("category", category);
		bundle.putBoolean(CircleConstants.selectTypeKey(), isMulti());
		fragment.setArguments(bundle);
	}

	private void addLatestCategory() {
		new NetworkImageCategoryModel();
		// 添加最新分类
		NetworkImageCategoryModel latestCategory = new NetworkImageCategoryModel();
		latestCategory.name = "最新";
		latestCategory.code = "newest";
		categories.add(latestCategory);
	}

	@Override
	protected void onImageSelected(AttachImageItem p) {
		// Only the viewer states 4 and 5 show the right-hand image, set from the selecting id.
		if (pageState > 3) {
			setRightImage(getSelectingId());
			setRightImageVisible(View.VISIBLE);
		} else {
			setRightImageVisible(View.GONE);
		}
	}

	@Override
	protected String getDefaultTitle() {
		return this.getString(R.string.network_image);
	}

	@Override
	protected void addListFragment() {
	}

	/**
	 * Clears every tab fragment, then reloads the chosen one with sort order 0, the search text
	 * and the stored keyword, and shows the tab pager.
	 */
	final void refreshFragment(int label) {
		for (int i = 0; i < fragments.size(); i++) {
			BaseImageFragment fragment = (BaseImageFragment) fragments.get(i);
			fragment.onImagesChanged();
		}
		BaseImageFragment fragment_selected = (BaseImageFragment) fragments.get(label);
		fragment_selected.onImagesChanged();
		fragment_selected.onFolderChanged("0", searchBar.getSearchValueEdit(),
				keyword);
		setTabVisibility(View.VISIBLE);
	}

	/**
	 * Loads a tab only while it has no images yet.
	 */
	final void refreshFragmentIfEmpty(int label) {
		BaseImageFragment fragment = (BaseImageFragment) fragments.get(label);
		if (!fragment.hasImages())
			refreshFragment(label);
	}

	/**
	 * Clears the album keyword and switches back to the first tab.
	 */
	final void loadSelectedImages() {
		keyword = "";
		tabPager.setCurrentPage(0);
	}

}
