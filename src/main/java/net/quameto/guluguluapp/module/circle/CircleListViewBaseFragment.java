/*
 * Fragment counterpart of the circle list base activity: it holds a pull-to-refresh list, its
 * adapter, a page counter and a loading flag, and sizes a spacer footer from the adapter's row
 * count. findView looks up the RefreshListView, the inner ListView and the empty view, bindData
 * binds the adapter and list settings, and setListener attaches the callbacks. findView must run
 * first, and setListener needs a non-null adapter. Loads go through loadFirstPage or loadNextPage,
 * which do nothing while isLoading is set; setRefreshing sets the flag, and complete,
 * refreshListView or refreshListData clear it. Touching the list hides the keyboard and schedules
 * a delayed task.
 */
package net.quameto.guluguluapp.module.circle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.Mode;
import com.example.refreshlistviewdemo.wRe.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.BaseFragment;
import net.quameto.guluguluapp.module.circle.adapter.BaseCircleAdapter;
import net.quameto.guluguluapp.ui.searchbar.SearchBar2;
import net.quameto.guluguluapp.util.DeviceUtil;
import net.quameto.guluguluapp.util.ViewUtil;

public class CircleListViewBaseFragment extends BaseFragment {
	/**
	 * Fixed page size string, unlike the activity's mutable static pageSize.
	 */
	protected static final String PAGE_SIZE = "20";

	protected View headView;
	protected RefreshListView refreshListView;
	protected ListView listView;
	protected View footerView;
	protected TextView emptyView;
	public SearchBar2 searchBar;
	public BaseCircleAdapter<?> adapter;
	protected HashMap<String, String> listMap = new HashMap<String, String>();
	protected int currentPage = 1;
	protected boolean isLoading = false;

	/**
	 * One Timer per fragment, shared by every handleTouch call; each touch queues another task on
	 * its single background thread.
	 */
	private Timer timer = new Timer();

	/**
	 * listView must already be set by findView. The new footer is collapsed to height 0 right
	 * after it is added.
	 */
	public void addCommonFooterView() {
		if (null != footerView) {
			listView.addFooterView(footerView);
		} else {
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					(int) getDimension(R.dimen.a_40));
			footerView = new View(getActivity());
			footerView.setClickable(true);
			footerView.setLayoutParams(params);
			footerView.setBackgroundResource(DeviceUtil.getFooterBackground());

			listView.addFooterView(footerView);
			listView.setFooterDividersEnabled(false);
			updateFooterView(0);
		}
	}

	/**
	 * The first call builds a clickable transparent spacer a_20 tall; later calls add the same
	 * view again.
	 */
	public void addCommonHeadView() {
		if (null != headView) {
			listView.addHeaderView(headView);
		} else {
			headView = new View(getActivity());
			headView.setClickable(true);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					(int) getDimension(R.dimen.a_20));
			headView.setLayoutParams(params);
			headView.setBackgroundResource(android.R.color.transparent);

			listView.addHeaderView(headView);
			listView.setHeaderDividersEnabled(false);
		}
	}

	public void addCurrentPage() {
		currentPage++;
	}

	public void addEdageView() {
		addCommonFooterView();
		addCommonHeadView();
	}

	/**
	 * Returns early while detached, because the bar is built with the host activity as its
	 * context.
	 */
	public void addSearchBarToHeadView(View titleView, int type) {
		if (null == getActivity() || !isAdded())
			return;

		searchBar = new SearchBar2(getActivity());

		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		searchBar.setLayoutParams(lp);
		searchBar.setType(titleView, type);
		listView.addHeaderView(searchBar);
	}

	/**
	 * Unlike the activity version, there are no null checks on the views, so findView must have
	 * run; no scroll listener is set here.
	 */
	protected void bindData() {
		super.bindData();
		if (null != adapter)
			listView.setAdapter(adapter);
		refreshListView.setMode(Mode.BOTH);
		listView.setCacheColorHint(0);
		listView.setOnTouchListener(new CircleTouchListener(this));
		listView.setVerticalScrollBarEnabled(false);
	}

	/**
	 * Does not notify the adapter. The footer is resized only when the refresh widget exists, but
	 * isLoading is always cleared.
	 */
	public final void complete() {
		if (null != refreshListView) {
			refreshListView.onRefreshComplete();
			updateFooterView();
		}
		isLoading = false;
	}

	/**
	 * getRefreshableView is called without a check, so the layout must contain
	 * R.id.refreshlistview. emptyView comes straight from the layout.
	 */
	protected void findView(View view) {
		super.findView(view);
		refreshListView = (RefreshListView) view
				.findViewById(R.id.refreshlistview);
		listView = refreshListView.getRefreshableView();
		emptyView = (TextView) view.findViewById(R.id.no_content_view);
	}

	/**
	 * Any value other than VISIBLE, including INVISIBLE, hides the view with GONE; msg is used
	 * only when showing.
	 */
	protected void handleEmptyView(int visiable, String msg) {
		if (visiable == View.VISIBLE) {
			emptyView.setText(msg);
			emptyView.setVisibility(visiable);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * findView already assigns emptyView from the layout, so this inflates one only when the
	 * layout had none. Text, style and padding are applied only at that point.
	 */
	public void handleEmptyView(String emptyViewText, int color, int top) {
		if (null == getActivity() || !isAdded())
			return;

		if (null == emptyView) {
			emptyView = (TextView) LayoutInflater.from(getActivity()).inflate(
					R.layout.empty_view_no_circle_content, null);
			emptyView.setText(emptyViewText);
			listView.setEmptyView(emptyView);
			emptyView.setTextAppearance(getActivity(), color);
			emptyView.setPadding(0, top, 0, 0);
		}
	}

	protected void handleLeftButtonClicked() {
	}

	protected void handleRightButtonClicked() {
	}

	/**
	 * The focused view is cached on the first touch and reused afterwards. Focus is then cleared,
	 * the soft keyboard hidden, and CircleRefreshTimerTask scheduled 500 ms later.
	 */
	protected void handleTouch(View v, MotionEvent event) {
		if (editView == null) {
			editView = getActivity().getCurrentFocus();
		}

		ViewUtil.unfocusView(editView);
		ViewUtil.hideSoftInput(editView);
		timer.schedule(new CircleRefreshTimerTask(this), 500);
	}

	protected void itemClicked(int position) {
	}

	protected void itemViewClicked(int position, int action) {
	}

	protected void itemViewClicked(View v, int position,
			ArrayList<Integer> actions) {
	}

	/**
	 * Set by handleTouch on the first touch and kept from then on.
	 */
	View editView;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	public void onPause() {
		super.onPause();
		if (null != searchBar)
			searchBar.hideSoftKeyboard();
	}

	/**
	 * 下拉更新
	 */
	protected void pullDownToRefresh() {
		// The page goes back to 1 before the widget refresh starts.
		currentPage = 1;
		refreshListView.setRefreshing();
	}

	/**
	 * Dropped while a load is in progress.
	 */
	protected void loadFirstPage() {
		if (isLoading)
			return;
		pullDownToRefresh();
	}

	/**
	 * 上拉加载
	 */
	protected void pullUpToLoadMore() {
		currentPage++;
		refreshListView.setRefreshing();
	}

	/**
	 * Dropped while a load is in progress; otherwise the page advances by one.
	 */
	protected void loadNextPage() {
		if (isLoading)
			return;

		pullUpToLoadMore();
	}

	/**
	 * 更新列表数据
	 */
	protected final void refreshListView() {
		// Like complete, but it also notifies the adapter and leaves the footer size unchanged.
		if (refreshListView != null) {
			refreshListView.onRefreshComplete();
		}

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		isLoading = false;
	}

	/**
	 * 更新列表数据
	 */
	public final void refreshListData() {
		// Leaves the refresh widget running.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			updateFooterView();
		}
		isLoading = false;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;

	}

	public void setFooterDividersEnabled() {
		if (size() == 0) {
			listView.setFooterDividersEnabled(false);
		} else {
			listView.setFooterDividersEnabled(false);
		}
	}

	protected void setListener() {
		super.setListener();
		listView.setOnItemClickListener(new CircleItemClickListener(this));
		refreshListView
				.setOnRefreshListener(new CirclePullRefreshListener(this));
		adapter.setOnCircleManageClickInterface(new CircleManageCallbackAdapter(
				this));
	}

	/**
	 * The footer is sized from the current count before the flag blocks further loads.
	 */
	protected final void setRefreshing() {
		if (null != refreshListView) {
			refreshListView.setRefreshing();
			updateFooterView();
		}
		isLoading = true;
	}

	/**
	 * Row count reported by the adapter, or 0 when there is none.
	 */
	protected int size() {
		return null != adapter ? adapter.getCount() : 0;
	}

	/**
	 * Does nothing while the fragment is not added. Otherwise zero rows give height 0 and any rows
	 * give a_40; the adapter must be set, since its count is read without a check.
	 */
	protected void updateFooterView() {
		if (isAdded()) {
			if (adapter.getCount() == 0) {
				updateFooterView(0);
			} else {
				updateFooterView((int) getDimension(R.dimen.a_40));
			}
		}
	}

	/**
	 * Writes the height into the footer's existing layout params and switches the background: the
	 * app background at 0, the device footer background otherwise.
	 */
	public void updateFooterView(int height) {
		if (footerView != null) {
			AbsListView.LayoutParams params = (AbsListView.LayoutParams) footerView
					.getLayoutParams();
			params.height = height;
			if (height == 0) {
				footerView.setBackgroundResource(R.color.appbg);
			} else {
				footerView.setBackgroundResource(DeviceUtil.getFooterBackground());
			}
		}
	}

}
