/*
 * Shows two tabbed web pages, initiative and passive, for one kind of score. start() launches the
 * screen with a "type" extra and also writes the static type; getIntentData reads the extra back.
 * bindData maps types 0, 1 and 3 to a title and two page names. setupTabs then builds one fragment
 * per page with a URL of server root plus page name, fills the tab pager with titles from a string
 * array, and hides the loading dialog that bindData showed first.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.module.settings.adapter.IntegraHtmlLeftFragment;
import net.quameto.guluguluapp.module.settings.adapter.IntegraHtmlRightFragment;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.ui.tabpager.TabPagerView;

/**
 * 积分网页（主动、被动两个标签页）
 */
public class IntegralCommonHTMLActivity extends BaseActivity {
	/**
	 * The page choice is static, so it is set by start() and shared by every instance;
	 * getIntentData reloads it from the "type" extra before bindData reads it.
	 */
	private static int type;
	private TabPagerView tabPager;
	private List<Fragment> fragments;
	private String baseUrl;
	private String initiativePage;
	private String passivePage;
	private Titlebar titlebar;
	private String title;
	private IntegraHtmlLeftFragment leftFragment;
	private IntegraHtmlRightFragment rightFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_member_authority_yoyo);
	}
	
	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		// The default is the current static value, so a launch without the extra reuses the last
		// type chosen.
		type = intent.getIntExtra("type", type);
	}
	
	public static void start(Context context, int type) {
		Intent intent = new Intent(context, IntegralCommonHTMLActivity.class);
		intent.putExtra("type", type);
		// This repeats the target class already given to the Intent constructor.
		intent.setClass(context, IntegralCommonHTMLActivity.class);
		context.startActivity(intent);
		// Assigned after startActivity returns; the new instance still reads its type from the
		// extra in getIntentData.
		IntegralCommonHTMLActivity.type = type;
	}
	
	@Override
	protected void findView() {
		super.findView();
		titlebar = (Titlebar) findViewById(R.id.titlebar_member_authority);
		tabPager = (TabPagerView) findViewById(R.id.member_authority_tabpagerview);
	}
	
	private void setupTabs(String baseUrl,String initiativePage,String passivePage) {
		fragments = new ArrayList<Fragment>();
		leftFragment = new IntegraHtmlLeftFragment();
		leftFragment.setUrl(baseUrl+initiativePage);
		// The left (initiative) fragment is added first, so the order of this list sets the tab
		// order.
		fragments.add(leftFragment);
		rightFragment = new IntegraHtmlRightFragment();
		rightFragment.setUrl(baseUrl+passivePage);
		fragments.add(rightFragment);
		// The pager pairs these titles with the fragments by position.
		List<String> titleList = Arrays.asList(getResources().getStringArray(R.array.integra_html));
		tabPager.showTabs(R.color.grayf7, R.color.green1_yoyo, titleList);
		tabPager.setFragments(getSupportFragmentManager(), fragments);
		// This closes the loading dialog opened at the start of bindData.
		LoadingDialog.hideLoading();
	}
	
	@Override
	protected void bindData() {
		super.bindData();
		LoadingDialog.showLoading(getContext());
		baseUrl = ApiConfig.serverUrl;
		// Types other than 0, 1 and 3 set none of these fields, so they keep earlier values, which
		// are null on a fresh instance.
		if (type == 0) {
			title = getString(R.string.experience_integral_title);
			initiativePage = "static-getInitiativeScoreExperience.html";
			passivePage = "static-getPassiveScoreExperience.html";
		}else if (type == 1) {
			title = getString(R.string.credit_integral_title);
			initiativePage = "static-getInitiativeScoreCredit.html";
			passivePage = "static-getPassiveScoreCredit.html";
		}else if (type == 3) {
			title = getString(R.string.manage_circle_score);
			initiativePage = "static-getInitiativeScoreManage.html";
			passivePage = "static-getPassiveScoreManage.html";
		}
		setupTabs(baseUrl, initiativePage, passivePage);
		titlebar.setTitle(title);
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		titlebar.setLeftButtonClickListener(new FinishHtmlClickListener(this));
	}

}
