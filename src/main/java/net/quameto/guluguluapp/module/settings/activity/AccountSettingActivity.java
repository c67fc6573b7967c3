/*
 * Account settings screen with three rows: bound phone, Sina Weibo binding and password change.
 * bindData first draws the rows with no account data. Every resume then shows a loading dialog and
 * requests account info, whose reply goes to AccountSettingLoadHandler. A receiver for the
 * bindSucess action is registered in setListener and unregistered in onDestroy. Unbinding goes
 * through a yes/no dialog whose confirm listener carries the type code and open id.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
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
import net.quameto.guluguluapp.module.settings.entity.AccountSettingBean;
import net.quameto.guluguluapp.thirdpartsharemodule.OAuthUtil.Token;
import net.quameto.guluguluapp.ui.KnowYesDialog;
import net.quameto.guluguluapp.ui.ListViewWithoutScroll;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.ui.YesNoDialog;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.share.WeiBoUtils;

public class AccountSettingActivity extends BaseActivity implements View.OnClickListener {

	private ListViewWithoutScroll settingsList;
	private Titlebar titlebarView;
	YesNoDialog confirmDialog;
	WeiBoUtils weiBoUtils;
	KnowYesDialog realNameDialog;
	String mobileNumber;
	Token token = new Token();
	/**
	 * Set to the server value by showAccountInfo. A value of 1 makes the phone row show the mobile
	 * number.
	 */
	int mobileIdentified = 0;
	int sinaBound = 0;
	String sinaUsername = null;
	String mobile = null;

	/**
	 * The length of this array sets how many rows showAccountInfo builds, and titles and adds are
	 * indexed in the same order.
	 */
	private final int[] icons = new int[] {
			R.drawable.seting_phone,
			R.drawable.sina, R.drawable.seting_mima
	};

	private BroadcastReceiver bindReceiver = new AccountSettingReceiver(this);

	/**
	 * The keys icon, value and add map each row's entries onto the status icon, content and add
	 * views of the item layout.
	 */
	private void showSettingItems(List<Map<String, Object>> data) {
		SimpleAdapter adapter = new SimpleAdapter( // 生成适配器的项
				getContext(), // 上下文环境
				data,
				R.layout.item_status_attestation_yoyo,// 这个视图里的ID列表用来显示对应的名称列表
				new String[] { "icon", "value", "add" },// 与ID数组相对应的名称数组
				new int[] { R.id.status_icon, R.id.status_content, R.id.status_add });

		settingsList.setAdapter(adapter);
	}

	final void showRealNameDialog() {
		// The dialog is built once and reused on later calls.
		if (realNameDialog == null) {
			realNameDialog = new KnowYesDialog(getContext());
			realNameDialog.setTitle(getString(R.string.real_name_register_hint));
			realNameDialog.setConfirmButton(getString(R.string.I_know), new AccountSettingBindingListener(this));
			realNameDialog.setCloseClickListener(new AccountDismissListener(this));
		}
		realNameDialog.show();
	}

	public void loadAccountSettings() {
		YoYoClient.startRequestHadId(ApiConfig.getAccountInfo(), null, accountHandler);
	}

	private ResponeHandler<AccountSettingBean> accountHandler = new AccountSettingLoadHandler(this);

	public void bindThirdPart(int typeCode, String openId) {
		Map<String, String> entity = new HashMap<String, String>();
		// The type code is sent as a decimal string, so 1 becomes "1".
		entity.put("thirdPartCode", typeCode + "");
		entity.put("thirdPartUsername", openId);
		YoYoClient.startRequestHadId(ApiConfig.unbindThirdPartUsername(), entity, bindHandler);
	}

	ResponeHandler<Response> bindHandler = new AccountSettingThirdPartUnbindHandler(this);

	public void showAccountInfo(AccountSettingBean bean) {
		String second = "";
		String first = "";
		// With a null bean, as passed from bindData, both status texts stay empty and the stored
		// flags keep their earlier values.
		if (bean != null) {
			sinaBound = bean.getBindSina();
			mobileIdentified = bean.getIsMobileIdentifieds();

			if (sinaBound == 1) {
				// Concatenating with "" turns a null username into the text "null" rather than
				// leaving it null.
				sinaUsername = bean.getSinaUsername() + "";
				second = getString(R.string.already_binding);
			} else
				second = getString(R.string.not_binding);

			if (mobileIdentified == 1) {
				mobile = bean.getMobile() + "";
				first = mobile;
			} else
				first = getString(R.string.not_binding);
		}

		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

		String[] adds = new String[] { first, second, "", "" };
		String[] titles = new String[] {
				getString(R.string.binding_phone),
				getString(R.string.sina_weibo),
				getString(R.string.change_password) };

		// For example, bindSina 1 with an unverified mobile gives the rows phone/not bound,
		// Sina/already bound and password change with empty text.
		for (int i = 0; i < icons.length; i++) {
			Map<String, Object> itemSource = new HashMap<String, Object>();
			itemSource.put("icon", icons[i]);
			itemSource.put("value", titles[i]);
			itemSource.put("add", adds[i]);
			data.add(itemSource);
		}
		showSettingItems(data);
	}

	public void showUnbindDialog(int typeCode, String openId) {
		// The dialog and its content are built once, but the buttons are reset on every call, so
		// the confirm listener carries the current type code and open id.
		if (confirmDialog == null) {
			confirmDialog = new YesNoDialog(this);
			confirmDialog.setContent(getString(R.string.is_unwrapping_binding));
		}
		confirmDialog.setYesButton(getString(R.string.affirm), new OptionClickListener(this, typeCode, openId));
		confirmDialog.setNoButton(getString(R.string.cancel), new UnbindDialogDismissListener(this));
		confirmDialog.show();
	}

	@Override
	protected void bindData() {
		super.bindData();
		titlebarView.setTitle(getString(R.string.account_setting));
		showAccountInfo(null);
	}

	@Override
	protected void findView() {
		super.findView();
		settingsList = (ListViewWithoutScroll) findViewById(R.id.listview);
		settingsList.setFooterDividersEnabled(false);
		settingsList.setShortFooterDividersEnabled(true);
		settingsList.setDividerLineMarinLeft(ScreenUtils.dpToPx(40.0F));
		titlebarView = (Titlebar) findViewById(R.id.titlebar);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case 14:
				finish();
				break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, because findView and setListener look up the
		// list and title bar in it.
		setContentView(R.layout.activity_base_listviewwithoutscroll_yoyo);
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onDestroy() {
		// Balances the registerReceiver call in setListener.
		unregisterReceiver(bindReceiver);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, so the account rows are requested again each time the screen
		// comes back to the front.
		LoadingDialog.showLoading(getContext());
		loadAccountSettings();
	}

	@Override
	protected void setListener() {
		super.setListener();

		IntentFilter filter = new IntentFilter();
		filter.addAction("bindSucess");
		registerReceiver(bindReceiver, filter);

		titlebarView.setLeftButtonClickListener(this);
		settingsList.setOnItemClickListener(new AccountSettingItemClickListener(this));
	}

}
