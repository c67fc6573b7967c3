/*
 * Shows the privacy settings: row 0 opens the blacklist and shows its size, and the remaining rows
 * are switches. generateSettingData builds the rows from R.array.privacy_setting with every switch
 * on. Each onResume calls loadSettings, whose reply goes to a PrivacySettingHandler built with
 * this activity. refreshItems copies settingModel's values into the rows and refreshes the list.
 * Tapping a switch flips it locally, and updateSetting posts just that field through
 * updateHandler. Row 0 opens BlacklistActivity, and since onResume reloads, returning from it
 * fetches the count again.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.settings.entity.CommonSettingItem;
import net.quameto.guluguluapp.module.settings.entity.PrivacySettingModel;
import net.quameto.guluguluapp.util.ApiRequests;
import net.quameto.guluguluapp.util.DeviceUtil;

public class PrivacySettingActivity extends BaseSettingActivity {

	PrivacySettingModel settingModel = new PrivacySettingModel();

	private Integer[] defaultSelections = { 1, 1, 1 };

	/**
	 * One shared request map, cleared on each updateSetting call so that only one field is sent.
	 */
	private Map<String, String> params = new HashMap<String, String>();

	// 获取用户隐私设置
	private HashMap<String, String> cacheParams = new HashMap<String, String>();

	ResponeHandler<PrivacySettingModel> settingHandler = new PrivacySettingHandler(
			this);

	private ResponeHandler<Response> updateHandler = new PrivacySettingCallbackHandler(
			this);

	// 打开或关闭选项
	private void updateSetting(int rightResId) {
		// The argument is the row position from handleItemClicked, which has already flipped the
		// row's flag, so the value sent is the new state. A position outside 1 to 3 sends an empty
		// map.
		int isSelected = commonSettingItems.get(rightResId).isSelected;

		params.clear();
		switch (rightResId) {
		case 1: // 显示我的印象
			params.put("isDisplayImpression", String.valueOf(isSelected));
			break;
		case 2: // 自动添加手机通讯录中的好友
			params.put("canAutoAddMobileContact", String.valueOf(isSelected));
			break;
		case 3: // 自动添加新浪微博上的好友
			params.put("canAutoAddSinaContact", String.valueOf(isSelected));
			break;
		}
		adapter.notifyDataSetChanged();
		YoYoClient.startRequestHadId(ApiConfig.updateSetting(), params, updateHandler);
	}

	final void refreshItems() {
		int itemCount = commonSettingItems.size();
		// The blacklist count is followed by the R.string.ren text, so a count of 3 gives "3" and
		// then that text.
		commonSettingItems.get(0).rightString = settingModel.blacklistCount
				+ getString(R.string.ren);
		for (int i = 1; i < itemCount; i++) {

			CommonSettingItem item = commonSettingItems.get(i);
			// Rows after 3 keep their flag, but every row from 1 on gets its icon recomputed from
			// its flag.
			switch (i) {
			case 1:
				item.isSelected = settingModel.isDisplayImpression;
				break;
			case 2:
				item.isSelected = settingModel.canAutoAddMobileContact;
				break;
			case 3:
				item.isSelected = settingModel.canAutoAddSinaContact;
				break;
			}

			if (item.isSelected == 1) {
				item.rightResId = R.drawable.kaiguang_on;
			} else {
				item.rightResId = R.drawable.kaiguang_off;
			}
		}
		refreshUi();
	}

	public void loadSettings() {
		cacheParams.clear();
		cacheParams.put("[isNeedCache]", "1");
		ApiRequests.requestSettingInfo(cacheParams, settingHandler);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_base_listviewwithoutscroll_yoyo);
		super.onCreate(savedInstanceState);
	}


	@Override
	protected void onResume() {
		super.onResume();

		loadSettings();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void findView() {
		super.findView();
		listView.setDividerMarginLeftAble(false);
		listView.setFooterDividersEnabled(true);
		listView.setBlockDividerHeight(DeviceUtil.hairlinePx);
	}

	@Override
	protected void bindData() {
		super.bindData();
		setTitleText(getString(R.string.privacy_setting));
		settingModel.userName = XmppUtils.getCurrentUserName();
		LoadingDialog.showLoading(getContext());
	}

	@Override
	protected void generateSettingData() {
		super.generateSettingData();

		String[] items = getResources().getStringArray(R.array.privacy_setting);
		CommonSettingItem blackItem = new CommonSettingItem();
		blackItem.leftString = items[0];
		blackItem.leftResId = -1;
		// This placeholder count shows until refreshItems writes the real one.
		blackItem.rightString = "0\u4eba";
		blackItem.rightResId = R.drawable.rukou;
		blackItem.isSelected = 0;
		commonSettingItems.add(blackItem);

		int count = items.length;
		for (int i = 1; i < count; i++) {
			CommonSettingItem item = new CommonSettingItem();
			item.leftString = items[i];
			item.leftResId = -1;
			item.rightString = "";
			// Every switch starts on, so the check below picks the on icon until refreshItems
			// applies the server values.
			item.isSelected = 1;

			if (item.isSelected == 1) {
				item.rightResId = R.drawable.kaiguang_on;
			} else {
				item.rightResId = R.drawable.kaiguang_off;
			}
			commonSettingItems.add(item);
		}
	}

	@Override
	protected void setBlockIndexs() {
		super.setBlockIndexs();
	}

	@Override
	protected void handleCheckBox(int position) {
		super.handleCheckBox(position);
	}

	@Override
	protected void handleItemClicked(int position) {
		super.handleItemClicked(position);
		if (position == 0) {
			startActivity(new Intent(getContext(), BlacklistActivity.class));
		} else {
			CommonSettingItem item = commonSettingItems.get(position);
			// Only the values 0 and 1 are flipped; any other value is left as it is but is still
			// sent by updateSetting.
			if (item.isSelected == 0) {
				item.isSelected = 1;
				item.rightResId = R.drawable.kaiguang_on;
			} else if (item.isSelected == 1) {
				item.isSelected = 0;
				item.rightResId = R.drawable.kaiguang_off;
			}
			updateSetting(position);
		}
	}

	@Override
	public void refreshUi() {
		super.refreshUi();
	}

	@Override
	protected void setListener() {
		super.setListener();
	}
}
