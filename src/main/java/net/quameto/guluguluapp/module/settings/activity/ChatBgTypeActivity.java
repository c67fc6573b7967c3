/*
 * Lists the chat background choices as setting rows, one per entry of modify_chat_bg_hint_array.
 * Every row gets leftResId -1, an empty right text, the rukou drawable on the right and isSelected
 * 0. Taps on a row go to ChatBgItemClickListener.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.os.Bundle;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.settings.entity.CommonSettingItem;

public class ChatBgTypeActivity extends BaseSettingActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before the base onCreate runs, while the other screens here call super
		// first.
		setContentView(R.layout.activity_base_listviewwithoutscroll_yoyo);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void findView() {
		super.findView();
		listView.setDividerMarginLeftAble(false);
		listView.setFooterDividersEnabled(true);
	}	
	
	@Override
	protected void bindData() {
		super.bindData();
		setTitleText(R.string.chat_bg_setting);
	}
	
	@Override
	protected void generateSettingData() {
		// The new rows are appended after whatever the base generateSettingData has already put in
		// commonSettingItems.
		super.generateSettingData();
		String[] strings = getContext().getResources().getStringArray(R.array.modify_chat_bg_hint_array);
		for (String str : strings ) {
			CommonSettingItem item = new CommonSettingItem();
			item.leftString = str;
			item.leftResId = -1;
			
			item.rightString = "";
			item.rightResId = R.drawable.rukou;
			item.isSelected = 0;
			commonSettingItems.add(item);
		}
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		listView.setOnItemClickListener(new ChatBgItemClickListener(ChatBgTypeActivity.this));
	}
}
