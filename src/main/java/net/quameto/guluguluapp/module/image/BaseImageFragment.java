/*
 * Base fragment for the image list and grid screens, built around a pull-to-refresh AbsListView.
 * findView sets refreshView and listView, and most other methods need it to have run first. The
 * fragment owns an image list whose index fields are renumbered whenever images are set or
 * appended. Subclasses bind a list or grid adapter through the matching bind method. The host
 * activity is cast to ImageSelectionCallback when attached. A loading flag set by showRefreshing
 * and cleared by hideRefreshing gates the refresh helpers.
 */
package net.quameto.guluguluapp.module.image;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshAdapterViewBase;
import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.BaseFragment;
import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.module.circle.adapter.BaseCircleAdapter;
import net.quameto.guluguluapp.module.settings.entity.AttachImageItem;
import net.quameto.guluguluapp.util.DeviceUtil;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ViewUtil;

public class BaseImageFragment extends BaseFragment {

	/**
	 * Owned list; setImages and replaceImages copy the caller's elements into it rather than
	 * keeping the caller's list.
	 */
	private List<AttachImageItem> images = new ArrayList<AttachImageItem>();

	/**
	 * Page counter that refreshIfIdle resets to 1 before a refresh.
	 */
	protected int pageState = 1;
	private ImageSelectionCallback listener;
	private BaseCircleAdapter<?> adapter;

	/**
	 * One timer shared by every touch; each touch schedules another task on it.
	 */
	private Timer scrollTimer = new Timer();
	protected boolean loading = false;

	/**
	 * Empty hooks for subclasses to react to child and item clicks.
	 */
	protected void onChildClick(int position, int viewId, View view) {

	}

	protected void onAdapterItemClick(int position, AdapterView<?> item, View itemView) {

	}

	public void setListSelector(Drawable selector) {
		listView.setSelector(selector);
		listView.setDrawSelectorOnTop(false);
	}

	protected void onListTouch(View view, MotionEvent event) {
		// The focused view is looked up once on the first touch and reused afterwards.
		if (focusView == null) {
			focusView = getActivity().getCurrentFocus();
		}
		ViewUtil.unfocusView(focusView);
		ViewUtil.hideSoftInput(focusView);
		// The refresh task runs 500 ms after the touch.
		scrollTimer.schedule(new RefreshTimerTask(this), 500);
	}

	public void setRefreshMode(PullToRefreshBase.Mode mode) {
		refreshView.setMode(mode);
	}

	public void onImagesChanged() {}

	public void onFolderChanged(String bucketId, String title, String imagePath) {}

	public void appendImages(List<AttachImageItem> images) {
		// New images are appended, then all images are renumbered with isSelected kept; an adapter
		// must already be bound.
		this.images.addAll(images);
		resetImageSelection(false);
		getAdapter().notifyDataSetChanged();
	}

	protected void bindAdapter(BaseCircleAdapter<?> adapter) {
		this.adapter = adapter;
		((ListView) listView).setAdapter(adapter);
	}

	/**
	 * Example with three images: index becomes 0, 1, 2 and each indexInSelectedImages becomes -1.
	 * isSelected is cleared only when clearSelection is true.
	 */
	public void resetImageSelection(boolean clearSelection) {
		int length = getImages().size();
		for (int i = 0; i < length; i++) {
			if (clearSelection) {
				getImages().get(i).isSelected = 0;
			}
			getImages().get(i).index = i;
			getImages().get(i).indexInSelectedImages = -1;
		}
	}

	public boolean hasImages() {
		return getImages().size() != 0;
	}

	public AbsListView getListView() {
		return listView;
	}

	/**
	 * Unlike setImages, this neither renumbers indexes nor notifies the adapter.
	 */
	public void replaceImages(List<AttachImageItem> images) {
		clearImages();
		this.images.addAll(images);
	}

	protected void bindGridAdapter(BaseCircleAdapter<?> adapter) {
		this.adapter = adapter;
		((GridView) listView).setAdapter(adapter);
	}

	@Override
	protected void bindData() {
		super.bindData();
		// 图片加载时的监听事件
		listView.setOnScrollListener(new PauseOnScrollListener(YoYoApplication.getInstance().imageLoader, true, true));
		// 触屏事件监听
		listView.setOnTouchListener(new FragmentTouchListener(BaseImageFragment.this));
	}

	public void clearImages() {
		this.images.clear();
	}

	public void setImages(List<AttachImageItem> images) {
		this.images.clear();
		this.images.addAll(images);
		int length = getImages().size();
		// Only index is renumbered here; selection fields are left as they were.
		for (int i = 0; i < length; i++) {
			getImages().get(i).index = i;
		}
		getAdapter().notifyDataSetChanged();
	}

	public List<AttachImageItem> getImages() {
		return images;
	}

	protected void updateOnUiThread() {
		if (getActivity() != null) {
			// Skipped once the fragment is detached, when getActivity() returns null.
			getActivity().runOnUiThread(new HideInputRunnable(BaseImageFragment.this));
		}
	}

	/**
	 * Starts a refresh from page 1 unless one is already loading.
	 */
	protected void refreshIfIdle() {
		if (!loading) {
			pageState = 1;
			refreshView.setRefreshing();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void findView(View contentView) {
		super.findView(contentView);
		refreshView = (PullToRefreshAdapterViewBase<AbsListView>) contentView
				.findViewById(R.id.abslistview);
		listView = refreshView.getRefreshableView();
	}

	/**
	 * Same as refreshIfIdle, but pageState keeps its value.
	 */
	protected void refreshSilently() {
		if (!loading) {
			refreshView.setRefreshing();
		}
	}

	@Override
	protected void setListener() {
		super.setListener();
		listView.setOnItemClickListener(new FragmentItemClickListener(BaseImageFragment.this));
		// The adapter click interface is set only if an adapter was bound before setListener runs.
		if (adapter != null) {
			adapter.setOnCircleManageClickInterface(new FragmentCircleManageListener(
			        BaseImageFragment.this));
		}
		refreshView.setOnRefreshListener(new FragmentRefreshListener(BaseImageFragment.this));
	}

	public BaseCircleAdapter<?> getAdapter() {
		return adapter;
	}

	public void notifyAdapterChanged() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public ImageSelectionCallback getImageListener() {
		return listener;
	}

	/**
	 * loading is set even when there is no refresh view.
	 */
	public void showRefreshing() {
		if (refreshView != null) {
			refreshView.setRefreshing();
		}
		loading = true;
	}

	public void hideRefreshing() {
		if (refreshView != null) {
			refreshView.onRefreshComplete();
		}
		loading = false;
	}

	/**
	 * Both casts throw ClassCastException when the view is of the other type.
	 */
	public GridView getGridView() {
		return (GridView) listView;
	}

	public ListView getListViewCast() {
		return (ListView) listView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity != null) {
			// An activity that does not implement ImageSelectionCallback leaves listener null.
			try {
				listener = (ImageSelectionCallback) activity;
			} catch (ClassCastException ex) {
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private PullToRefreshAdapterViewBase<AbsListView> refreshView;
	protected AbsListView listView;
	private View headerView;
	private View footerView;
	View focusView;

	/**
	 * 添加头部的间隔
	 */
	public void addHeaderSpacing() {
		// The header is built once, 20 units tall from R.dimen.a_20 and transparent, then reused
		// on later calls.
		if (headerView != null) {
			getListViewCast().addHeaderView(headerView);
		} else {
			// 在 ListView 的头部添加 View
			headerView = new View(getActivity());
			headerView.setClickable(true);
			AbsListView.LayoutParams headerParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
			        (int) getDimension(R.dimen.a_20));
			headerView.setLayoutParams(headerParams);
			headerView.setBackgroundResource(android.R.color.transparent);
			getListViewCast().addHeaderView(headerView);
			getListViewCast().setHeaderDividersEnabled(false);
		}
	}

	public void updateFooterHeight() {
		// footerView must exist, so addFooterSpacing has to run first. With items the height is
		// 20dp and transparent; with no adapter or no items it is 0 and takes the app background
		// colour.
		AbsListView.LayoutParams params = (AbsListView.LayoutParams) footerView.getLayoutParams();
		if (getAdapter() != null && getAdapter().getCount() != 0) {
			params.height = ScreenUtils.dpToPx(20);
		} else {
			params.height = 0;
		}
		if (params.height == 0) {
			footerView.setBackgroundResource(R.color.appbg);
		} else {
			footerView.setBackgroundResource(DeviceUtil.getTransparentColor());
		}
	}

	/**
	 * 添加底部的间隔 
	 */
	public void addFooterSpacing() {
		// Built once and reused, like the header but with height from R.dimen.a_40 and footer
		// dividers turned off.
		if (footerView != null) {
			getListViewCast().addFooterView(footerView);
		} else {
			// 在 ListView 的底部添加 View
			AbsListView.LayoutParams footerParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
			        (int) getDimension(R.dimen.a_40));
			footerView = new View(getActivity());
			footerView.setClickable(true);
			footerView.setLayoutParams(footerParams);
			footerView.setBackgroundResource(DeviceUtil.getTransparentColor());
			getListViewCast().addFooterView(footerView);
			getListViewCast().setFooterDividersEnabled(false);
		}
	}

}
