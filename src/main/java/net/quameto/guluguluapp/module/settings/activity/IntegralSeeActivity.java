/*
 * Shows the user's score summary. bindData shows loading and requests the balance with
 * IntegralSeeHandler. bindIntegral takes an IntegralItem and fills the screen: it stores grade,
 * balance, upgrade score and talent status, shows or hides the apply button, binds the current
 * user's row with a styled summary line, and builds a six-row list of score kinds. Clicking the
 * user row opens CommonHTMLActivity with 7, and the apply button sends the talent application,
 * whose result goes to TalentApplyHandler.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.settings.entity.IntegralItem;
import net.quameto.guluguluapp.ui.ListViewWithoutScroll;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.ui.UserItemView;
import net.quameto.guluguluapp.util.ScreenUtils;

public class IntegralSeeActivity extends BaseActivity implements View.OnClickListener{
	private ListViewWithoutScroll listView;
	private Titlebar titlebar;
	private Button applyButton;
	private UserItemView userItemView;
	/**
	 * Made visible only when showIntegralList binds the score list.
	 */
	View scrollView;
	
	UserItem currentUser;
	Bundle params = new Bundle();
	private int talentStatus;
	private int pointGrade;
	private String balanceText;
	private String upgradeText;
	
	private ResponeHandler<IntegralItem> integralHandler = new IntegralSeeHandler(this);
	private ResponeHandler<Response> applyHandler = new TalentApplyHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_integral_see_yoyo);
	}
	
	@Override
	protected void findView() {
		super.findView();
		listView = (ListViewWithoutScroll) findViewById(R.id.integral_listview_scroll);
		titlebar = (Titlebar) findViewById(R.id.me_integral_titlebar);
		applyButton = (Button) findViewById(R.id.hipster_apply);
		userItemView = (UserItemView) findViewById(R.id.user_info_userItemView);
		userItemView.setBackgroundResource(R.drawable.bg_common_square_click_reflection_xml);
		scrollView = findViewById(R.id.integral_see_scrollView);
	}
	
	@Override
	protected void bindData() {
		super.bindData();
		LoadingDialog.showLoading(getContext());
		requestIntegral();
		titlebar.setTitle(getString(R.string.my_integral));
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		titlebar.setLeftButtonClickListener(this);
		titlebar.setRightButtonClickListener(this);
		applyButton.setOnClickListener(this);
		userItemView.setOnClickListener(this);
		
		listView.setOnItemClickListener(new IntegralItemClickListener(this));
	}
	
	/**
	 * 请求积分信息
	 * 
	 */
	public void requestIntegral() {
		// The balance request sends no parameter map.
		YoYoClient.startRequestHadId(ApiConfig.getBalance(), null, integralHandler);
	}

	/**
	 * 申请成为文艺青年
	 *
	 */
	public void requestApply() {
		YoYoClient.startRequestHadId(ApiConfig.acceptTalent(), null, applyHandler);
	}

	/*
	 * bind integral information
	 */
	public void bindIntegral(IntegralItem integralItem) {
		pointGrade = integralItem.getPointGrade();   // 总积分等级
		// The balance and upgrade strings must be set before bindUserInfo, since bindSummaryText
		// uses their lengths as span offsets.
		balanceText = "" + integralItem.getBalance();   // 积分总值
		upgradeText = "" + integralItem.getUpgradeScore();  //距离升级还需积分值
		talentStatus = integralItem.getCircleTalentStatus(); // 文艺青年申请状态
		updateApplyButton(talentStatus);
		
		bindUserInfo();
		
		// Values, colors and integral_array strings are paired by index, so they must stay in the
		// same order of score kinds.
		String[] values = new String[] {
				"" + integralItem.getBalance_exp(),
				"" + integralItem.getBalance_credit(),
				"" + integralItem.getBalance_manage(),
				"" + integralItem.getBalance_share(),
				"" + integralItem.getBalance_fate(),
				"" + integralItem.getBalance_interest(),
		};
		Integer[] colors = new Integer[] {
				R.color.cl_83c97b,
				R.color.cl_7f5cf1,
				R.color.cl_f98413,
				R.color.cl_29b1f1,
				R.color.cl_f474cb,
				R.color.cl_ff4f4f,
		};
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(); 
		String[] newItems = getContext().getResources().getStringArray(R.array.integral_array);
		// The loop runs over the string array, so a resource with more than six entries throws
		// ArrayIndexOutOfBoundsException on values or colors.
		for (int i = 0; i < newItems.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			// "img" holds a color resource id, not a drawable.
			map.put("img", colors[i]);
            map.put("type", newItems[i]);
            map.put("value", values[i]);
            list.add(map);
		}
		showIntegralList(list);
	}
	
	private void showIntegralList(List<Map<String, Object>> list) {
		// The from keys and to ids are matched by position: img to colour_integral, type to
		// integral_type, value to integral_vlaue.
		SimpleAdapter adapter = new SimpleAdapter(getContext(),
				list, R.layout.item_textview_integral_yoyo,
				new String[] { "img", "type", "value" }, new int[] {
						R.id.colour_integral, R.id.integral_type,
						R.id.integral_vlaue });
		listView.setHeaderDividersEnabled(true);
		listView.setShortFooterDividersEnabled(true);
		listView.setDividerLineMarinLeft(ScreenUtils.dpToPx(35.0F));
        listView.setAdapter(adapter);
        scrollView.setVisibility(View.VISIBLE);
	}
	
	private void bindUserInfo() {
		currentUser = XmppUtils.getCurrentUser();
		userItemView.setAvatar(currentUser.getPortraitUrl());
		userItemView.setTitle(currentUser.getNickname());
		userItemView.setBadges(-1, currentUser.isCircleTalent(), currentUser.getMemberGrade(),pointGrade);
		bindSummaryText();
		userItemView.setArrowVisible(true);
	}

	private void bindSummaryText() {
		int balanceLength = balanceText.length();
		int upgradeLength = upgradeText.length();
		// For balance "120" and upgrade "30" the text is "总积分：120（还有30分升级）"; the four-character
		// prefix puts the balance at offsets 4 to 7.
		SpannableString text = new SpannableString("总积分：" + balanceText + "（还有" + upgradeText + "分升级）");
		// The color and the bold-italic span both cover only the balance digits, from offset 4 up
		// to 4 + balanceLength.
		text.setSpan(new ForegroundColorSpan
				(getResources().getColor(R.color.cl_5384b7)), 4,
				4 + balanceLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	    text.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 4,
	    		4 + balanceLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    // The 14sp span runs from 0 to 3 + balanceLength, which for a three-digit balance is 0 to
	    // 6.
	    text.setSpan(new AbsoluteSizeSpan(14, true), 0, 3+balanceLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    // The end offset adds balanceLength again instead of the text length; when the balance has
	    // more than 2 digits, this end runs past the text and setSpan throws.
	    text.setSpan(new AbsoluteSizeSpan(11, true), 3+balanceLength+1, 3+balanceLength+1+3+upgradeLength+4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		userItemView.setSecondLineText(text);
	}

	/**
	 * Statuses 0 and 1 hide the apply button; any other value, such as 2 or -1, shows it.
	 */
	private void updateApplyButton(int status) {
        if (status == 1) {
            applyButton.setVisibility(View.GONE);
        } else if (status == 0) {
        	applyButton.setVisibility(View.GONE);
        } else {
        	applyButton.setVisibility(View.VISIBLE);
        }		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 14:
			finish();
			break;
		case R.id.user_info_userItemView:
			// Passes 7 as the page kind to CommonHTMLActivity.
			CommonHTMLActivity.launch(getContext(), 7);
			break;
		case R.id.hipster_apply:
			LoadingDialog.showLoading(getContext());
			LoadingDialog.showLoading(getContext());
			// The loading dialog stays up until TalentApplyHandler receives the result.
			requestApply();
			break;

		default:
			break;
		}
	}

}
