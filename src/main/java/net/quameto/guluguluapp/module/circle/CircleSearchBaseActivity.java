/*
 * Settings-style activity that shows the circle search layout and keeps a reference to its search
 * bar. onCreate sets the content view before calling the parent, so the layout is already in place
 * while the parent's onCreate runs. findView then looks up R.id.searchbar; the other overrides
 * only pass through to the parent.
 */
package net.quameto.guluguluapp.module.circle;

import android.content.Intent;
import android.os.Bundle;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.settings.activity.BaseSettingActivity;
import net.quameto.guluguluapp.ui.searchbar.SearchBar;

public class CircleSearchBaseActivity extends BaseSettingActivity{

	protected SearchBar searchBar;
	
	@Override
	protected void setBlockIndexs() {
		super.setBlockIndexs();
	}

	@Override
	protected void bindData() {
		super.bindData();
	}

	@Override
	protected void generateSettingData() {
		super.generateSettingData();
	}



	@Override
	protected void findView() {
		super.findView();
		
		// Null when the layout has no R.id.searchbar.
		searchBar = (SearchBar) findViewById(R.id.searchbar);
	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		
	}

	@Override
	protected void handleItemClicked(int position) {
		super.handleItemClicked(position);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_circle_search_base_yoyo);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setListener() {
		super.setListener();
		
	}

	
}
