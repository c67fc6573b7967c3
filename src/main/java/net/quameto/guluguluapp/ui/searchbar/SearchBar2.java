/*
 * A search bar view that opens a search activity and relays that activity's events back to
 * listeners set on the bar. Tapping the bar slides its search label. When that slide ends,
 * SearchBarActivity.startSearch receives the event code and the refreshListView controller.
 * Through that controller the activity reads this bar's adapter and type, and passes item clicks,
 * text changes, clear clicks, context creation and searches to the bar's listeners; each call is
 * skipped while its listener is unset. A search stores the keyword and runs softKeySearch, which
 * checks the key before the search click listener runs. Finishing restores the label.
 */
package net.quameto.guluguluapp.ui.searchbar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.OnRefreshListener2;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.common.SearchBarActivity;
import net.quameto.guluguluapp.module.common.SearchListController;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ToastUtil;

public class SearchBar2 extends SearchBaseView {

	public static final int TREND_TYPE = 2;
	String searchKey;
	private String eventCode;
	private View.OnClickListener searchClickListener;
	View.OnClickListener clearButtonListener;
	PopupWindow.OnDismissListener onDismissListener;
	OnTextChanged onTextChanged;
	BaseAdapter adapter;
	AdapterView.OnItemClickListener itemClickListener;
	OnSearchActivityContextListener searchActivityContextListener;
	/**
	 * Returned by the controller's getType; it starts at DEFAULT_TYPE (1) and changes only through
	 * setType.
	 */
	int type = DEFAULT_TYPE;
	public static final int DEFAULT_TYPE = 1;

	public static final int TITLEBAR_ID = 9;
	public static final int SearchBaseView_ID = 10;

	/**
	 * The controller is passed to SearchBarActivity.startSearch. Its overrides read the bar's
	 * fields at call time, so a listener or adapter set later still takes effect.
	 */
	public SearchListController refreshListView = new SearchListController() {

		@Override
		public void finish()
		{
			// Ends a search session: the dismiss listener runs first, then setEditVisible(false)
			// shows the search label again so the bar can be tapped anew.
			if(searchBar.onDismissListener != null)
			{
				searchBar.onDismissListener.onDismiss();
			}
			searchBar.setEditVisible(false);
			// Inside this anonymous class, setAdapter resolves to the controller's own method and
			// not to SearchBar2.setAdapter, so the bar's adapter field keeps its value.
			setAdapter(null);
		}

		@Override
		public BaseAdapter getAdapter()
		{
			return searchBar.adapter;
		}

		@Override
		public int getType()
		{
			return searchBar.type;
		}

		@Override
		public void onClearClick(View view)
		{
			if(searchBar.clearButtonListener != null)
			{
				searchBar.clearButtonListener.onClick(view);
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// An item click before setOnItemClickListener has been called is ignored.
			if(searchBar.itemClickListener != null)
			{
				searchBar.itemClickListener.onItemClick(parent, view, position, id);
			}
		}

		@Override
		public void onSearch(View view, String keyWord)
		{
			// The keyword is stored first because softKeySearch reads it back through getText
			// instead of taking it as a parameter.
			searchBar.searchKey = keyWord;
			searchBar.softKeySearch(view);
		}

		@Override
		public void onTextChanged()
		{
			super.onTextChanged();
			if(searchBar.onTextChanged != null)
			{
				searchBar.onTextChanged.onTextChanged();
			}
		}

		@Override
		public void setContext(Context context)
		{
			if(searchBar.searchActivityContextListener != null)
			{
				searchBar.searchActivityContextListener.onCreate(context);
			}
		}

		// Set once when the controller is created; each override above reaches the bar's fields
		// through it.
		final SearchBar2 searchBar = SearchBar2.this;
	};

	/**
	 * Checks the stored key before calling the search click listener. Example: "" shows the input
	 * toast; "   " runs st up to len 3 and shows the all-space toast; " a" stops at st 1 and
	 * searches. The listener reads the key untrimmed through getText.
	 */
	final void softKeySearch(View view) {
		searchKey = getText().toString();
		if (searchKey.length() < 1) {
			ToastUtil.showToast(R.string.input_search_key_toast);
		} else if (searchKey.contains(" ")) {
			int len = searchKey.length();
			int st = 0;
			while (st < len && searchKey.charAt(st) == ' ') {
				st++;
			}
			if (st == len) {
				ToastUtil.showToast(R.string.search_key_cannot_all_space);
				return;
			}
			if (searchClickListener != null) {
				searchClickListener.onClick(view);
			}
		} else {
			if (searchClickListener != null) {
				searchClickListener.onClick(view);
			}
		}
	}

	public SearchBar2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SearchBar2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SearchBar2(Context context) {
		super(context);
		init();

	}

	/**
	 * getContext must be an Activity, or the cast throws. This soft input mode keeps the window
	 * from resizing when the keyboard opens. initLayout returns the edit layout, which becomes the
	 * parent of the search label.
	 */
	private void init() {
		((Activity) getContext()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		setClickable(true);
		initMoveView(initLayout());
	}

	public SearchListController getEditView() {
		return refreshListView;
	}

	public PopupWindow.OnDismissListener getOnDismissListener() {
		return onDismissListener;
	}

	/**
	 * Returns the last keyword stored by the controller's onSearch, or "" before any search, so
	 * callers never get null.
	 */
	public CharSequence getText() {

		String searchWord = null;
		if (searchKey != null) {
			searchWord = searchKey;
		}
		return null == searchWord ? "" : searchWord;
	}

	public void handleEmptyView() {

	}

	public void handleEmptyView(String text) {
		handleEmptyView(text, R.style.a36_99, (int) getResources().getDimension(R.dimen.a_150));

	}

	public void handleEmptyView(String text, int textStyle, int topMargin) {
		updateFooterViewHeight();
	}
	public void updateFooterViewHeight(){
		
	}
	public void updateFooterView(int footerHeight) {
	}

	@Override
	protected void handleDispatchKeyEvent() {
		hideSoftKeyboard();
	}

	public void hideSoftWindow() {

	}

	public void hideSoftKeyboard() {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		super.onAnimationStart(animation);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		super.onAnimationEnd(animation);
		// Only the show animation opens the search activity. By this point the base class has
		// already hidden the label.
		if (showAnima == animation) {
			SearchBarActivity.startSearch(getContext(), eventCode, refreshListView);
		}
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		// Updates both the bar's field, which the controller's getAdapter reads, and the
		// controller's own adapter.
		refreshListView.setAdapter(adapter);
	}

	/**
	 * Does nothing until the empty view exists, and it sets visibility only when the value
	 * changes.
	 */
	public void setEmptyViewVisible(int visible) {
		if (emptyView != null) {
			if (emptyView.getVisibility() != visible) {
				emptyView.setVisibility(visible);
			}
			if (visible == View.VISIBLE) {
				updateCommonEmptyView(0);

			} else {
				updateCommonEmptyView(ScreenUtils.dpToPx(20.0f));

			}
		}
	}

	public void setEmptyTextView1Visible(int visible) {
		refreshListView.setHeaderViewVisible(visible);

	}

	public void setEventCode(String eventCode) {
		this.eventCode = eventCode;
	}

	public void setHint(int hintRes) {
		setHint(getResources().getString(hintRes));
	}

	public void setHint(String hint) {
		refreshListView.setHint(hint);

	}

	public void setListViewHeadView(int mod) {
		refreshListView.setListViewHeadView(mod);
	}
	public void setOnClearButtonListener(View.OnClickListener clickListener) {
		this.clearButtonListener = clickListener;
	}
	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		onDismissListener = listener;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.itemClickListener = onItemClickListener;

	}

	public void setOnRefreshListener(OnRefreshListener2<ListView> onRefreshListener) {
		refreshListView.setOnRefreshListener(onRefreshListener);
	}

	public void setOnSearchActivityContextListener(OnSearchActivityContextListener listener) {
		this.searchActivityContextListener = listener;
	}

	public void setOnSearchClickListener(View.OnClickListener clickListener) {
		searchClickListener = clickListener;
	}

	/**
	 * Hands each accepted search (see softKeySearch) to the listener with its keyword.
	 */
	public void setOnSearchClickListener(final OnSearchClickListener listener) {
		// A null listener clears the search click listener. Otherwise onSearchClicked runs first,
		// then onSearch receives the key that getText returns at click time.
		setOnSearchClickListener(listener == null ? null : new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onSearchClicked();
				listener.onSearch(getText().toString());
			}
		});
	}

	public void setOnTextChanged(OnTextChanged onTextChanged) {
		this.onTextChanged = onTextChanged;

	}

	@Override
	public void setSearchType(boolean isSearch) {
		isSeaching = isSearch;
	}

	public void setType(View view, int type) {
		this.type = type;
	}

	public void updateCommonEmptyView(int height) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) commentEmptyView.getLayoutParams();
		params.height = 0;
	}

	/**
	 * 输入的值发生改变时调用
	 * 
	 */
	public interface OnTextChanged {
		public void onTextChanged();
	}

	public interface OnSearchbarItemClickListener {

		public void OnSearchbarItemClick(AdapterView<?> searchbar, int position, boolean result2SearchBar,
				String item);
	}

	/**
	 * 
	 * 创建搜索Activity时调用
	 * 
	 */
	public interface OnSearchActivityContextListener {
		public void onCreate(Context context);
	}
}
