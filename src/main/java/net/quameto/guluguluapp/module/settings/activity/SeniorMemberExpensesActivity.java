/*
 * Shows the senior member upgrade options and marks the third row with a "new" badge or the chosen
 * discount, depending on whether the stored time matches the server time. Each onResume reads
 * "time" from the user prefs into savedTime and posts it as createTime through requestExpenses,
 * with the reply going to SeniorMemberExpensesHandler. updateDiscountViews rebuilds the rows from
 * a string array, hides the loading dialog and sets the badges. Both the title bar button and the
 * back key go through handleBack.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.settings.entity.SeniorMemberExpensesItem;
import net.quameto.guluguluapp.ui.ListViewWithoutScroll;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.util.AppPrefs;
import net.quameto.guluguluapp.util.ScreenUtils;

public class SeniorMemberExpensesActivity extends BaseActivity implements
View.OnClickListener{
	/**
	 * Loaded from the prefs key "time" in onResume; 0 means nothing was stored.
	 */
	long savedTime = 0L;
	String discountTextFirst;
	String discountTextSecond;
	private Titlebar titlebar;
	/**
	 * Makes the loading dialog appear only on the first resume, while the request is still sent
	 * every time.
	 */
	private boolean initialized = false;
	private String entryKey;
	int discountType;
	View scrollView;
	/**
	 * Compared with savedTime to choose between the "new" badge and the chosen discount text.
	 */
	long serverTime = 0L;
	private ListViewWithoutScroll expensesList;
	private ResponeHandler<SeniorMemberExpensesItem> expensesResponseHandler = new SeniorMemberExpensesHandler(this);

	public void requestExpenses(long createTime) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("createTime", createTime+"");
		YoYoClient.startRequestHadId(ApiConfig.initPackage(), map, expensesResponseHandler);
	}

	/**
	 * Rows 0, 1 and 2 are indexed directly, so the string array must yield at least three rows.
	 * Each call installs a fresh adapter.
	 */
	final void updateDiscountViews() {
		SimpleAdapter listItemAdapter = new SimpleAdapter(getContext(),buildDiscountItems() , R.layout.item_textview_senior_yoyo,
				new String[] { "type"},
				new int[] { R.id.expenses_type });
		expensesList.setShortFooterDividersEnabled(true);
		expensesList.setDividerLineMarinLeft(ScreenUtils.dpToPx(0.0F));
		expensesList.setAdapter(listItemAdapter);
		LoadingDialog.hideLoading();
		// With nothing stored, the badge shows only for a nonzero discountType, then savedTime
		// takes serverTime in memory; for example 0 and 500 with type 1 shows the badge and leaves
		// savedTime at 500, and onResume reloads it from prefs next time.
		if (savedTime == 0L) {
			//未选择过就显示new
			if (discountType != 0) {
				expensesList.getItemView(2).findViewById(R.id.setting_new).setVisibility(View.VISIBLE);
			}else{
				expensesList.getItemView(2).findViewById(R.id.setting_new).setVisibility(View.GONE);
			}
			expensesList.getItemView(2).findViewById(R.id.discount_setting).setVisibility(View.GONE);
			savedTime = serverTime;
		} else if (savedTime == serverTime && discountType != 0) {
			//已选择就显示选择的内容，并隐藏new
			expensesList.getItemView(2).findViewById(R.id.discount_setting).setVisibility(View.VISIBLE);
			
			// Type 2 shows the time-limited-free text and type 1 the yuan-upgrade text; any other
			// nonzero type keeps the label's existing text.
			if(discountType == 2){
				((TextView) expensesList.getItemView(2).findViewById(R.id.discount_setting)).setText(getString(R.string.timelimited_free));
			}else if(discountType == 1){
				((TextView) expensesList.getItemView(2).findViewById(R.id.discount_setting)).setText(getString(R.string.yuan_upgrade));
			}
			
			expensesList.getItemView(2).findViewById(R.id.setting_new).setVisibility(View.GONE);
		} else if (savedTime != serverTime && discountType != 0 ) {
			//已选择但有更新就显示new，并且隐藏具体内容
			expensesList.getItemView(2).findViewById(R.id.setting_new).setVisibility(View.VISIBLE);
			expensesList.getItemView(2).findViewById(R.id.discount_setting).setVisibility(View.GONE);
		}else{
			// Reached when discountType is 0 with a stored time, so both the badge and the label
			// are hidden.
			expensesList.getItemView(2).findViewById(R.id.setting_new).setVisibility(View.GONE);
			expensesList.getItemView(2).findViewById(R.id.discount_setting).setVisibility(View.GONE);
		}
		// The literal text "null" hides row 0's discount label instead of showing it; row 1 below
		// follows the same rule.
		if(!discountTextFirst.equals("null")){
			((TextView) expensesList.getItemView(0).findViewById(R.id.discount_setting)).setText(discountTextFirst);
		}else{
			((TextView) expensesList.getItemView(0).findViewById(R.id.discount_setting)).setVisibility(View.GONE);
		}
		
		if(!discountTextSecond.equals("null")){
			((TextView) expensesList.getItemView(1).findViewById(R.id.discount_setting)).setText(discountTextSecond);
		}else{
			((TextView) expensesList.getItemView(1).findViewById(R.id.discount_setting)).setVisibility(View.GONE);
		}
		
	}

	/**
	 * Makes one map per array entry under the key "type", the same key the SimpleAdapter binds to
	 * expenses_type.
	 */
	private List<? extends Map<String, ?>> buildDiscountItems() {
		Map<String, Object> discountType;
		List<Map<String, Object>> discountTypeItems;
		discountTypeItems = new ArrayList<Map<String, Object>>();
		String[] discountTypeArray = getContext().getResources()
				.getStringArray(R.array.senior_member_discount);
		
		for (int i = 0; i < discountTypeArray.length; i++) {
			discountType = new HashMap<String, Object>();
			discountType.put("type", discountTypeArray[i]);
			discountTypeItems.add(discountType);
		}
		return discountTypeItems;
	}

	/**
	 * Finishes only when no "key" extra arrived; any non-null key brings MemberIntroduceActivity
	 * forward with CLEAR_TOP, which removes activities stacked above it.
	 */
	private void handleBack(){
		if(entryKey == null && !"value".equals(entryKey)) {
			finish();
		} else {
			Intent intent = new Intent(this,MemberIntroduceActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	@Override
	protected void bindData() {
		titlebar.setTitle(R.string.upgrade_honour_member);
	}

	@Override
	protected void findView() {
		titlebar = (Titlebar) findViewById(R.id.titlebar_seniormember);
		expensesList = (ListViewWithoutScroll) findViewById(R.id.senior_member_item);
		scrollView =  findViewById(R.id.senior_member_scrollview);
	}
	
	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		Bundle b = intent.getExtras();
		if (null != b) {
			entryKey = b.getString("key");
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// A click on the view with id 14 runs the back handling.
		case 14:
			handleBack();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_seniormember_yoyo);
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// handleBack runs first, and the superclass result is returned either way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Long.valueOf parses the stored text; a missing entry resets savedTime to 0.
		String savedTimeText = AppPrefs.getUserString("time");
		if (savedTimeText != null) {
			savedTime = Long.valueOf(savedTimeText);
		}else{
			savedTime = 0L;
		}
		
		if (!initialized) {
			LoadingDialog.showLoading(this);
			initialized = true;
		}
		// Sends the stored time on every resume, so returning to the screen refreshes the rows.
		requestExpenses(savedTime);
	}
	
	@Override
	protected void setListener() {
		titlebar.setLeftButtonClickListener(this);
		expensesList.setOnItemClickListener(new SeniorMemberExpensesItemClickListener(this));
	}
}
