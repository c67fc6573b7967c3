/*
 * Shows a circle creator's two authority rows, with a status text on the second row. Each onResume
 * sends circleId to creatorManageHostHomePage, whose reply goes to
 * CircleCreatorAuthorityResponseHandler, and then rebuilds the list at once. updateStatusText
 * turns approvalState and employeeCount into that row's text. It is package-visible and final, so
 * it can run again after those fields change. Taps on the rows go to
 * CircleCreatorAuthorityItemClickListener.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.settings.entity.CircleCreatorAuthorityItem;
import net.quameto.guluguluapp.ui.ListViewWithoutScroll;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.util.YoYoEnum;

/**
 * 圈子创建者
 */
public class CircleCreatorAuthorityActivity extends BaseActivity implements OnClickListener {

	private Titlebar titlebar;
	private ListViewWithoutScroll authorityList;
	
	String circleId;
	String userId;
	int circleType;
	int approvalState = 0;
	int employeeCount;
	/**
	 * Matched by index with the two names in buildItems, so adding a name needs an icon here as
	 * well.
	 */
	private Integer[] itemIcons = { R.drawable.chuangjianzhe_renming, 
			R.drawable.chuangjianzhe_zhaomu
			};
	
	public static void start(Context context, String circleId, String userId) {
		Intent intent = new Intent(context, CircleCreatorAuthorityActivity.class);
		intent.putExtra("circleId", circleId);
		intent.putExtra("userId", userId);
		intent.putExtra("circleType", circleId);
		context.startActivity(intent);
	}

	/**
	 * Created once per activity with this activity as its owner, and reused for every resume's
	 * request.
	 */
	private ResponeHandler<CircleCreatorAuthorityItem> responseHandler = new CircleCreatorAuthorityResponseHandler(
			CircleCreatorAuthorityActivity.this);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_creator_authority_yoyo);
	}

	protected void findView() {
		super.findView();
		titlebar = (Titlebar) this.findViewById(R.id.creator_authority_titlebar);
		authorityList = (ListViewWithoutScroll) this.findViewById(R.id.creator_authority_listview);
	}

	protected void bindData() {
		super.bindData();
		titlebar.setTitle(getString(R.string.creator_authority));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Both run on every resume, including the return from another screen. The list is built
		// right after the request starts, so it uses whatever approvalState and employeeCount hold
		// at that moment.
		requestCreatorAuthority(circleId);
		setupList();
	}
	
	protected void getIntentData(Intent intent){
		super.getIntentData(intent);
		this.circleId = intent.getStringExtra("circleId");
		this.userId = intent.getStringExtra("userId");
		// Always the PUBLIC value, whatever extras the intent carries.
		this.circleType = YoYoEnum.CircleType.PUBLIC.value;
	}

	protected void setListener() {
		super.setListener();
		titlebar.setLeftButtonClickListener(this);
		authorityList.setOnItemClickListener(new CircleCreatorAuthorityItemClickListener(
				CircleCreatorAuthorityActivity.this));
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case 14: // the title bar's left button
			finish();
			break;
		default:
			break;
		}

	}
	
	public void requestCreatorAuthority(String circleId){
		// The dialog is shown before the request; this class never closes it.
		LoadingDialog.showLoading(this.getContext());
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("circleId", circleId);
		YoYoClient.startRequestHadId(ApiConfig.creatorManageHostHomePage(), params, responseHandler);
	}
	
	private void setupList() {
		SimpleAdapter adapter = new SimpleAdapter(getContext(), buildItems(), R.layout.item_circle_creator_authority_yoyo,
				new String[] { "img", "name"}, new int[] { R.id.item_circle_image, R.id.item_circle_name_text});
		authorityList.setHeaderDividersEnabled(true);
		authorityList.setFooterDividersEnabled(false);
		authorityList.setAdapter(adapter);
		// The first row never shows a value text; only row 1 carries the status.
		authorityList.getItemView(0).findViewById(R.id.item_circle_value_text).setVisibility(View.GONE);
		updateStatusText();
	}
	
	final void updateStatusText() {
		// 0 clears the text. 1 shows the in-progress string when employeeCount is 0, or else the
		// count followed by accept_an_offer_of_employment, so 3 gives "3" plus that string. 2 and
		// 3 show fixed strings, and any other value leaves the text unchanged.
		switch (approvalState) {
		case  0:
			((TextView) authorityList.getItemView(1).findViewById(R.id.item_circle_value_text)).setText("");
			break;
		case  1:
			if(employeeCount == 0){
				((TextView) authorityList.getItemView(1).findViewById(R.id.item_circle_value_text)).setText(getString(R.string.recruit_be_in_progress));
			}else{
				((TextView) authorityList.getItemView(1).findViewById(R.id.item_circle_value_text)).setText(employeeCount + getString(R.string.accept_an_offer_of_employment));
			}
			break;	
		case  2:
			((TextView) authorityList.getItemView(1).findViewById(R.id.item_circle_value_text)).setText(getString(R.string.practice_be_in_progress));
			break;
		case  3:
			((TextView) authorityList.getItemView(1).findViewById(R.id.item_circle_value_text)).setText(getString(R.string.practice_full));
			break;	
		default:
		}
	}

	private List<? extends Map<String, ?>> buildItems() {
		// Row order is fixed: index 0 appoints and index 1 recruits, and updateStatusText relies
		// on the recruiting row being index 1.
		String[] itemName = {getString(R.string.commission_master), getString(R.string.recruit_gulu_owner)};
		List<Map<String, Object>> name = new ArrayList<Map<String, Object>>();

		for (int i = 0; i < itemName.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("img", itemIcons[i]);
			map.put("name", itemName[i]);
			name.add(map);
		}
		return name;
	}
}
