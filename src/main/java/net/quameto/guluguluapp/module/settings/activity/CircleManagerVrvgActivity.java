/*
 * Shows a circle-management screen with a host's profile header, a five-row list of icon, name and
 * value, and a pair of action buttons. The launch intent supplies circleId, type and circleType,
 * and bindData then fills the views. bindData hides the button layout when type is 1 and sends a
 * member-info request and a business-info request, each handled by an object that holds this
 * activity. The package-private fields hostInfo and values are the state the header and list are
 * drawn from. They are read only inside bindHostInfo and setupList, so a change to them shows only
 * after those methods run again. One button opens a two-choice dialog, and the other sends a
 * request with type 1.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.circle.bean.HostInfoModel;
import net.quameto.guluguluapp.ui.ListViewWithoutScroll;
import net.quameto.guluguluapp.ui.MiddleListDialog;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.ui.UserItemView;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.YoYoEnum;

public class CircleManagerVrvgActivity extends BaseActivity implements View.OnClickListener{
	/**圈子ID*/
	String circleId;
	/**
	 * Row icons, matched by index to the names in buildAuthorityItems; icons and values must have
	 * at least as many entries as that name array, which has five.
	 */
	Integer[] icons = new Integer[] { 
			R.drawable.quanzixiangqing_chengyuan,
			R.drawable.quanzixiangqing_huati,
			R.drawable.quanzixiangqing_huodong,
			R.drawable.quanzixiangqing_huoyuedu,
			R.drawable.quanzixiangqing_paihang
			};
	/**
	 * Text for each row's value column, one per icon in the same order; it starts empty and is
	 * read only when buildAuthorityItems runs.
	 */
	String values[] = new String[] {"", "", "", "", ""} ;
	
	private UserItemView userItemView;
	
	private Titlebar titlebar;
	ListViewWithoutScroll listView;
	/**
	 * Taken from the intent; when it is 1, bindData hides the button layout, and any other value,
	 * including the default 0, shows it.
	 */
	private int type;
	private LinearLayout layout;
	private Button noVrvgButton;
	private Button vrvgButton;
	String userId;
	int circleType;
	
	/**
	 * Sends circleId and the given type, turned into a decimal string, to the
	 * creatorAgreeLearnOnHostToNormalHost endpoint; the only caller here passes 1.
	 */
	private void requestUserList(int type) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("circleId", circleId);
		params.put("type", type + "");
		YoYoClient.startRequestHadId(ApiConfig.creatorAgreeLearnOnHostToNormalHost(), params, new CircleManagerVrvgUserResponseHandler(this));
	}
	
	public static void launch(Context context, String circleId, int type, int circleType) {
		Intent intent = new Intent(context, CircleManagerVrvgActivity.class);
		intent.putExtra("circleId", circleId);
		intent.putExtra("type", type);
		intent.putExtra("circleType", circleType);
		context.startActivity(intent);
	}

	/**
	 * Binds a fresh adapter, then for each of the icons.length rows hides the icon view and shows
	 * the value view; this relies on getItemView returning a view for every row straight after
	 * setAdapter.
	 */
	private void setupList() {
		// The three map keys img, name and value fill the image, name text and value views, paired
		// by position in the two arrays.
		SimpleAdapter adapter = new SimpleAdapter(getContext(), buildAuthorityItems(), R.layout.item_circle_creator_authority_yoyo, new String[]{"img", "name", "value"}, new int[]{R.id.item_circle_image, R.id.item_circle_name_text, R.id.item_circle_value});
		listView.setHeaderDividersEnabled(true);
		listView.setSelectorAble(false);
		listView.setDividerLineMarinLeft(ScreenUtils.dpToPx(45.0F));
		listView.setAdapter(adapter);
		for(int i = 0;i<icons.length;i++){
			listView.getItemView(i).findViewById(R.id.item_circle_icon_image).setVisibility(View.GONE);;
			listView.getItemView(i).findViewById(R.id.item_circle_value).setVisibility(View.VISIBLE);;
		}
	}
	
	/**
	 * Builds one map per name, taking the icon and value at the same index, so row 2 gets the
	 * third icon, the third name and values[2].
	 */
	private List<? extends Map<String, ?>> buildAuthorityItems() {
		String[] name = new String[] {
				getString(R.string.gulu_friend),
				getString(R.string.topic),
				getString(R.string.huodong),
				getString(R.string.activity_degree),
				getString(R.string.week)
				};
		List<Map<String, Object>> itemList = new ArrayList<Map<String,Object>>();
		for (int i = 0; i < name.length; i++) {
			Map<String, Object> map= new HashMap<String, Object>();
			map.put("img", icons[i]);
			map.put("name", name[i]);
			map.put("value", values[i]);
			itemList.add(map);
		}
		return itemList;
	}

	HostInfoModel hostInfo;
	
	/**
	 * Does nothing while hostInfo is null. Otherwise it fills the header and sets userId; with 12
	 * fans, a score of 30 and rank 4, the second line reads the fans label, 12, two tabs, the
	 * integral label, 30, two tabs, the ranking label, 4.
	 */
	final void bindHostInfo() {
		if (hostInfo != null) {
			userItemView.setAvatar(hostInfo.portraitUrl);
			// Concatenating with an empty string turns a null nickname into the text "null"
			// instead of throwing.
			userItemView.setTitle(hostInfo.nickname + "");
			userItemView.setBadges(hostInfo.gender, hostInfo.circleTalentStatus == 1 ? true : false,
					YoYoEnum.MemberGrade.MemberGradeEnum(hostInfo.memberGrade),
					hostInfo.pointGrade);
			userId = (hostInfo.userId+"");
			userItemView.setSecondLineText(getString(R.string.fans_number)
					+ hostInfo.fansNo
					+ "\t\t"
					+ getString(R.string.circle_integral)
					+ hostInfo.score
					+ "\t\t"
					+ getString(R.string.ranking)
					+ hostInfo.personalRankInCircle);
		}
	}
	
	private void requestCircleInfo() {
			Map<String, String> params = new HashMap<String, String>();
			params.put("circleId", circleId);
		YoYoClient.startRequestHadId(ApiConfig.getCircleMemberInfo(),params, new CircleManagerVrvgHostResponseHandler(CircleManagerVrvgActivity.this));
	}
	
	private void requestCircleSettings() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("circleId", circleId);
		YoYoClient.startRequestHadId(ApiConfig.getLeanOnHostCircleBusinessInfo(), params, new CircleManagerVrvgBusinessResponseHandler(CircleManagerVrvgActivity.this));
	}
	
	MiddleListDialog dialog;

	/**
	 * The dialog and its two items are built on the first call only; later calls show the same
	 * instance again.
	 */
	public void showManageDialog() {
		String[] items = new String[] {
				getString(R.string.continue_recruit),
				getString(R.string.commission_master),};
		if (dialog == null) {
			dialog = new MiddleListDialog(CircleManagerVrvgActivity.this);
			dialog.setItems(items);
			dialog.setOnItemClickListener(new CircleManagerVrvgItemClickListener(this));
		}
		dialog.show();
	}
	
	@Override
	protected void bindData() {
		super.bindData();
		titlebar.setTitle(getString(R.string.practice_circle_manage_become_a_full_member));
		noVrvgButton.setWidth((int)getDimension(R.dimen.a_315));
		vrvgButton.setWidth((int)getDimension(R.dimen.a_315));
		
		bindHostInfo();
		setupList();
		if(type ==1){
			layout.setVisibility(View.GONE);
		}else{
			layout.setVisibility(View.VISIBLE);
		}
		
		// Both requests are sent at once, with no wait between them, so their responses can arrive
		// in either order.
		requestCircleInfo();
		requestCircleSettings();
	}
	
	@Override
	protected void findView() {
		super.findView();
		titlebar = (Titlebar) findViewById(R.id.vrvg_circle_titlebar);
		userItemView = (UserItemView)findViewById(R.id.vrvg_circle_userItemView);
		listView = (ListViewWithoutScroll) findViewById(R.id.vrvg_circle_listview);
		layout = (LinearLayout) findViewById(R.id.vrvg_circle_layout);
		noVrvgButton = (Button) findViewById(R.id.no_vrvg_btn);
		vrvgButton = (Button) findViewById(R.id.vrvg_btn);
	}
	
	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		// With no extras, circleId stays null and type and circleType stay 0.
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			circleId = bundle.getString("circleId");
			type = bundle.getInt("type");
			circleType = bundle.getInt("circleType");
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Any id not matched by a case falls to default and is ignored.
		case 14:
			this.finish();
			break;
			
		case R.id.no_vrvg_btn:
			showManageDialog();
			break;
			
		case R.id.vrvg_btn:
			requestUserList(1);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_manager_vrvg);
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		// The title bar's left button and both buttons share this activity as their listener, and
		// onClick tells them apart by view id.
		titlebar.setLeftButtonClickListener(this);
		noVrvgButton.setOnClickListener(this);
		vrvgButton.setOnClickListener(this);
	}

}
