/*
 * Shows a user's interest labels in a grid. getIntentData falls back to the current user when no
 * "userName" extra is given and derives isSelf. isSelf picks the title, the empty-hint text and
 * whether an edit button appears in the title bar. bindData installs an InterestAdapter and
 * requests the labels for that user. If the changed flag is set when the screen is destroyed, the
 * adapter's items are broadcast under the notify action that PersonalInfoActivity listens for.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.TitlebarBaseActivity;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.friend.adapter.InterestAdapter;
import net.quameto.guluguluapp.module.friend.been.InterestItem;
import net.quameto.guluguluapp.module.friend.been.InterestResponse;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.util.BroadcastActions;
import net.quameto.guluguluapp.util.DrawableUtil;
import net.quameto.guluguluapp.util.EventCodes;

public class PersonalInterestActivity extends TitlebarBaseActivity implements View.OnClickListener {
	
	private int gender;
	InterestAdapter adapter;
	private String userName;
	private GridView gridView;
	private TextView emptyView;
	
	boolean isSelf;
	boolean changed;
	
	/**
	 * Formatted with "你" for the signed-in user's hint; other users get a fixed text instead.
	 */
	private String emptyHintFormat = "%s还没有选择兴趣";
	
	private BroadcastReceiver receiver = new PersonalInterestReceiver(this);
	
	ResponeHandler<InterestResponse> interestHandler = new PersonalInterestResponseHandler(this);
	
	/**
	 * Shows the empty hint for a null or empty list, and hides it otherwise.
	 */
	void updateEmptyView(ArrayList<InterestItem> data){
		if(data == null || data.size() == 0){
			emptyView.setVisibility(View.VISIBLE);
		}
		else{
			emptyView.setVisibility(View.GONE);
		}
	}

	private void registerActions() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BroadcastActions.getInterentChangedActionKey());
		registerReceiver(receiver, intentFilter);
	}

	public void updateTitle() {
		if (isSelf) {
			titlebar.setTitle(R.string.my_interest_label);
		} else {
			titlebar.setTitle(gender == 0 ? R.string.her_interest_label : R.string.his_interest_label);
		}
	}

	/**
	 * Skips the request when no user name is known.
	 */
	public void requestInterests() {
		if(userName != null){
			Map<String, String> params = new HashMap<String, String>();
			params.put("userId", userName);
			params.put("[isNeedCache]", "1");
			YoYoClient.startRequestHadId(ApiConfig.getUserInterestLabels(), params, interestHandler);
		}
	}

	@Override
	protected void bindData() {
		super.bindData();
		updateTitle();
		adapter = new InterestAdapter(0);
		gridView.setAdapter(adapter);
		requestInterests();
	}

	@Override
	protected void findView() {
		super.findView();
		gridView = (GridView) findViewById(R.id.interest_gridView);
		emptyView = (TextView) findViewById(R.id.empty_view);
		
		// Reads isSelf, so getIntentData must already have run; otherwise the default false shows
		// the other-user hint.
		if(isSelf){
			emptyView.setText(String.format(emptyHintFormat, "你"));
		}
		else{
			emptyView.setText("暂无兴趣");
		}
	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		
		userName = intent.getStringExtra("userName");
		if(userName == null){
			userName = XmppUtils.getCurrentUserName();
		}
		// A missing gender defaults to 0, which updateTitle turns into the "her" title.
		gender = intent.getIntExtra("gender", 0);
		isSelf = XmppUtils.getCurrentUserName().equals(userName);
		if(isSelf){
			setEventCode(EventCodes.wdkjWdxxA030);
		}
		else{
			setEventCode(EventCodes.hyKjA031);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case 16:
			EditInterestActivity.start(this, adapter.getItems(), false, null);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_interest);
		registerActions();
	}

	@Override
	protected void setListener() {
		super.setListener();
		// Only the signed-in user gets the edit button and this activity as its click listener.
		if (isSelf) {
			titlebar.getRightBtn().setImageDrawable(
					DrawableUtil.createPressedStateFromResources(
							R.drawable.xingqubianji, 
							R.drawable.xingqubianji_hold));
			titlebar.setRightButtonClickListener(this);
			titlebar.showRightButton();
		}
	}

	@Override
	protected void onDestroy() {
		// The notify key serves as both the broadcast action and the name of the extra that
		// carries the item list.
		unregisterReceiver(receiver);
		if(changed){
			String key = BroadcastActions.getNotifyInterentChanged();
			Intent intent = new Intent(key);
			intent.putExtra(key, adapter.getItems());
			sendBroadcast(intent);
		}
		super.onDestroy();
	}
}
