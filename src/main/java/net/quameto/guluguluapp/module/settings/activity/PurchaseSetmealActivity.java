/*
 * Runs the purchase of a package, either for oneself or as a gift to one friend. The package id,
 * month and price arrive as intent extras, and bindData asks for the package discount with no
 * friends. Tapping the object text opens a bottom dialog, and its PurchaseSetmealModeClickListener
 * can start a single-choice contact chooser through openPresentChooser. A picked friend comes back
 * in onActivityResult, which shows the avatar, relabels the choice and asks for the discount again
 * with that username; a missing result or user list falls back to oneself. The buy button creates
 * the order, and discount and order replies go to separate handlers built with this activity.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.friend.activity.ChooseOrganizationActivity;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.settings.entity.PurchaseSetmealItem;
import net.quameto.guluguluapp.module.settings.entity.payOrderFormEstablishItem;
import net.quameto.guluguluapp.ui.BottomDialog;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.YoYoEnum;

public class PurchaseSetmealActivity extends BaseActivity implements
		View.OnClickListener {

	private Titlebar titlebar;
	TextView objectText;
	RelativeLayout friendLayout;
	private Button buyButton;
	private ImageView friendHead;
	BottomDialog objectDialog;
	String packageId;
	String month;
	String price;
	static String packageTag;

	String objectId;

	String friendUsername;

	private String friendNickname;

	View layoutView;

	TextView monthText;
	TextView priceText;
	private ImageView choiceIcon;
	private int objectType = 0;

	private void showObjectDialog() {
		// The dialog is built once and reused. Its two items are the self option first and then
		// the gift option.
		if (objectDialog == null) {
			objectDialog = new BottomDialog(getContext());
			objectDialog
					.setOnItemClickListener(new PurchaseSetmealModeClickListener(this));
			objectDialog.setItems(new String[] {
					getString(R.string.oneself_buy_object),
					getString(R.string.largess_object) });
		}
		objectDialog.show();
	}

	final void setChoiceLabel(int resId) {
		objectText.setText(resId);
	}

	final void openPresentChooser() {
		ChooseOrganizationActivity.launch(getContext(),
				YoYoEnum.ChooseContactType.GroupPurchaseSingleCheck,
				getString(R.string.select_present_people), 1, 1);
	}

	private void resetToSelf() {
		// Acts only when the label is not already the self text. It then restores that text and
		// hides the friend row and its divider view.
		if (!objectText.getText().toString()
				.equals(getString(R.string.oneself_buy))) {
			// 如果原来不是yourself
			objectText.setText(getString(R.string.oneself_buy));
			friendLayout.setVisibility(View.GONE);
			layoutView.setVisibility(View.GONE);
			return;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_setmeal_yoyo);
	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		// Without extras the three fields stay null, and bindData requests the discount with a
		// null packageId.
		Bundle extras = intent.getExtras();
		if (extras != null) {
			packageId = extras.getString("packageId");
			month = extras.getString("month");
			price = extras.getString("price");
		}
	}

	@Override
	protected void findView() {
		super.findView();
		friendLayout = (RelativeLayout) findViewById(R.id.hail_fellow_layout);
		objectText = (TextView) findViewById(R.id.choice_object_text);
		titlebar = (Titlebar) findViewById(R.id.titlebar_purchase_setmeal);
		buyButton = (Button) findViewById(R.id.setmeal_btn);
		friendHead = (ImageView) findViewById(R.id.shail_fellow_head);
		layoutView = findViewById(R.id.layout_view);
		monthText = (TextView) findViewById(R.id.settmeal_month_text);
		priceText = (TextView) findViewById(R.id.settmeal_price_text);
		choiceIcon = (ImageView) findViewById(R.id.choice_icon);
	}

	protected void setListener() {
		super.setListener();
		buyButton.setOnClickListener(this);
		titlebar.setLeftButtonClickListener(this);

		objectText.setOnClickListener(this);

	}

	@Override
	protected void bindData() {
		super.bindData();
		// This is the discount for buying for oneself, so no friend usernames are sent.
		requestBuyPackage(packageId, null);
		titlebar.setTitle(getString(R.string.buy_setmeal));
		objectText.setText(R.string.oneself_buy);
		if (objectType == 1) {
			choiceIcon.setVisibility(View.GONE);
			monthText.setText(month);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choice_object_text:
			showObjectDialog();
			break;

		case R.id.setmeal_btn:
			// Type 0 buys for oneself until onActivityResult stores a friend's username, then it
			// is 1. That username is sent as the friends value.
			int type = (friendUsername == null) ? 0 : 1;
			requestOrder(type, objectId, friendUsername);
			break;

		case 14: // 标题栏左侧按钮
			finish();
			break;
		}

	}

	public void setChoiceText(int resId) {
		objectText.setText(resId);
	}

	public void requestOrder(int type, String objectId, String friendsJson) {
		LoadingDialog.showLoading(getContext());
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "" + type);
		params.put("objectId", objectId);
		// friends carries whatever string is passed: from the buy button, the picked friend's
		// username or null.
		params.put("friends", friendsJson);
		YoYoClient.startRequestHadId(ApiConfig.createOrder(),
				params, orderHandler);
	}

	public void requestBuyPackage(String packageId, String usernames) {
		LoadingDialog.showLoading(getContext());
		Map<String, String> params = new HashMap<String, String>();
		params.put("packageId", packageId);
		// usernames is null for oneself and holds the picked friend's username after a gift
		// choice.
		params.put("friends", usernames);
		YoYoClient.startRequestHadId(ApiConfig.getPackageDiscount(),
				params, purchaseHandler);
	}

	private ResponeHandler<PurchaseSetmealItem> purchaseHandler = new PurchaseSetmealInfoHandler(
			this);
	private ResponeHandler<payOrderFormEstablishItem> orderHandler = new PurchaseSetmealOrderHandler(
			this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Only a result code of 0 with data is read; anything else resets the choice to oneself.
		if (data != null && resultCode == 0) {
			ArrayList<UserItem> userList = data
					.getParcelableArrayListExtra("RESULT_KEY");
			if (userList != null) {

				StringBuilder sb = new StringBuilder();

				// Only the first user is used, and an empty list changes nothing.
				if (userList.size() > 0) {
					this.friendNickname = userList.get(0).getNickname()
							.toString();
					this.friendUsername = userList.get(0).getUsername()
							.toString();
					MultimediaUtil.loadImage(
							userList.get(0).getPortraitUrl(), friendHead,
							R.drawable.quanziyonghu_xiao);
					// A blank nickname falls back to oneself. Otherwise the friend row is shown
					// and a second getPackageDiscount request goes out with friends set to the
					// picked username.
					if (friendNickname.equals("") || friendNickname == null) {
						resetToSelf();
					} else {
						friendLayout.setVisibility(View.VISIBLE);
						layoutView.setVisibility(View.VISIBLE);
						setChoiceLabel(R.string.largess_friends);
						requestBuyPackage(packageId, friendUsername);
					}
				}

			} else {
				resetToSelf();

			}
		} else {
			resetToSelf();
		}

	}

	Handler uiHandler = new PurchaseSetmealResultHandler(this);

}
