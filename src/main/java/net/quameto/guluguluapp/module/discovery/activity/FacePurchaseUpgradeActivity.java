/*
 * Runs a checkout screen that buys either a face package or a privilege, for the current user or
 * as a gift to a chosen friend. getIntentData sets purchaseType from the "isPrivilege" extra.
 * bindData then either requests the package price or fills the form straight from the
 * PrivilegeShopModel. Picker results in onActivityResult and the update methods write shared
 * fields (selectedMode, the friend fields, the prices and grades), which decide which price,
 * honour-member and warning rows are visible. The next button reads those same fields to create an
 * order through startPayOrderRequest, or to request a download URL when an own honour-member
 * purchase costs nothing.
 */
package net.quameto.guluguluapp.module.discovery.activity;

import android.app.Activity;
import android.content.Context;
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
import net.quameto.guluguluapp.module.discovery.been.PrivilegeShopModel;
import net.quameto.guluguluapp.module.facecenter.model.FaceDownloadURLModel;
import net.quameto.guluguluapp.module.facecenter.model.FacePurchaseModel;
import net.quameto.guluguluapp.module.friend.activity.ChooseOrganizationActivity;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.settings.entity.payOrderFormEstablishItem;
import net.quameto.guluguluapp.ui.BottomDialog;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.ui.roundedimageview.RoundedImageView;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.YoYoEnum;

public class FacePurchaseUpgradeActivity extends BaseActivity implements
		View.OnClickListener {

	private PrivilegeShopModel privilegeModel;
	String faceId;
	String faceNameText;
	String faceTitle;
	/**
	 * submitPurchase reads this to pick whose grade sets the price and whether a gift order (type
	 * 9) is sent; updateUserSelection sets it to 1 once a recipient is given.
	 */
	int selectedMode = 0;// 0:buy,1:largess
	/**
	 * A nonzero value marks a gift-only flow: onClick then skips the buy-target dialog,
	 * submitPurchase shows a toast until a recipient is chosen, and onActivityResult does not fall
	 * back to self-buy.
	 */
	int largessMode = 0;// 0:buy,1:largess
	/**
	 * Comes from the "isPrivilege" extra; 1 sends every branch below down the privilege path, and
	 * any other value means a face purchase.
	 */
	int purchaseType = 0;// 0:buy face,1:buy privilege
	String modelId;
	String modelName;

	/**
	 * Both prices start at -1 as "not loaded"; submitPurchase leaves priceValue alone while
	 * basePrice is 0 or honourPrice is -1.
	 */
	double basePrice = -1;
	double honourPrice = -1;
	/**
	 * Read from the current user in bindData; grade 4 is the one that gets honourPrice, and
	 * updateUserSelection treats -1 as unknown.
	 */
	private int memberGrade = -1;
	String friendNickname;
	String friendUsername;
	int friendGrade = -1;
	int targetGrade = -1;
	String friendPortraitUrl = null;
	String priceValue = null;
	/**
	 * Reset at the start of each submitPurchase; 1 means an own purchase at an honour price of 0,
	 * which skips the order and goes straight to requestDownloadUrl.
	 */
	private int zeroPriceFlag = 0;
	BottomDialog chooseDialog;
	Handler uiHandler = new FacePurchaseMessageHandler(this);
	String packageUrl = null;

	private Titlebar titlebar;
	private View scrollView;
	private TextView nameText;
	private TextView useTimeText;
	TextView usePersonText;
	private ImageView usePersonIcon;
	private TextView largessHintText;
	private TextView priceText;
	private View priceView;
	private TextView honourMemberText;
	private Button nextButton;
	private TextView useTimeLabel;
	private TextView privilegeNameLabel;
	private RelativeLayout usePersonLayout;
	RelativeLayout largessLayout;
	private RoundedImageView largessImage;
	private RelativeLayout honourMemberLayout;
	private TextView warnText;
	private RelativeLayout warnHintLayout;
	View dividerView4;
	private View dividerView6;

	static String TAG;

	/**
	 * Each request uses its own handler, so price, order and download-URL replies arrive
	 * separately.
	 */
	private ResponeHandler<FacePurchaseModel> facePurchaseHandler = new FacePurchaseHandler(
			this);
	private ResponeHandler<payOrderFormEstablishItem> orderHandler = new FacePurchaseOrderHandler(
			this);
	private ResponeHandler<FaceDownloadURLModel> downloadUrlHandler = new FacePurchaseDownloadHandler(
			this);

	// 获取表情购买信息
	final void requestFaceInfo() {
		// Sends only the package id. bindData shows the loading dialog before this call, and
		// onActivityResult calls it again when a pick is cancelled with no friend chosen on the
		// face path.
		Map<String, String> map = new HashMap<String, String>();
		map.put("packageId", faceId);
		YoYoClient.startRequestHadId(ApiConfig.getPackagePrice(), map,
				facePurchaseHandler);
	}

	final void updateUsePersonText(int resid) {
		usePersonText.setText(resid);
	}

	void showUsePersonText(int resid) {
		usePersonText.setText(resid);
	}

	void openChooseUserToBuy(String faceId) {
		ChooseUserToBuyActivity.start(getContext(), faceId, 1);
	}

	private void showBuyTargetDialog() {
		// The dialog is built once and reused; its items are listed as own purchase first and gift
		// second.
		if (chooseDialog == null) {
			chooseDialog = new BottomDialog(getContext());
			chooseDialog
					.setOnItemClickListener(new FacePurchaseItemClickListener(
							this));
			chooseDialog
					.setItems(new String[] { getString(R.string.oneself_buy_object),
							getString(R.string.largess_object) });
		}
		chooseDialog.show();
	}

	/**
	 * The privilege path always hides the price, honour-member and warning rows, and the quantity
	 * is fixed at "1".
	 */
	final void bindPrivilegeView(int mode) {
		nameText.setText(privilegeModel.name);
		useTimeText.setText("1");
		priceText.setText(privilegeModel.getPrice());
		priceView.setVisibility(View.GONE);
		warnHintLayout.setVisibility(View.GONE);
		honourMemberLayout.setVisibility(View.GONE);

		if (mode == 0) {// 购买模式
			usePersonText.setText(getString(R.string.oneself_buy));// 用于个人购买
			largessLayout.setVisibility(View.GONE);
			dividerView4.setVisibility(View.GONE);
			dividerView6.setVisibility(View.GONE);
			// Only the self-buy branch reveals the scroll view; bindData hides it and calls this
			// with 0 first, so it is already visible by the time mode 1 is applied.
			scrollView.setVisibility(View.VISIBLE);
			largessImage.setVisibility(View.GONE);
		} else {// 赠送模式
			usePersonText.setText(getString(R.string.largess_friends));
			largessImage.setVisibility(View.VISIBLE);
			largessLayout.setVisibility(View.VISIBLE);
			dividerView4.setVisibility(View.VISIBLE);
			dividerView6.setVisibility(View.GONE);
		}
	}

	// 选择赠送对象
	final void openChooseOrganization() {
		// Privilege gifts pick their recipient through this contact picker with request code 1;
		// face gifts use ChooseUserToBuyActivity instead. Both land in onActivityResult.
		ChooseOrganizationActivity.launch(getContext(),
				YoYoEnum.ChooseContactType.SingleCheck2,
				this.getString(R.string.select_present_people), 1, 1);
	}

	private void resetToSelfBuy() {
		// The displayed text doubles as the mode flag, so this only rewrites the row and hides the
		// gift layout when it is not already showing self-buy.
		if (!usePersonText.getText().toString()
				.equals(getString(R.string.oneself_buy))) {
			usePersonText.setText(getString(R.string.oneself_buy));
			largessLayout.setVisibility(View.GONE);
			dividerView4.setVisibility(View.GONE);
		}
	}

	// 购买特权
	private void submitPrivilegeOrder() {
		modelId = privilegeModel.id;
		modelName = privilegeModel.name;
		priceValue = privilegeModel.getPrice();
		// Drops any ￥ sign from getPrice, so "￥12.0" becomes "12.0".
		priceValue = priceValue.replace("￥", "");
		// Both the username and the nickname must be set for a gift (type 8); otherwise it is an
		// own privilege order (type 7).
		if (friendUsername != null && friendNickname != null) {// 赠送好友特权
			startPayOrderRequest(8, modelId, friendUsername);
		} else {// 个人购买特权
			startPayOrderRequest(7, modelId, null);
		}
	}

	// 创建表情订单
	public void submitPurchase() {
		zeroPriceFlag = 0;
		// Example: memberGrade 4, honourPrice 3.0, basePrice 6.0 and selectedMode 0 give
		// priceValue "3.0" and then a type 6 order. With honourPrice 0 the flag becomes 1 and no
		// order is made.
		if (!(basePrice == 0 || honourPrice == -1)) {
			if (selectedMode == 0) {
				if (memberGrade == 4
						&& honourPrice > 0) {
					priceValue = "" + honourPrice;
				} else if (memberGrade == 4
						&& honourPrice == 0) {
					priceValue = null;
					zeroPriceFlag = 1;
				} else if (memberGrade != 4) {
					priceValue = "" + basePrice;
				}
			} else {
				// For gifts the recipient's friendGrade, not the buyer's grade, decides whether
				// honourPrice applies.
				if (friendGrade == 4
						&& honourPrice > 0) {
					priceValue = "" + honourPrice;
				} else if (friendGrade == 4
						&& honourPrice == 0) {
					priceValue = null;
				} else if (friendGrade != 4) {
					priceValue = "" + basePrice;
				}
			}
		}

		// Chooses the request. In gift-only mode with a recipient it sends a type 9 gift order,
		// and without one it shows a toast. In normal mode it sends an own order (type 6), fetches
		// the download URL when free, or sends a gift order when a friend was chosen.
		if (largessMode != 0 && selectedMode != 0) {
			startPayOrderRequest(9, faceId, friendUsername);
		} else if (largessMode != 0 && selectedMode != 1) {
			ToastUtil.showToast(
					getString(R.string.choose_the_people));
		} else if (largessMode == 0 && selectedMode == 0) {
			if (zeroPriceFlag != 0) {
				this.requestDownloadUrl(faceId);
			} else {
				startPayOrderRequest(6, faceId, null);
			}
		} else if (largessMode == 0 && selectedMode != 0) {
			startPayOrderRequest(9, faceId, friendUsername);
		}
	}

	/**
	 * Order type codes used here are 6 for an own face, 7 for an own privilege, 8 for a privilege
	 * gift and 9 for a face gift. For own purchases "friends" is put into the HashMap as null.
	 */
	private void startPayOrderRequest(int type, String objectId, String friends) {
		LoadingDialog.showLoading(getContext());
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", type + "");
		map.put("objectId", objectId);
		map.put("friends", friends);
		YoYoClient.startRequestHadId(ApiConfig.createOrder(), map, orderHandler);
	}

	// 返回结果并结束
	public void finishWithResult(int status) {
		// Result code 3 matches the request code launchForFace uses; faceStatus carries the
		// caller's status value.
		Intent intent = new Intent();
		intent.putExtra("packageUrl", packageUrl);
		intent.putExtra("faceId", faceId);
		intent.putExtra("faceStatus", status);
		this.setResult(3, intent);
		finish();
	}

	public void requestDownloadUrl(String faceId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("packageId", faceId);
		// Uses the same "packageId" key as requestFaceInfo; submitPurchase calls this instead of
		// creating an order when the price is zero.
		YoYoClient.startRequestHadId(ApiConfig.getImageExpressionPackageUrl(), map,
				downloadUrlHandler);
	}

	public void updateFaceInfo(String tname, int ttime, double tprice,
			double thprice, int mode) {
		// A null name keeps the current text.
		if (tname != null) {
			nameText.setText(tname);
		}

		// A time of -1 is shown as permanent.
		if (ttime == -1) {
			useTimeText.setText(getString(R.string.face_time_permanent));
		} else {
			useTimeText.setTag(ttime);
		}

		if (mode == 1) {
			usePersonText.setText(getString(R.string.largess_friends));
			usePersonIcon.setVisibility(View.GONE);
			largessHintText.setVisibility(View.VISIBLE);
		} else if (mode == 0 && friendPortraitUrl == null) {
			usePersonText.setText(getString(R.string.oneself_buy));
			dividerView4.setVisibility(View.GONE);
			largessLayout.setVisibility(View.GONE);
		}

		// Uses the same guard as submitPurchase, so the rows stay unchanged until both prices are
		// valid.
		if (!(tprice == 0 || thprice == -1)) {// exclude exception instance
			// Honour members see the base price next to the honour price; other grades see only
			// the base price.
			if (memberGrade == 4) {
				if (thprice != 0) {
					priceText.setText("￥" + tprice);
					priceView.setVisibility(View.VISIBLE);
					honourMemberText.setText("￥" + thprice);
					honourMemberLayout.setVisibility(View.VISIBLE);
					dividerView6.setVisibility(View.VISIBLE);
				} else if (thprice == 0) {
					priceText.setText("￥" + tprice);
					honourMemberText.setText("￥" + thprice);
					priceView.setVisibility(View.VISIBLE);
					honourMemberLayout.setVisibility(View.VISIBLE);
				}
			} else if (memberGrade != 4
					&& thprice != -1) {
				priceText.setText("￥" + tprice);
				priceView.setVisibility(View.GONE);
				honourMemberLayout.setVisibility(View.GONE);
				dividerView6.setVisibility(View.GONE);
			}
		}

		if (mode == 0) {// 个人购买
			warnHintLayout.setVisibility(View.GONE);
		} else {
			warnHintLayout.setVisibility(View.GONE);

		}

		// The button is orange when a friend is set or self-buy is shown, and gray otherwise.
		if (friendNickname != null
				|| usePersonText.getText().toString()
						.equals(getString(R.string.oneself_buy))) {
			nextButton.setBackgroundResource(R.drawable.orange_btn_selector_xml);
		} else {
			nextButton.setBackgroundResource(R.drawable.gray_btn_selector_xml);
		}
		scrollView.setVisibility(View.VISIBLE);
	}

	public void updateUserSelection(String name, int grade, String url) {
		// Any missing part of the selection (empty name, grade -1 or no portrait) puts the row
		// back to the gift prompt.
		if (name.equals("") || grade == -1 || url == null) {
			usePersonText.setText(getString(R.string.largess_friends));
		}
		if (url != null && !name.equals("") && name != null) {
			largessLayout.setVisibility(View.VISIBLE);
			largessImage.setVisibility(View.VISIBLE);
			largessHintText.setVisibility(View.GONE);
		}
		// Compares buyer and recipient grades. Example: memberGrade 2, grade 4 and honourPrice 3.0
		// show "￥3.0" with the honour_member_ok warning. A buyer of grade 4 gifting a recipient of
		// another grade gets the honour_member_no warning and no honour price.
		if (!(memberGrade == -1 || grade == -1)) {// 排除异常实例
			if (memberGrade == 4
					&& grade != 4) {// 购买方是荣誉会员，被赠送方也必须是荣誉会员才能出现荣誉会员价格
				warnText.setText(getString(R.string.honour_member_no));
				warnHintLayout.setVisibility(View.VISIBLE);
				priceView.setVisibility(View.GONE);
				honourMemberLayout.setVisibility(View.GONE);
				dividerView6.setVisibility(View.GONE);
			} else if (memberGrade != 4
					&& grade == 4) {
				honourMemberText.setText("￥" + honourPrice);
				warnText.setText(getString(R.string.honour_member_ok));
				warnHintLayout.setVisibility(View.VISIBLE);
				priceView.setVisibility(View.VISIBLE);
				honourMemberLayout.setVisibility(View.VISIBLE);
				dividerView6.setVisibility(View.VISIBLE);
			} else if (memberGrade == 4
					&& grade == 4) {
				honourMemberText.setText("￥" + honourPrice);
				priceView.setVisibility(View.VISIBLE);
				honourMemberLayout.setVisibility(View.VISIBLE);
				dividerView6.setVisibility(View.VISIBLE);
				warnHintLayout.setVisibility(View.GONE);
			} else if (memberGrade != 4
					&& grade != 4) {
				priceText.setText("￥" + basePrice);
				priceView.setVisibility(View.GONE);
				honourMemberLayout.setVisibility(View.GONE);
				dividerView6.setVisibility(View.GONE);
				warnHintLayout.setVisibility(View.GONE);
			}
		} else {
			priceText.setText("￥" + basePrice);
			priceView.setVisibility(View.GONE);
			honourMemberLayout.setVisibility(View.GONE);
			dividerView6.setVisibility(View.GONE);
		}
		if (name != null
				|| usePersonText.getText().toString()
						.equals(getString(R.string.oneself_buy))) {
			// From here submitPurchase treats the purchase as a gift priced by friendGrade.
			selectedMode = 1;
			nextButton.setBackgroundResource(R.drawable.orange_btn_selector_xml);
		} else {
			nextButton.setBackgroundResource(R.drawable.gray_btn_selector_xml);
		}
	}

	@Override
	protected void bindData() {
		super.bindData();
		// Must be read before any price logic runs, since every price branch compares against it.
		memberGrade = XmppUtils.getCurrentUser().getMemberGradeInt();
		// Stays hidden on the face path until the price reply arrives; the privilege path reveals
		// it at once through bindPrivilegeView(0).
		scrollView.setVisibility(View.GONE);
		if (purchaseType == 0) {
			titlebar.setTitle(getString(R.string.buy_face));
			LoadingDialog.showLoading(getContext());
			requestFaceInfo();
		} else if (purchaseType == 1) {
			titlebar.setTitle(getString(R.string.buy_privilege));
			privilegeNameLabel.setText(getString(R.string.privilege_name));
			useTimeLabel.setText(getString(R.string.buy_privilege_number));
			bindPrivilegeView(0);
		}
	}

	@Override
	protected void findView() {
		super.findView();
		titlebar = (Titlebar) findViewById(R.id.face_p_titlebar);
		scrollView = findViewById(R.id.face_p_scroll_view);
		nameText = (TextView) findViewById(R.id.face_p_name_v);
		useTimeText = (TextView) findViewById(R.id.face_p_usetime_v);
		usePersonText = (TextView) findViewById(R.id.face_p_useperson_v);
		usePersonIcon = (ImageView) findViewById(R.id.face_p_useperson_icon);
		largessHintText = (TextView) findViewById(R.id.face_p_largessobject_text_hint);
		priceText = (TextView) findViewById(R.id.face_p_price_v);
		honourMemberText = (TextView) findViewById(R.id.face_p_honourmember_v);
		largessImage = (RoundedImageView) findViewById(R.id.face_p_largessobject_imageview);
		nextButton = (Button) findViewById(R.id.face_p_next);
		priceView = findViewById(R.id.face_p_price_view);
		usePersonLayout = (RelativeLayout) findViewById(R.id.face_p_useperson_rl);
		largessLayout = (RelativeLayout) findViewById(R.id.face_p_largessobject_rl);
		honourMemberLayout = (RelativeLayout) findViewById(R.id.face_p_honourmember_rl);
		warnText = (TextView) findViewById(R.id.face_warn_text);
		warnHintLayout = (RelativeLayout) findViewById(R.id.face_p_warn_hint_rl);
		dividerView4 = findViewById(R.id.face_p_view_4);
		dividerView6 = findViewById(R.id.face_p_view_6);
		privilegeNameLabel = (TextView) findViewById(R.id.face_p_name_k);
		useTimeLabel = (TextView) findViewById(R.id.face_p_usetime_k);
	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		this.faceId = intent.getStringExtra("faceId");
		this.privilegeModel = (PrivilegeShopModel) intent
				.getSerializableExtra("model");
		// Defaults to 0, so an intent without this extra is treated as a face purchase.
		this.purchaseType = intent.getIntExtra("isPrivilege", 0);
		if (purchaseType == 0) {
			setEventCode(EventCodes.yysdBqzxA040);
		} else {
			setEventCode(EventCodes.yysdTqzxA030);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A result code of 0 with data means the picker returned users; only the first user is
		// used.
		if (intent != null
				&& resultCode == 0) {
			ArrayList<UserItem> users = intent
					.getParcelableArrayListExtra("RESULT_KEY");
			if (users != null) {
				if (users.size() > 0) {
					friendNickname = users.get(0).getNickname().toString();
					friendUsername = users.get(0).getUsername().toString();
					friendGrade = users.get(0).getMemberGradeInt();
					friendPortraitUrl = users.get(0).getPortraitUrl();
					MultimediaUtil.loadImage(friendPortraitUrl, largessImage, R.drawable.quanziyonghu_xiao);
					// On the privilege path any returned user is accepted, even with an empty
					// nickname.
					if ((!friendNickname.equals("") && friendNickname != null)
							|| purchaseType == 1) {
						largessLayout.setVisibility(View.VISIBLE);
						dividerView4.setVisibility(View.VISIBLE);
						showUsePersonText(R.string.largess_friends);
						// The face path recomputes prices for the recipient's grade; the privilege
						// path only switches its layout to gift mode.
						if (purchaseType != 1) {
							updateUserSelection(friendNickname, friendGrade,
									friendPortraitUrl);
						} else {
							bindPrivilegeView(1);
						}

					} else if (largessMode == 0) {
						resetToSelfBuy();
					}
				}
			} else if (friendNickname == null && friendUsername == null
					&& friendPortraitUrl == null && largessMode == 0) {
				resetToSelfBuy();
			}
		} else if (friendNickname == null && friendUsername == null
				&& friendPortraitUrl == null && largessMode == 0
				&& purchaseType != 1) {
			requestFaceInfo();
		} else if (largessMode != 1) {
			resetToSelfBuy();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.face_p_useperson_rl:
			// The buy-target dialog always opens for privileges, and for faces only outside
			// gift-only mode.
			if (largessMode != 1 || purchaseType == 1) {
				showBuyTargetDialog();
			}

			break;
		case R.id.face_p_largessobject_rl:
			if (purchaseType != 1) {
				openChooseUserToBuy(faceId);
			} else {
				openChooseOrganization();
			}
			break;
		case R.id.face_p_next:
			if (purchaseType != 1) {
				submitPurchase();
			} else {
				submitPrivilegeOrder();
			}
			break;
		case 14:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * The context is cast to Activity so the result can come back with request code 3; any other
	 * Context fails the cast.
	 */
	public static void launchForFace(Context context, String faceId,
			int pageFrom, int purchaseType) {
		Intent intent = new Intent(context, FacePurchaseUpgradeActivity.class);
		intent.putExtra("faceId", faceId);
		intent.putExtra("pageFrom", pageFrom);
		intent.putExtra("type", purchaseType);
		((Activity) context)
				.startActivityForResult(intent, 3);
	}

	/**
	 * Started without a result, so finishWithResult reaches no caller from this entry point.
	 */
	public static void launchForPrivilege(Context context,
			PrivilegeShopModel privilege, int purchaseType) {
		Intent intent = new Intent(context, FacePurchaseUpgradeActivity.class);
		intent.putExtra("model", privilege);
		intent.putExtra("isPrivilege", purchaseType);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.face_purchase_yoyo);
	}

	@Override
	protected void setListener() {
		super.setListener();
		titlebar.setLeftButtonClickListener(this);
		usePersonLayout.setOnClickListener(this);
		largessLayout.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}
}
