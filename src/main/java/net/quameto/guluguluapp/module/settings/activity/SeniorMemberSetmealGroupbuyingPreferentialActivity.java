/*
 * Shows either the set-meal or the group-buying preferential list, chosen by the "name" extra.
 * getIntentData records that type, the group-buying id and an event code. findView starts the
 * matching request before looking up views, and bindData sets the title for the same type. Replies
 * go to SetmealPreferentialHandler or SetmealGroupbuyingHandler, and fillAdapter binds a list of
 * maps to the rows.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.settings.entity.GroupbuyingPreferentialItem;
import net.quameto.guluguluapp.module.settings.entity.SetmealPreferentialItem;
import net.quameto.guluguluapp.ui.ListViewWithoutScroll;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.ScreenUtils;

public class SeniorMemberSetmealGroupbuyingPreferentialActivity extends BaseActivity implements View.OnClickListener{
	ListViewWithoutScroll listView;
	private Titlebar titlebar;
	View criterionScrollView;
	/**
	 * Expected to be "setmeal" or "groupbuying"; any other value gets no title, no request and no
	 * row changes.
	 */
	String packageType;
	TextView hintTextView;
	String memberGroupBuyingId;
	List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
	
	 /**
	  * Sends no parameters. The loading dialog is shown before the type check, so an unknown type
	  * leaves it up with no request sent.
	  */
	 public void requestPreferentialData() {
		 LoadingDialog.showLoading(getContext());
		 	if(packageType.equals("setmeal")){
		 		YoYoClient.startRequestHadId(ApiConfig.initPackageDiscount(),null, setmealResponseHandler);
		 	}else if(packageType.equals("groupbuying")){
		 		YoYoClient.startRequestHadId(ApiConfig.initGroupPackage(),null, groupbuyingResponseHandler);
		 	}
	 }

	 /**
	  * Field initializers run at construction, so both handlers exist before findView calls
	  * requestPreferentialData.
	  */
	 private ResponeHandler<SetmealPreferentialItem> setmealResponseHandler = new SetmealPreferentialHandler(this);

	 private ResponeHandler<GroupbuyingPreferentialItem> groupbuyingResponseHandler = new SetmealGroupbuyingHandler(this);

	@Override
	protected void bindData() {
		if(packageType.equals("setmeal")){
			titlebar.setTitle(R.string.set_meal);
		}else if(packageType.equals("groupbuying")){
			titlebar.setTitle(R.string.group_purchase);
		}
	}

	@Override
	protected void findView() {
		// The request goes out before the views are found, so packageType must already be set.
		requestPreferentialData();
		listView = (ListViewWithoutScroll) findViewById(R.id.setmeal_groupbuying_preferential);
		titlebar = (Titlebar) findViewById(R.id.titlebar_setmeal_groupbuying);
		criterionScrollView = findViewById(R.id.criterion_tariff_scrollview);
		hintTextView = (TextView) findViewById(R.id.data_show_hint);
	}


	ArrayList<String> titleList = new ArrayList<String>();
	ArrayList<String> subtitleList = new ArrayList<String>();
	ArrayList<String> discountList = new ArrayList<String>();
	ArrayList<String> idList = new ArrayList<String>();
	
	/**
	 * Uses the parameter, not the dataList field. The keys tv1, discount, tv2 and id map in order
	 * to the four row views.
	 */
	final void fillAdapter(List<Map<String, Object>> dataList) {
		
		SimpleAdapter listItemAdapter = new SimpleAdapter(getContext(),
				dataList, R.layout.item_setmeal_groupbuying_yoyo, new String[] { "tv1",
						"discount", "tv2", "id" }, new int[] { R.id.setmeal_groupbuying_text1,
						R.id.discount_setmeal_groupbuying, R.id.setmeal_groupbuying_text2, R.id.id });
		listView.setDividerLineMarinLeft(ScreenUtils.dpToPx(1.0F));
		listView.setFooterDividersEnabled(true);
		listView.setAdapter(listItemAdapter);
		
		// Only the first row is adjusted: set meals hide its discount, and group buying also hides
		// its icon and grays its second text.
		if (packageType.equals("setmeal")) {
			listView.getItemView(0).findViewById(R.id.discount_setmeal_groupbuying).setVisibility(View.GONE);
		}
		if (packageType.equals("groupbuying")) {
			listView.getItemView(0).findViewById(R.id.discount_setmeal_groupbuying).setVisibility(View.GONE);
			listView.getItemView(0).findViewById(R.id.setmeal_groupbuying_icon).setVisibility(View.GONE);
			((TextView)listView.getItemView(0).findViewById(R.id.setmeal_groupbuying_text2)).setTextColor(getColor(R.color.gray_black));
		}
		
		
	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		Bundle bundle = intent.getExtras();
		if(bundle != null) {
			packageType = bundle.getString("name");
			// Stores the group-buying id extra when present.
			if(bundle.getString("memberGroupBuying") != null || !"".equals(bundle.getString("memberGroupBuying"))){
				memberGroupBuyingId = bundle.getString("memberGroupBuying");
			}
			// The event code follows the same two package types.
			if (packageType.equals("setmeal")) {
				setEventCode(EventCodes.yysdHyzxA041);
			} else if (packageType.equals("groupbuying")) {
				setEventCode(EventCodes.yysdHyzxA042);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// A click on the view with id 14 closes the screen.
		case 14:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_senior_setmeal_groupbuying_preferential_yoyo);
		
	}
	
	@Override
	protected void setListener() {
		titlebar.setLeftButtonClickListener(this);
		listView.setOnItemClickListener(new SeniorMemberSetmealItemClickListener(this));
	}
}
