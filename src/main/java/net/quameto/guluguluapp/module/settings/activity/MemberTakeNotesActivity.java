/*
 * Shows the member's history records as a paged time-axis list. bindData sets the title, installs
 * a TimeAxisAdapter and asks for page 1. The pull-down callback resets page to 1 and the pull-up
 * callback increments it, and both reload through loadPage. Every response goes to the one
 * MemberTakeNotesHandler built with this activity.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.common.TimeAxisListActivity;
import net.quameto.guluguluapp.module.settings.adapter.TimeAxisAdapter;
import net.quameto.guluguluapp.module.settings.entity.MemberTakeNotesItem;

public class MemberTakeNotesActivity extends TimeAxisListActivity implements
		View.OnClickListener {

	TimeAxisAdapter takeNotesAdapter;
	/**
	 * Current page, counted from 1. After the first load it is 1, so the first pull-up requests
	 * page 2.
	 */
	int page = 1;
	List<MemberTakeNotesItem> items = new ArrayList<MemberTakeNotesItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_time_axis_listview_yoyo);
	}

	@Override
	protected void bindData() {
		super.bindData();
		titlebar.setTitle(getString(R.string.member_adolesce_record));
		takeNotesAdapter = new TimeAxisAdapter();
		listView.setAdapter(takeNotesAdapter);
		loadPage(page);
	}

	
	private ResponeHandler<MemberTakeNotesItem> itemsHandler = new MemberTakeNotesHandler(this);
	/**
	 * Requests page pageNumber with a fixed page size of 15; results go to itemsHandler.
	 */
	public void loadPage(int pageNumber) {
		HashMap<String, String> values = new HashMap<String, String>();
		// The page number travels as a decimal string, so page 3 is sent as "3".
		values.put(CircleConstants.currentPageKey(), pageNumber+"");
		values.put(CircleConstants.pageSizeKey(), "15");
		YoYoClient.startRequestHadId(ApiConfig.getMemberHistory(),
				values, itemsHandler);
	}

	public void onPullDownToRefresh() {
		page = 1;
		loadPage(page);
	}

	public void onPullUpToRefresh() {
		page++;
		loadPage(page);
	}
}
