/*
 * Shows a search overlay for a SearchListController, which performs the actual search and fills
 * the list. startSearch stores the controller in a static map keyed by the caller's class name and
 * passes that key as an extra. getIntentData looks the controller up, and bindData applies its
 * mode, hint, input type, hot-word setting and initial keyword. finish removes the controller from
 * the map and resets it. Search-bar actions, text changes and item taps go to listener objects
 * built with this activity, and these call back through performSearch, setBackgroundState and the
 * package-level fields.
 */
package net.quameto.guluguluapp.module.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;
import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.Mode;

import java.util.HashMap;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.TitlebarRefreshListViewBaseActivity;
import net.quameto.guluguluapp.ui.searchbar.SearchBar;
import net.quameto.guluguluapp.util.DeviceUtil;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ViewUtil;

/**
 * 搜索SearchBar页面
 */
public class SearchBarActivity extends TitlebarRefreshListViewBaseActivity implements
		SearchBar.OnSearchHotWordViewListener {
	LinearLayout headerRow;
	TextView noResultView, headerText;

	private String contextName;
	SearchListController searchConfig;

	String keyword;

	/**
	 * The map holds one entry per caller class, and a second startSearch from the same class
	 * replaces the earlier controller until finish removes it.
	 */
	private static HashMap<String, SearchListController> callbackMap = new HashMap<String, SearchListController>();

	public static void startSearch(Context context, String eventCode, SearchListController callback) {
		// The key is the caller's fully qualified class name, so two instances of one Activity
		// class share a key.
		String contextName = context.getClass().getName();

		callbackMap.put(contextName, callback);

		Activity activity = (Activity) context;
		Intent i = new Intent(context, SearchBarActivity.class);
		// The eventCode extra is left out when null, and getIntentData then skips setEventCode.
		if (eventCode != null)
			i.putExtra("eventCode", eventCode);
		i.putExtra("contextName", contextName);

		activity.startActivity(i);
		activity.overridePendingTransition(0, 0);
	}

	SearchBar pageSearchBar;
	private View backgroundView, dismissView;

	private boolean canCancel = true;

	String cancelLabel = "取消";

	void performSearch(View v) {

		if (searchConfig != null) {
			// The bar's current text is passed untrimmed, and nothing happens when no controller
			// was found.
			String inputString = pageSearchBar.getEditView().getText().toString();

			searchConfig.onSearch(v, inputString);
		}
	}

	/**
	 * Passing true gives a translucent background, hides the list and lets a background tap
	 * dismiss the page. Passing false shows the opaque app background and the list and blocks that
	 * dismissal.
	 */
	void setBackgroundState(boolean isCanCancel) {

		canCancel = isCanCancel;

		backgroundView.setBackgroundResource(isCanCancel ? R.color.transparent_path : R.color.appbg);
		refreshListView.setVisibility(isCanCancel ? View.GONE : View.VISIBLE);

	}

	/**
	 * A keyword of "cat" gives 暂无与“cat”相关结果, while a null or empty keyword gives the generic
	 * message.
	 */
	final String buildEmptyMessage() {
		if (TextUtils.isEmpty(keyword))
			return "无相关内容";
		else
			return String.format("暂无与“%s”相关结果", keyword);

	}

	final void addHeaderRow() {
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);

		headerRow = new LinearLayout(getContext());
		// The header row is 40 dp high with 15 dp left padding, and it is added as a list header,
		// so it scrolls with the results.
		headerRow.setPadding(ScreenUtils.dpToPx(15.0F), 0, 0, 0);
		headerRow.setBackgroundResource(R.color.appbg);
		headerRow.setClickable(true);
		headerRow.setFocusable(true);

		headerRow.setLayoutParams(lp);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				ScreenUtils.dpToPx(40.0F));

		headerText = new TextView(getContext());
		headerText.setGravity(Gravity.CENTER_VERTICAL);
		headerText.setTextAppearance(getContext(), R.style.a28a);
		headerText.setLayoutParams(layoutParams);

		headerRow.addView(headerText);

		refreshListView.getRefreshableView().addHeaderView(headerRow);
	}

	@Override
	public void setFooterHeight(int height) {
		super.setFooterHeight(height);

		// A footer height of 0 turns pull refreshing off in both directions, and any other height
		// enables both.
		if (height == 0) {
			refreshListView.setMode(Mode.DISABLED);
		} else {
			refreshListView.setMode(Mode.BOTH);
		}
	}

	
	public void setTitleBackground(boolean isFirstItem){
		// footerView is created by addFooter, and nothing changes while it is absent.
		if(footerView!=null){
			if(isFirstItem){
				footerView.setBackgroundResource(DeviceUtil.getTransparentColor());
			}else{
				footerView.setBackgroundResource(R.color.transparent);
			}
		}
	}
	
	@Override
	protected void bindData() {
		super.bindData();

		if (searchConfig != null) {
			searchConfig.activity = this;

			// This replaces the mode that setFooterHeight chose during findView.
			refreshListView.setMode(searchConfig.mode);

			if (!TextUtils.isEmpty(searchConfig.hint))
				pageSearchBar.setHint(searchConfig.hint);

			// A value of -1 keeps the input type from the layout.
			if (searchConfig.typeClassNumber != -1)
				pageSearchBar.getEditView().setInputType(searchConfig.typeClassNumber);

			// Hot search words are offered only when the controller's type is 2.
			pageSearchBar.setAvailableHotSearchWord((searchConfig.getType() == 2));
			pageSearchBar.getEditView().setText(searchConfig.searchKey);

			searchConfig.setAdapter(searchConfig.getAdapter());
			searchConfig.setContext(this);
		} else {
			refreshListView.setMode(Mode.BOTH);
		}

		getListView().setHeaderDividersEnabled(false);

		pageSearchBar.showSoftWindow();
		// Every bind ends in the cancelable, list-hidden state until a controller calls
		// setBackgroundState(false).
		setBackgroundState(true);
	}

	@Override
	protected void findView() {
		super.findView();

		pageSearchBar = (SearchBar) findViewById(R.id.searchbar);
		noResultView = (TextView) findViewById(R.id.empty_view);

		backgroundView = findViewById(R.id.bg);
		dismissView = findViewById(R.id.view);

		addFooter();
		setFooterHeight((int) getDimension(R.dimen.a_32));
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);

		pageSearchBar.hideSoftKeyboard();

		if (searchConfig != null) {
			// searchConfig is nulled after cleanup, so a second finish call skips the controller
			// steps.
			callbackMap.remove(contextName);
			searchConfig.finish();
			searchConfig.reset();
			searchConfig = null;
		}

	}

	@Override
	protected void getIntentData(Intent intent) {
		contextName = intent.getStringExtra("contextName");
		String eventCode = intent.getStringExtra("eventCode");
		if (eventCode != null)
			setEventCode(eventCode);

		// A null contextName or a key missing from the map leaves searchConfig null, and the page
		// then runs without a controller.
		if (contextName != null)

			searchConfig = callbackMap.get(contextName);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.view:
			finish();
			break;
		case R.id.bg:
			// A background tap dismisses the page only in the cancelable state, while the separate
			// dismiss view always finishes it.
			if (canCancel) {
				finish();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setBackgroundDrawableResource(R.color.transparent);
		setContentView(R.layout.activity_searchbar_yoyo);
	}

	@Override
	public void onDestroy() {
		ViewUtil.hideKeyboard(pageSearchBar.getEditView());
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (pageSearchBar != null)
			pageSearchBar.hideSoftKeyboard();
	}

	@Override
	public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
		super.onPullDownToRefresh(refreshView);

		// Both pull directions reset the search bar after the base refresh handling.
		pageSearchBar.initSearchBar();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		super.onPullUpToRefresh(refreshView);

		pageSearchBar.initSearchBar();
	}

	@Override
	public void onSearchHotWordViewChange(BaseAdapter adapter, boolean flag) {

		// When the controller already has results, a hide request (flag false) changes nothing,
		// and a show request hides the hot-word list again.
		if(searchConfig != null && searchConfig.adapter != null && searchConfig.adapter.getCount() > 0){
    		if(!flag){
    			return;
    		}else{
    			pageSearchBar.setSearchHotWordListViewVisible(false);
    		}
    	}
		
		// With flag true the background turns opaque and the no-result text is cleared.
		backgroundView.setBackgroundResource(flag ? R.color.appbg : R.color.transparent_path);

		if (flag) {
			// Inside this branch flag is true, so this always resolves to GONE.
			noResultView.setVisibility(!flag ? View.VISIBLE : View.GONE);
			noResultView.setText("");
		}
	}

	@Override
	protected void setListener() {
		super.setListener();
		
		pageSearchBar.setDeleteListener(new ClearSearchClickListener(this));
		pageSearchBar.setSearchButtonListener(new SearchButtonClickListener(this));
		pageSearchBar.setOnSoftKeySearchListener(new SearchEditorActionListener(this));
		refreshListView.setOnItemClickListener(new AdapterItemClickListener(this));
		pageSearchBar.setOnItemClickListener(new SearchItemClickListener(this));
		pageSearchBar.setOnTextChanged(new SearchTextChangedListener(this));
		refreshListView.setOnRefreshListener(new PullRefreshListener(this));
		backgroundView.setOnClickListener(this);
		dismissView.setOnClickListener(this);
		
		pageSearchBar.setOnSearchHotWordViewListener(this);
	}
}
