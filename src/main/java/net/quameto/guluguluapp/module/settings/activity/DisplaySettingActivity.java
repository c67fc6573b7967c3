/*
 * Chat display settings screen built on BaseSettingActivity. generateSettingData adds one row per
 * entry of R.array.display_setting, each with the entry arrow as its right icon. handleItemClicked
 * maps row 0 to ChatBgTypeActivity and rows 1 and 2 to yes/no dialogs, each built lazily once and
 * shown again on later clicks. requestClearAll is public and sends setAllIsRead with no
 * parameters.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.settings.entity.CommonSettingItem;
import net.quameto.guluguluapp.ui.YesNoDialog;
import net.quameto.guluguluapp.util.ActivityLauncher;

/**聊天设置*/
@SuppressLint("HandlerLeak")
public class DisplaySettingActivity extends BaseSettingActivity implements View.OnClickListener{
	/**
	 * One handler instance is reused for every setAllIsRead request this screen sends.
	 */
	private ResponeHandler<Response> responseHandler = new DisplaySettingResponseHandler(this);
	YesNoDialog purgeDialog;
	YesNoDialog emptyDialog;

	/**
	 * Yes goes to DisplaySettingResetClickListener and cancel to
	 * DisplaySettingDismissClickListener; both are attached only when the dialog is first built.
	 */
	private void showPurgeDialog() {
		if (purgeDialog == null) {
			purgeDialog = new YesNoDialog(getContext());
			purgeDialog.setYesButton(getString(R.string.yes), new DisplaySettingResetClickListener(this));
			purgeDialog.setNoButton(getString(R.string.cancel), new DisplaySettingDismissClickListener(this));
			purgeDialog.setContent(getString(R.string.is_purge_info_red));
		}
		purgeDialog.show();
	}
	
	/**
	 * Yes goes to ClearHistoryClickListener and cancel to DismissClickListener, attached only when
	 * the dialog is first built.
	 */
	private void showEmptyDialog() {
		if (emptyDialog == null) {
			emptyDialog = new YesNoDialog(getContext());
			emptyDialog.setYesButton(getString(R.string.yes), new ClearHistoryClickListener(this));
			emptyDialog.setNoButton(getString(R.string.cancel), new DismissClickListener(this));
			emptyDialog.setContent(getString(R.string.unable_recover_is_empty));
		}
		emptyDialog.show();
	}

	public void requestClearAll() {
		YoYoClient.startRequestHadId(ApiConfig.setAllIsRead(), null, responseHandler);
	}
	
	@Override
	protected void bindData() {
		super.bindData();

		setTitleText(getString(R.string.display_setting));
	}
	
	@Override
	protected void findView() {
		super.findView();
		listView.setFooterDividersEnabled(false);
		listView.setShortFooterDividersEnabled(true); // short dividers for footer view 
		listView.setDividerMarginLeftAble(false);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The list layout is set before super.onCreate runs.
		setContentView(R.layout.activity_base_listviewwithoutscroll_yoyo);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setListener() {
		super.setListener();
	}
	
	@Override
	protected void generateSettingData() {
		super.generateSettingData();
		
		String[] title = getResources().getStringArray(R.array.display_setting);
		
		// Rows are appended in array order, so the click positions 0, 1 and 2 follow the order of
		// that string array.
		for (int i = 0, len = title.length; i < len; i++) {
			CommonSettingItem item = new CommonSettingItem();
			item.leftString = title[i];
			item.leftResId = -1;
			item.rightString = "";
			item.rightResId = R.drawable.rukou;
			item.isSelected = 0;
			
			commonSettingItems.add(item);
		}
	}
	
	@Override
	protected void handleItemClicked(int position) {
		super.handleItemClicked(position);
		// Positions past 2 fall to default and do nothing.
		switch (position) {
		case 0:
			ActivityLauncher.startActivity(this, ChatBgTypeActivity.class);
			break;
		case 1:
			showPurgeDialog();
			break;
		case 2:
			showEmptyDialog();
			break;
		default:
			break;
		}
	}
	
}
