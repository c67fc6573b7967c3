/*
 * Holds the state and list behaviour shared by search screens. It is bound to a SearchBarActivity
 * through the activity field and keeps the adapter shown in that activity's refreshable list. It
 * switches the no-result text, title background, header row and loading dialog according to
 * whether that adapter has rows. Most UI methods do nothing while activity is null, and reset()
 * clears activity. setAdapter registers an AdapterObserver, which calls back into isEmpty and
 * resetEmptyView whenever the adapter's data change.
 */
package net.quameto.guluguluapp.module.common;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.Mode;
import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.OnRefreshListener2;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;

public abstract class SearchListController {
	public String searchKey;
	public String hint;
	public Mode mode = Mode.BOTH;
	public int typeClassNumber = -1;
	public OnRefreshListener2<ListView> refreshListener;
	protected SearchBarActivity activity;
	BaseAdapter adapter;
	private DataSetObserver dataSetObserver;

	/**
	 * Treats a missing adapter as empty, so callers need no separate null check.
	 */
	final boolean isEmpty() {
		return adapter == null || adapter.getCount() == 0;
	}

	final void resetEmptyView() {
		if (activity != null) {
			String text = activity.keyword;
			// This local isEmpty tests the keyword, not the adapter. With a blank keyword the
			// no-result text stays hidden whatever the list holds.
			boolean isEmpty = TextUtils.isEmpty(text);
			if (isEmpty)
				activity.noResultView.setVisibility(View.GONE);
			else {
				// The keyword is non-empty on this branch, so the text shows exactly when the
				// adapter has no rows. For example, keyword "a" with 0 rows gives VISIBLE, and
				// with 3 rows gives GONE.
				activity.noResultView.setVisibility(isEmpty() && !isEmpty ? View.VISIBLE
						: View.GONE);
				activity.setBackgroundState(isEmpty());
				activity.noResultView.setText(activity.buildEmptyMessage());
			}
		}
	}

	/**
	 * Stores and shows the adapter without touching the observer. Passing null, as onTextChanged
	 * does, clears the list and makes isEmpty() true.
	 */
	private void setAdapterWithNoObserver(BaseAdapter adapter,
			boolean shouldReset) {
		this.adapter = adapter;
		if (shouldReset)
			resetEmptyView();
		if (activity != null) {
			getRefreshableView().setAdapter(adapter);
			activity.setTitleBackground(isEmpty());
		}
	}

	public void finish() {

	}

	/**
	 * The base returns null, so AdapterObserver only picks up an adapter lazily when a subclass
	 * overrides this.
	 */
	public BaseAdapter getAdapter() {
		return null;
	}

	public ListView getRefreshableView() {
		return activity == null ? null : activity.refreshListView.getRefreshableView();
	}

	public CharSequence getText() {
		return activity == null ? null : activity.pageSearchBar.getSearchValueEdit();
	}

	public int getType() {
		return 0;
	}

	/**
	 * Starts a refresh through setRefreshing rather than reporting any state.
	 */
	public void isRefreshing() {
		setRefreshing();
	}

	public void onClearClick(View v) {
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/**
	 * Ends a refresh. It hides the loading dialog that setRefreshing may have shown, updates the
	 * empty view, stops the pull indicator and hides the hot-word list.
	 */
	public void onRefreshComplete() {
		if (activity != null) {
			LoadingDialog.hideLoading();
			resetEmptyView();
			activity.refreshListView.onRefreshComplete();
			activity.pageSearchBar.setSearchHotWordListViewVisible(false);
		}
	}

	public void onSearch(View v, String s) {
	}

	public void onTextChanged() {
		setAdapterWithNoObserver(null, false);
	}

	/**
	 * Detaches the controller. The observer is unregistered only if one was registered. The
	 * dataSetObserver field is kept, so a later setAdapter will not register another.
	 */
	protected void reset() {
		activity = null;
		if (adapter != null && dataSetObserver != null)
			adapter.unregisterDataSetObserver(dataSetObserver);
	}

	/**
	 * The observer is created and registered at most once, on the first non-null adapter. Adapters
	 * set after that are shown but not observed.
	 */
	public void setAdapter(BaseAdapter adapter) {
		setAdapterWithNoObserver(adapter, true);
		if (dataSetObserver == null && adapter != null) {
			dataSetObserver = new AdapterObserver(this);
			adapter.registerDataSetObserver(dataSetObserver);
		}
	}

	public void setContext(Context context) {
	}

	public void setHeaderViewVisible(int header_txt_visible) {
		if (activity != null && activity.headerText != null) {
			activity.headerText.setVisibility(View.VISIBLE);
		}
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public void setInputType(int typeClassNumber) {
		this.typeClassNumber = typeClassNumber;
	}

	/**
	 * Adds the header row on first use and turns header dividers on only when count > 0. It then
	 * writes the keyword and count into the header text and shows it.
	 */
	public void setListViewHeadView(int count) {
		if (activity != null) {
			if (activity.headerRow == null) {
				activity.addHeaderRow();
			}
			if (count > 0)
				getRefreshableView().setHeaderDividersEnabled(true);
			else
				getRefreshableView().setHeaderDividersEnabled(false);

			activity.headerText.setText("总共搜到\"" + activity.keyword + "\"" + count + "个咕噜");
			setHeaderViewVisible(View.VISIBLE);
		}
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(
			OnRefreshListener2<ListView> refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * Shows the loading dialog only when nothing is on screen yet. With existing rows, only the
	 * pull-refresh indicator runs.
	 */
	public void setRefreshing() {
		if (activity != null) {
			if (isEmpty())
				LoadingDialog.showLoading(activity);
			activity.refreshListView.setRefreshing();
		}
	}

	public void setText(String text) {
		searchKey = text;
	}
}
