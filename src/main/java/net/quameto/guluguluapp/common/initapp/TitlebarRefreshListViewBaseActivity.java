/*
 * Base activity for a titlebar screen built around a pull-to-refresh list. findView takes the
 * inner ListView from the RefreshListView, clears its selector and dividers, and adds a collapsed
 * footer. setListener registers this activity for refresh and item clicks and pauses image loading
 * while the list scrolls. Subclasses override getEmptyText, the refresh callbacks and onItemClick.
 * They can also add a search bar or a spacer header and bind an empty view.
 */
package net.quameto.guluguluapp.common.initapp;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;
import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.OnRefreshListener2;
import com.example.refreshlistviewdemo.wRe.RefreshListView;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.ui.searchbar.SearchBar2;
import net.quameto.guluguluapp.util.DeviceUtil;

public class TitlebarRefreshListViewBaseActivity extends TitlebarBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * These stay null when the layout has no refreshlistview, so the helpers below check them or
	 * assume findView found one.
	 */
	public RefreshListView refreshListView;
	public ListView listView;
	public TextView emptyView;

	/**
	 * Created by addFooter, which findView calls; null if the layout had no list.
	 */
	protected View footerView;
	private View headerView;
	public SearchBar2 searchBar;

	/**
	 * 绑定emptyView
	 */
	public void bindEmptyView() {
		// Uses the listView field, so it must run after findView.
		bindEmptyView(listView);
	}

	/**
	 * 绑定空视图
	 *
	 * @param listView 待绑定空视图的ListView
	 */
	public void bindEmptyView(AbsListView listView) {
		// Runs only once; later calls keep the first empty view. It falls back to a plain styled
		// TextView when the layout has no empty_view, added beside the list unless the list placed it.
		if (emptyView == null) {
			emptyView = (TextView) findViewById(R.id.empty_view);

			if (emptyView == null) {
				emptyView = new TextView(getContext());
				emptyView.setTextAppearance(getContext() ,R.style.empty_top_style);

			}
			if (emptyView != null) {
				emptyView.setVisibility(View.GONE);
				// getEmptyText returns null by default, which leaves the text empty.
				emptyView.setText(getEmptyText());
				if (listView != null) {
					listView.setEmptyView(emptyView);
					if (emptyView.getParent() == null) {
						((ViewGroup) listView.getParent()).addView(emptyView);
					}
				}
			}
		}
	}

	/**
	 * 更新空视图
	 *
	 * @param adapter 空视图需要绑定的adapter
	 */
	public void updateEmptyView(BaseAdapter adapter) {
		// Acts only through the search bar's own empty view. It sets the text when none is shown
		// yet, and otherwise just toggles visibility by item count.
		if (searchBar != null) {
			if (adapter.getCount() == 0) {
				TextView emptyTextView = searchBar.getEmptyTextView();
				if (emptyTextView == null || TextUtils.isEmpty(emptyTextView.getText())) {
					searchBar.setEmptyView(getEmptyText());
				}
				else {
					searchBar.setEmptyViewVisible(View.VISIBLE);
				}
			}
			else {
				searchBar.setEmptyViewVisible(View.GONE);
			}
		}
	}

	public void setFooterExpanded(boolean expanded) {
		if (expanded) {
			// Expanding uses the same a_40 height that addFooter starts with.
			int footer_height = (int) getDimension(R.dimen.a_40);
			setFooterHeight(footer_height);
		}
		else {
			setFooterHeight(0);
		}
	}

	/**
	 * emptyText 要显示的空文字
	 *
	 * @return
	 */
	public String getEmptyText() {

		return null;
	}

	public void setFooterHeight(int height) {
		if (footerView != null) {
			AbsListView.LayoutParams params = (AbsListView.LayoutParams) footerView.getLayoutParams();
			// Writes only when the height changes. A height of 0 uses the app background color,
			// and any other height uses the device footer background.
			if (params.height != height) {
				params.height = height;
				if (height == 0) {
					footerView.setBackgroundResource(R.color.appbg);
				}
				else {
					footerView.setBackgroundResource(DeviceUtil.getFooterBackground());
				}
			}
		}
	}

	public ListView getListView() {
		return listView;
	}

	/**
	 * 在ListView顶部添加搜索栏
	 */
	public void addSearchBar(int searchBarType) {

		// Needs titlebar and listView from findView, and adds the bar as a full-width list header.
		searchBar = new SearchBar2(this);
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		searchBar.setLayoutParams(layoutParams);
		searchBar.setType(titlebar, searchBarType);
		getListView().addHeaderView(searchBar);

	}

	/**
	 * 头部距离第一个列表项有一定距离
	 */
	public void addHeaderSpacer() {
		// A transparent a_20-high header that spaces the first item from the top.
		headerView = new View(this);
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)getDimension(R.dimen.a_20));
		headerView.setLayoutParams(layoutParams);
		headerView.setBackgroundResource(android.R.color.transparent);
		getListView().addHeaderView(headerView);

		getListView().setHeaderDividersEnabled(false);
	}

	public void addFooter() {

		// The footer is built at a_40 height and then collapsed. For example, with a_40 at 40px,
		// setFooterHeight(0) sees 40 != 0, sets the height to 0 and switches to the app
		// background.
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)getDimension(R.dimen.a_40));
		footerView = new View(this);
		footerView.setClickable(true);
		footerView.setLayoutParams(layoutParams);
		footerView.setBackgroundResource(DeviceUtil.getFooterBackground());
		getListView().addFooterView(footerView);

		getListView().setFooterDividersEnabled(false);
		setFooterHeight(0);
	}

	@Override
	protected void findView() {
		super.findView();
		refreshListView = (RefreshListView) findViewById(R.id.refreshlistview);
		if (refreshListView != null) {
			listView = refreshListView.getRefreshableView();
			listView.getLayoutParams().height = AbsListView.LayoutParams.MATCH_PARENT;
			listView.setSelector(R.color.transparent);
			listView.setHeaderDividersEnabled(false);
			listView.setFooterDividersEnabled(false);

			// findView calls addFooter once per list, so a second call would add another footer.
			addFooter();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (searchBar != null) {
			// Hides the search bar's keyboard when the activity pauses.
			searchBar.hideSoftKeyboard();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	protected void setListener() {
		super.setListener();
		if (refreshListView != null) {
			refreshListView.setOnRefreshListener(this);
		}
		if (listView != null) {
			listView.setOnItemClickListener(this);
			// Image loading pauses both while the list is dragged and while it flings.
			listView.setOnScrollListener(new PauseOnScrollListener(YoYoApplication.getInstance().imageLoader, true, true));
		}
	}

}
