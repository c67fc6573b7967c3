/*
 * Lists the user's privilege cards with pull-to-refresh turned off. It adds up how many were
 * bought in detail screens opened from it and returns that total to the caller. It is launched for
 * a result with request code 1. Leaving by the left button or the back key goes through
 * finishWithResult, which returns "count" with result code 3.
 */
package net.quameto.guluguluapp.module.discovery.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.Mode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.module.circle.CircleListViewBaseActivity;
import net.quameto.guluguluapp.module.discovery.adapter.PrivilegeShopAdapter;
import net.quameto.guluguluapp.module.discovery.been.PrivilegeShopModel;
import net.quameto.guluguluapp.util.ApiRequests;
import net.quameto.guluguluapp.util.YoYoEnum;

public class MyPrivilegeCardAcitity extends CircleListViewBaseActivity {

	List<PrivilegeShopModel> privileges = new ArrayList<PrivilegeShopModel>();
	private int purchasedCount = 0;

	public static void launch(Context context) {
		Intent intent = new Intent(context, MyPrivilegeCardAcitity.class);
		// The context must be an Activity; any other Context makes this cast throw
		// ClassCastException.
		Activity activity = (Activity) context;
		activity.startActivityForResult(intent, 1);
	}

	private void finishWithResult() {
		Intent intent = new Intent();
		intent.putExtra("count", purchasedCount);
		setResult(3, intent);
		finish();
	}

	public void loadPrivileges() {
		// Each call shows the loading dialog and creates a new PrivilegeCardHandler for its
		// response.
		LoadingDialog.showLoading(this);
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("[isNeedCache]", "1");
		ApiRequests.initMyPrivilegeDetail(hashMap, new PrivilegeCardHandler(this));
	}

	@Override
	protected void bindData() {
		addEdgeView();
		// The adapter wraps the privileges list and is set before super.bindData runs.
		setAdapter(new PrivilegeShopAdapter(this, privileges));
		super.bindData();
		setTitle(getResources().getString(R.string.my_privilege_card));
		loadPrivileges();
		// The mode is set after super.bindData, so the list ends up with pulling disabled.
		refreshListView.setMode(Mode.DISABLED);
	}

	@Override
	protected void findView() {
		super.findView();
	}

	@Override
	protected void itemClicked(int position) {
		super.itemClicked(position);
		PrivilegeDetailActivity.startWithType(this, YoYoEnum.PrivilegeCardType.privilegeCardTypeEnum(privileges.get(position).code),
				1);
	}
	@Override
	protected void handleLeftButtonClicked() {
		finishWithResult();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// Counts add up across detail screens, so results of 1 and then 2 give 3. Once the
			// total is positive, every later result reloads the list, even one that returns 0.
			purchasedCount += data.getIntExtra("count", 0);
			if (purchasedCount > 0) {
				loadPrivileges();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_basecircle_listview_yoyo);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key also goes through finishWithResult, so the caller receives the count
		// however the screen is left.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleLeftButtonClicked();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void setListener() {
		super.setListener();
	}

}
