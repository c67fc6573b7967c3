/*
 * Lists the pretty fan numbers a circle offers, 20 per request, and passes the chosen one to
 * FansLianghaoSettleAccounts. getIntentData reads the circle id, the free-pretty-number flag and
 * the serialized circle item. bindData builds the adapter over fansList and sends the first
 * request. Pull-down, pull-up and the search bar all go through loadFansList, whose replies go to
 * SelectFansLianghaoHandler. Tapping a row runs goToSettleAccounts, which may refuse the item and
 * otherwise bundles its id, number and prices; the title bar's right button opens a sort menu
 * built for the current fansType.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.circle.CircleListViewBaseActivity;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.settings.adapter.FansLianghaoAdapter;
import net.quameto.guluguluapp.module.settings.entity.SelectFansLianghaoItem;
import net.quameto.guluguluapp.module.settings.entity.SeniorMemberFansNoModel;
import net.quameto.guluguluapp.ui.BottomDialog;
import net.quameto.guluguluapp.ui.searchbar.SearchBar2;
import net.quameto.guluguluapp.util.ActivityLauncher;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ToastUtil;

public class SelectFansLianghaoActivity extends CircleListViewBaseActivity{
	
	/**
	 * Sent as "circleId" in every list request and passed on at checkout; it stays empty until
	 * getIntentData finds extras.
	 */
	private String circleId = "";
	private String circleName = "";
	
	/**
	 * page is used for plain list loads; searchPage replaces it whenever loadFansList gets a
	 * non-empty keyword.
	 */
	int page = 1;
	int searchPage = 1;
	/**
	 * Sent as the request's "type" and also picks which sort menu appears; findView sets it to 3.
	 */
	int fansType = 0;
	int pendingCount = 0;
	/**
	 * Only memberType 4 may buy items whose pretty-number type is 3; the field starts at 0 here.
	 */
	int memberType = 0;
	int pendingTotal = 0;
	int pendingOffset = 0;
	
	//开通免靓号标记：0-没有开通，1-开通
	private int usePrettyNo = 0;
	/**
	 * -1 means no free pretty number to pass on; getIntentData overwrites it only when
	 * isUsePrettyNo is 1.
	 */
	private int userFansNo = -1;
	
	BottomDialog sortMenu;
	TextView fansTextView;
	FansLianghaoAdapter searchAdapter;
	String pendingKeyword = null;
	SearchBar2 lianghaoSearchBar;
	UserItem currentUser = XmppUtils.getCurrentUser();
	List<SelectFansLianghaoItem.FansContentLianghao> fansList = new ArrayList<SelectFansLianghaoItem.FansContentLianghao>();
	List<SelectFansLianghaoItem.FansContentLianghao> cachedFansList = new ArrayList<SelectFansLianghaoItem.FansContentLianghao>();
	
	private SeniorMemberFansNoModel circleItem;

	/**
	 * Receives list replies for both plain loads and keyword searches.
	 */
	private ResponeHandler<SelectFansLianghaoItem> responseHandler = new SelectFansLianghaoHandler(this);
	 
	 protected void setListener() {
			super.setListener();
			titlebar.setRightButtonClickListener(this);
			lianghaoSearchBar.setOnClearButtonListener(new SelectFansLianghaoClearListener(this));
			lianghaoSearchBar.setOnSearchClickListener(new SelectFansLianghaoSearchListener(this));
			lianghaoSearchBar.setOnItemClickListener(new SelectFansLianghaoItemClickListener(this));
			lianghaoSearchBar.setOnRefreshListener(new SelectFansLianghaoRefreshListener(this));
			lianghaoSearchBar.setOnDismissListener(new SelectFansLianghaoDismissListener(this));
     }
	 
	 /**
	  * The gray 13dp span runs from 0 to the 5-character prefix plus the digit count plus the
	  * 7-character suffix, so it covers the whole text; for 12 items that is 5 + 2 + 7 = 14, the
	  * full length.
	  */
	 final void addHeaderCount(int pendingTotal) {
		 View header = new TextView(getContext());
		SpannableString ss = new SpannableString("本圈子共有" + pendingTotal + "个靓号可供选择");
		
		int num = (""+pendingTotal).length();
		int digitSize = num;
		
		ss.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 5
				+ digitSize + 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new AbsoluteSizeSpan(13, true), 0, 5 + digitSize
				+ 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		((TextView) header).setText(ss);
		getListView().addHeaderView(header);
		
		header.setPadding(ScreenUtils.dpToPx(15.0F), ScreenUtils.dpToPx(10.0F), 0, ScreenUtils.dpToPx(5.0F));
		header.setClickable(true);
	 }
	 
	 /**
	  * The menu is rebuilt on every call with a listener bound to flag, and each flag 1 to 4 lists
	  * three of the four orderings, leaving out the one tied to that flag; any other flag gets no
	  * items.
	  */
	 private void showSortDialog(int flag) {
			if (sortMenu != null)
				sortMenu = null;

			if (sortMenu == null) {
				sortMenu = new BottomDialog(getContext());
				sortMenu.setOnItemClickListener(new SelectFansLianghaoFilterClickListener(this, flag));
				if (flag == 1) {
					sortMenu.setItems(new String[] { this.getString(R.string.fans_number_contrary_permutation),
							this.getString(R.string.fans_number_ascending_order_permutation),
							this.getString(R.string.fans_number_grade_down_permutation) });
				} else if (flag == 2) {
					sortMenu.setItems(new String[] { this.getString(R.string.fans_number_sequence_permutation),
							this.getString(R.string.fans_number_ascending_order_permutation),
							this.getString(R.string.fans_number_grade_down_permutation) });
				} else if (flag == 3) {
					sortMenu.setItems(new String[] { this.getString(R.string.fans_number_sequence_permutation),
							this.getString(R.string.fans_number_contrary_permutation),
							this.getString(R.string.fans_number_grade_down_permutation)});
				} else if (flag == 4) {
					sortMenu.setItems(new String[] { this.getString(R.string.fans_number_sequence_permutation),
							this.getString(R.string.fans_number_contrary_permutation),
							this.getString(R.string.fans_number_ascending_order_permutation) });
				}
			}
			sortMenu.show();
		}

	@Override
	protected void pullDownToRefresh() {
		super.pullDownToRefresh();
		page = 1;
		loadFansList("", fansType, page);
	}
	
	/**
	 * The page size is fixed at 20; with a keyword the request adds searchNo and uses searchPage,
	 * ignoring the page argument, otherwise it sends the page argument.
	 */
	public void loadFansList(String msg, int type,
			int page) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("circleId", circleId);
		map.put("type", type + "");
		map.put("pageSize", "20");
		if (!TextUtils.isEmpty(msg)) {
			map.put("searchNo", msg);
			map.put("currentPage", "" + searchPage);
		} else {
			map.put("currentPage", "" + page);
		}
		YoYoClient.startRequestHadId(ApiConfig.getCircleThrowPrettyFansNo(),map, responseHandler);
	}

	@Override
	protected void bindData() {
		setAdapter(new FansLianghaoAdapter(this, fansList, 2));
		super.bindData();
		fansList.clear();
		LoadingDialog.showLoading(getContext());
		loadFansList("", fansType, page);
		setRightImage(R.drawable.titlebar_btn_filter_selector_xml);
		setTitle(circleName);
		
		getListView().setDivider(null);
		getListView().setDividerHeight(0);
		
		lianghaoSearchBar.setType(titlebar, 1);
		lianghaoSearchBar.setHint("请输入靓号的关键词");
		// The search bar accepts digits only, since searches match pretty numbers.
		lianghaoSearchBar.getEditView().setInputType(InputType.TYPE_CLASS_NUMBER);

	}

	@Override
	protected void pullUpToLoadMore() {
		super.pullUpToLoadMore();
		loadFansList("", fansType, page);
	}

	@Override
	protected void itemClicked(int position) {
		super.itemClicked(position);
		// The position indexes fansList directly.
		goToSettleAccounts(fansList.get(position));
	}
	
	/**
	 * 去结算
	 */
	void goToSettleAccounts(SelectFansLianghaoItem.FansContentLianghao item){
		Bundle b = new Bundle();
		if(item != null){
			if(memberType !=4 && item.getPrettyFansNoType() == 3){
				ToastUtil.showToast(getString(R.string.not_member_not_buy_fansNumber));
				return ;
			}
			//使用免靓号
			if(userFansNo != -1){
				b.putInt("userFansNo", userFansNo);
			}
			
			b.putString("circleId", circleId);
			b.putString("circleName", circleName);
			b.putString("prettyfansnoid", item.getId());
			b.putString("motionlessNumber", item.getPrettyFansNo() + "");
			// price carries the shown price and preferentialprice the user's price, both as
			// doubles.
			b.putDouble("price", item.getShowPrice());
			b.putDouble("preferentialprice", item.getUserPrice());
			b.putInt("isUsePrettyNo", usePrettyNo);
			b.putInt("identification", item.getPrettyFansNoType());
			ActivityLauncher.startActivityWithBundle(SelectFansLianghaoActivity.this, FansLianghaoSettleAccounts.class, false, b);
		}
	}
	
	@Override
	protected void findView() {
		super.findView();
		// This sets the type used by the first request and the sort menu.
		fansType = 3;
		lianghaoSearchBar = (SearchBar2) findViewById(R.id.SearchBar2);
		fansTextView = (TextView) findViewById(R.id.view_textview_fans);
	}

	View getFooterView() {
		return footerView;
	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		// circleName comes from the circle item rather than from its own extra. Bundle.getInt
		// returns 0 for a missing key, so without isUsePrettyNo the flag is 0 and userFansNo stays
		// -1.
		if(intent != null){
			Bundle b = intent.getExtras();
			if(b != null){
				circleId = b.getString("circleId");
				usePrettyNo =  b.getInt("isUsePrettyNo");
				
				if(usePrettyNo == 1){
					userFansNo = b.getInt("userFansNo");
				}
				circleItem = (SeniorMemberFansNoModel) b.getSerializable("circleItem");
				circleName = circleItem.getName();
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// A click on the view with id 16 opens the sort menu for the current fansType.
		case 16:
			showSortDialog(fansType);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_fans_listview_yoyo);
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The search bar is assigned only in findView, hence the null check.
		if (lianghaoSearchBar != null) {
			lianghaoSearchBar.hideSoftKeyboard();
		}
	}
	
}
