/*
 * Runs an image picker that moves between three stacked containers: a folder list, a grid of one
 * folder's images, and a swipeable pager for one image. viewState records which one is showing (0
 * list, 1 grid, 2 pager). Choosing a folder moves 0 to 1, choosing an image moves 1 to 2, and the
 * left or back button steps back one level or finishes the activity at 0. In single-select mode
 * the chosen image is returned at once. In multi-select mode taps toggle the selection held by
 * LocalImageBaseActivity. Fragments this activity creates are kept in a list and found again by
 * type so the grid and pager are reused.
 */
package net.quameto.guluguluapp.module.image;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.BaseFragment;
import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.settings.entity.AttachImageItem;
import net.quameto.guluguluapp.util.BroadcastActions;
import net.quameto.guluguluapp.util.ImagePickerUtil;
import net.quameto.guluguluapp.util.ToastUtil;

/**
 * 图片选择的逻辑代码
 */
public class BaseImageActivity extends LocalImageBaseActivity implements ImageSelectionCallback {

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it listens for the finish action
	 * only while this activity exists.
	 */
	private BroadcastReceiver refreshReceiver = new FinishActivityReceiver(this);

	/**
	 * First visible row of the folder list, captured just before switching to the grid.
	 */
	protected int firstVisibleIndex = 0;

	private View listContainer;
	private View gridContainer;
	private View viewpagerContainer;
	/**
	 * Read from the intent with a default of true; in single-select mode true means the chosen
	 * image goes back through setResult instead of starting callbackClass.
	 */
	private boolean returnResult;

	private Class<?> callbackClass;
	private int callbackRequestCode;

	/**
	 * Fragments created here, in creation order; code below casts index 0 to the list fragment
	 * from addListFragment and index 1 to the grid fragment.
	 */
	protected List<Fragment> fragments = new ArrayList<Fragment>();
	protected int viewState = 0;
	/**
	 * Copy of the preselected images from the intent, taken after each one is marked isOld.
	 */
	private List<AttachImageItem> originalImages;
	/**
	 * Preselected images from the intent; replaced with getSelectedImages() when leaving the grid
	 * for the list.
	 */
	protected List<AttachImageItem> selectedImages;
	private int savedPosition = 0;
	protected boolean rightButtonPressed = false;

	private void registerRefreshReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.finishAction);
		registerReceiver(refreshReceiver, filter);
	}

	/**
	 * Applies the multi-select mode and pushes any preselected images into the inherited
	 * selection; a null or empty list only sets the mode.
	 */
	private void loadSelectedImages() {
		setMultiSelect(isMulti());
		if (selectedImages != null && selectedImages.size() != 0) {
			setSelectedImages(selectedImages);
			refreshSelected();
		}
	}

	public List<AttachImageItem> getStoredSelectedImages() {
		return selectedImages;
	}

	public void setViewState(int state) {
		viewState = state;
	}

	@Override
	public void onAttachImageSelected(int pos, View view, AttachImageItem image) {
		if (image != null) {
			if (!image.isCanSelected) {
				ToastUtil.showToast(R.string.image_empty);
				return;
			}

			ImageView imageView = (ImageView) view.findViewById(R.id.select_imageview);
			if (image.isSelected == 0) {
				if (containsImage(image)) {
					image.isSelected = 1;
					imageView.setImageResource(getSelectedId());
					refreshSelected();
				}
			} else {
				image.isSelected = 0;
				imageView.setImageResource(getSelectingId());
				removeImage(image);
				refreshSelected();
			}
		}
	}

	@Override
	public void onAttachImagesChanged(int position, String title, List<AttachImageItem> images,
			View view) {
		// Entering the pager; the right button flag is cleared so later code can tell a fresh
		// right-button press.
		viewState = 2;
		rightButtonPressed = false;
		if (isMulti()) {
			setRightImageVisible(View.VISIBLE);
			// The image's isSelected flag picks the pager's right icon: 1 gives the selected icon,
			// 0 the unselected one.
			int index = images.get(position).isSelected;
			setCurrentIndex(index);
			// An existing pager fragment is reused with the new list and position; otherwise a new
			// one gets them through its arguments.
			ImageFragmentViewpager fragment = getViewpagerFragment();
			if (fragment != null) {
				fragment.setImages(images);
				fragment.setPosition(position);
			} else {
				fragment = new ImageFragmentViewpager();
				fragments.add(fragment);
				Bundle arguments = new Bundle();
				// This cast requires the list to be an ArrayList, otherwise it throws
				// ClassCastException.
				arguments.putSerializable("images", (ArrayList<AttachImageItem>) images);
				arguments.putInt("position", position);
				fragment.setArguments(arguments);
				replaceFragment(fragment, R.id.fragment_viewpager);
			}
			showViewpagerView();
		} else {
			// Single select: the result is a one-element list holding only the chosen image.
			Intent intent = new Intent();
			List<AttachImageItem> chosenImages = new ArrayList<AttachImageItem>();
			chosenImages.add(images.get(position));
			intent.putExtra(CircleConstants.selectedImagesKey(), (ArrayList<AttachImageItem>) chosenImages);
			if (returnResult) {
				setResult(10001, intent);
				finish();
			} else if (callbackClass != null) {
				intent.setClass(getContext(), callbackClass);
				// REORDER_TO_FRONT brings an existing instance of callbackClass forward. This
				// activity's class goes along as the cancel target, with the caller's request
				// code.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.putExtra(ImagePickerUtil.CANCEL_CLASS_KEY, getContext().getClass());
				intent.putExtra(ImagePickerUtil.REQUEST_CODE_KEY, callbackRequestCode);
				startActivity(intent);
			}
		}
	}

	protected void showFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().remove(fragment);
	}

	@Override
	public void onAttachImageListUpdated(String bucketName, String title, List<AttachImageItem> images) {
		setTitle(title);
		// Remembers the list's scroll position before the grid covers it.
		LocalImageFragmentListView listView = (LocalImageFragmentListView) getFragments().get(0);
		firstVisibleIndex = listView.getListViewCast().getFirstVisiblePosition();
		viewState = 1;
		// Reuses a grid found anywhere in the list by giving it the new bucket; otherwise it
		// creates one with the bucket, select mode and preselected images as arguments.
		ImageFragmentGridView fragmentGridView = getGridFragment(0);
		if (fragmentGridView != null) {
			LocalImageFragmentGridView localImageFragmentGridView = (LocalImageFragmentGridView) fragmentGridView;
			localImageFragmentGridView.setBucketId(bucketName);
		} else {
			fragmentGridView = new LocalImageFragmentGridView();
			fragments.add(fragmentGridView);
			Bundle arguments = new Bundle();
			arguments.putString("bruketId", bucketName);
			arguments.putBoolean(CircleConstants.selectTypeKey(), isMulti());
			arguments.putSerializable(CircleConstants.selectedImagesKey(),
					(ArrayList<AttachImageItem>) selectedImages);
			fragmentGridView.setArguments(arguments);
			replaceFragment(fragmentGridView, R.id.fragment_gridview);
		}
		showGridView();
		clearSelected();
	}

	/**
	 * Swaps the given fragment into the container with that id and commits at once.
	 */
	protected void replaceFragment(BaseFragment fragment, int id) {
		getSupportFragmentManager().beginTransaction().replace(id, fragment).commit();
	}

	protected void refreshGridView(ImageFragmentGridView gridView) {
		refreshSelected();
		if (gridView != null) {
			gridView.refreshSelectionIcons();
		}
	}

	@Override
	protected void onImageSelected(AttachImageItem image) {
		super.onImageSelected(image);
		if (viewState == 2) {
			setRightImageVisible(View.VISIBLE);
			ImageFragmentViewpager fragment = getViewpagerFragment();
			AttachImageItem currImage = fragment.getCurrentImage();
			if (image.indexInSelectedImages != -1
					&& image.getThumUrlWidthSize().equals(currImage.getThumUrlWidthSize())) {
				setRightImage(getSelectingId());
			}
		} else {
			setRightImageVisible(View.GONE);
		}
	}

	public List<Fragment> getFragments() {
		return fragments;
	}

	@Override
	public void setCurrentIndex(int index) {
		if (index == 1) {
			setRightImage(getSelectedId());
		} else {
			setRightImage(getSelectingId());
		}
	}

	@Override
	public void setGridView(ImageFragmentGridView gridView) {
		// Passes the fragment's GridView on to the setGridView overload that takes it.
		setGridView(gridView.getGridView());
	}

	@Override
	protected void bindData() {
		super.bindData();
		setTitle(getDefaultTitle());
		setSelectedSize(savedPosition);
		addListFragment();
		loadSelectedImages();
	}

	/**
	 * Linear search from startPos for the first grid fragment, or null. Example: startPos 1 skips
	 * the list fragment at index 0.
	 */
	public ImageFragmentGridView getGridFragment(int startPos) {
		int length = getFragments().size();
		for (int i = startPos; i < length; i++) {
			if (getFragments().get(i) instanceof ImageFragmentGridView) {
				return (ImageFragmentGridView) getFragments().get(i);
			}
		}
		return null;
	}

	/**
	 * Marks every stored image as having no position in the selection (-1).
	 */
	public void clearSelectedIndexes() {
		if (selectedImages == null || selectedImages.size() == 0) {
			return;
		}
		int length = selectedImages.size();
		for (int i = 0; i < length; i++) {
			selectedImages.get(i).indexInSelectedImages = -1;
		}
	}

	public void hideViews() {
		if (listContainer != null) {
			listContainer.setVisibility(View.GONE);
		}
		gridContainer.setVisibility(View.GONE);
		viewpagerContainer.setVisibility(View.GONE);
	}

	/**
	 * Scrolls the grid so the pager's current image is visible with rows above it. Example:
	 * position 20 selects 12, position 6 selects 2, and position 3 selects 3. gap is the index
	 * where the grid search starts.
	 */
	public void scrollGridToPosition(int gap) {
		ImageFragmentViewpager fragment = getViewpagerFragment();
		if (fragment != null) {
			int position = fragment.getPosition();
			ImageFragmentGridView gridView = getGridFragment(gap);
			if (gridView != null) {
				int index = position - 8;
				if (index >= 0) {
					gridView.getListView().setSelection(index);
				} else {
					index = position - 4;
					if (index >= 0) {
						gridView.getListView().setSelection(index);
					} else {
						gridView.getListView().setSelection(position);
					}

				}
			}
		}
	}

	/**
	 * Each show method makes exactly one container visible; the list container may be absent from
	 * the layout, so it is null-checked.
	 */
	protected void showListView() {
		if (listContainer != null) {
			listContainer.setVisibility(View.VISIBLE);
		}
		gridContainer.setVisibility(View.GONE);
		viewpagerContainer.setVisibility(View.GONE);
	}

	protected void showGridView() {
		if (listContainer != null) {
			listContainer.setVisibility(View.GONE);
		}
		gridContainer.setVisibility(View.VISIBLE);
		viewpagerContainer.setVisibility(View.GONE);
	}

	@Override
	protected void findView() {
		super.findView();
		listContainer = findViewById(R.id.fragment_listview);
		gridContainer = findViewById(R.id.fragment_gridview);
		viewpagerContainer = findViewById(R.id.fragment_viewpager);
	}

	protected void showViewpagerView() {
		if (listContainer != null) {
			listContainer.setVisibility(View.GONE);
		}
		gridContainer.setVisibility(View.GONE);
		viewpagerContainer.setVisibility(View.VISIBLE);
	}

	@Override
	protected void getIntentData(Intent data) {
		super.getIntentData(data);
		if (data != null) {
			returnResult = data.getBooleanExtra(CircleConstants.needClickFinishKey(), true);
			callbackClass = (Class<?>) data.getSerializableExtra(ImagePickerUtil.CLASS_KEY);
			callbackRequestCode = data.getIntExtra(ImagePickerUtil.REQUEST_CODE_KEY, 0);
			setMulti(data.getBooleanExtra(CircleConstants.selectTypeKey(), true));
			selectedImages = (ArrayList<AttachImageItem>) data
					.getSerializableExtra(CircleConstants.selectedImagesKey());
			if (selectedImages != null && selectedImages.size() > 0) {
				clearSelectedIndexes();
				for (int i = 0; i < selectedImages.size(); i++) {
					selectedImages.get(i).isOld = true;
				}
				originalImages = new ArrayList<AttachImageItem>();
				originalImages.addAll(selectedImages);
			}
		}
	}

	protected String getDefaultTitle() {
		return getString(R.string.photos);
	}

	@Override
	protected void handleLeftButtonClicked() {
		setRightImageVisible(View.GONE);
		YoYoApplication.getInstance().enabled = false;
		if (viewState == 0) {
			finishSelf();
		} else {
			if (viewState == 1) {
				viewState = 0;
				showListView();
				selectedImages = getSelectedImages();
				setTitle(getString(R.string.photos));
			} else {
				viewState = 1;
				showGridView();
				refreshGridView((LocalImageFragmentGridView) fragments.get(1));
				scrollGridToPosition(1);
				popFragment();
			}
		}
	}

	@Override
	protected void handleRightButtonClicked() {
		super.handleRightButtonClicked();
		rightButtonPressed = true;
		ImageFragmentViewpager fragment = getViewpagerFragment();
		if (fragment != null) {
			List<AttachImageItem> images = fragment.getImages();
			int index = fragment.getPosition();
			AttachImageItem image = images.get(index);

			if (!image.isCanSelected) {
				ToastUtil.showToast(R.string.image_empty);
				return;
			}

			if (image.isSelected == 0) {
				if (containsImage(images.get(index))) {
					images.get(index).isSelected = 1;
					setRightImage(getSelectedId());
					refreshSelected();
				}
			} else {
				images.get(index).isSelected = 0;
				removeImage(images.get(index));
				setRightImage(getSelectingId());
				refreshSelected();
			}
		}
	}

	protected void addListFragment() {
		LocalImageFragmentListView listFragment = new LocalImageFragmentListView();
		fragments.add(listFragment);
		replaceFragment(listFragment, R.id.fragment_listview);
	}

	/**
	 * Only a pager fragment is dropped from the list, so getViewpagerFragment then returns null
	 * and the next image choice builds a new pager.
	 */
	public void popFragment() {
		Fragment fragment = fragments.get(fragments.size() - 1);
		if (fragment instanceof ImageFragmentViewpager) {
			fragments.remove(fragment);
			((ImageFragmentViewpager) fragment).onDetach();
		}
		showFragment(fragment);
	}

	protected void finishSelf() {
		finish();
	}

	/**
	 * First pager fragment in creation order, or null when none is registered.
	 */
	public ImageFragmentViewpager getViewpagerFragment() {
		int length = getFragments().size();
		for (int i = 0; i < length; i++) {
			if (getFragments().get(i) instanceof ImageFragmentViewpager) {
				return (ImageFragmentViewpager) getFragments().get(i);
			}
		}
		return null;
	}

	@Override
	public void refreshImages() {}

	@Override
	public void onBackPressed() {
		handleLeftButtonClicked();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerRefreshReceiver();
	}

	@Override
	protected void onDestroy() {
		if (fragments.size() > 0 && fragments.get(0) instanceof LocalImageFragmentListView) {
			((LocalImageFragmentListView) fragments.get(0)).releaseResources();
		}
		YoYoApplication.getInstance().setMemoryCacheSize(10 * 1024 * 1024);
		unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}

}
