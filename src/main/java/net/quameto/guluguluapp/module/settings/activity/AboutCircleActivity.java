/*
 * About screen built on BaseSettingActivity. It adds one list row, with an entry arrow, for each
 * string in the about_circle array, plus a clause text with its own click listener. Row 0 opens
 * GuideActivity with flag true and row 1 opens the help list. Other rows only get the base
 * handling.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.GuideActivity;
import net.quameto.guluguluapp.module.settings.entity.CommonSettingItem;
import net.quameto.guluguluapp.util.ActivityLauncher;

public class AboutCircleActivity extends BaseSettingActivity {

	private TextView clauseText;
	Bundle extras = new Bundle();

	@Override
	protected void bindData() {

		listView.setDividerLineMarinLeft((int) getDimension(R.dimen.a_10));
		super.bindData();
		setTitleText(getString(R.string.about_app));
	}

	@Override
	protected void findView() {
		super.findView();
		clauseText = (TextView) findViewById(R.id.clause_text);
	}

	@Override
	protected void generateSettingData() {
		super.generateSettingData();
		for (String item : getResources().getStringArray(R.array.about_circle)) {
			CommonSettingItem souce = new CommonSettingItem();
			souce.leftString = item;
			souce.leftResId = -1;
			souce.rightString = "";
			souce.rightResId = R.drawable.rukou;
			souce.isSelected = 0;
			commonSettingItems.add(souce);
		}
	}

	@Override
	protected void handleItemClicked(int index) {
		super.handleItemClicked(index);
		switch (index) {
			case 0:
				Intent intent = new Intent(this, GuideActivity.class);
				intent.putExtra("flag", true);
				startActivity(intent);

				break;
			case 1:
				ActivityLauncher.startActivity(this, HelpExtendedListViewActivity.class);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, because findView, bindData and setListener here
		// all look up views in it.
		setContentView(R.layout.activity_setting_about_circle_yoyo);
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void setBlockIndexs() {
		super.setBlockIndexs();
		// Replaces whatever the base class set with a single block index of 2.
		blockIndexs = new Integer[1];
		blockIndexs[0] = 2;
	}

	@Override
	protected void setListener() {
		super.setListener();
		// clauseText is assigned in findView, which must run before this or the call fails on
		// null.
		clauseText.setOnClickListener(new AboutCircleClickListener(this));
	}

}
