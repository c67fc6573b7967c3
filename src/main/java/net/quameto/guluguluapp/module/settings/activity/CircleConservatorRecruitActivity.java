/*
 * Shows the recruitment page for a circle owner as a fixed seven-row list plus one action button.
 * approvalState comes from the "isShow" extra and is replaced in onActivityResult, after which
 * refreshButton recolours the button and rebuilds the list. setupList fills a SimpleAdapter from
 * buildItems, then edits row views by position. The button either asks for agreement with the
 * rules or opens RecruitCentralityIndividualInfoActivity.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.ui.ListViewWithoutScroll;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.util.ToastUtil;

/**
 * 招募谷主
 */
public class CircleConservatorRecruitActivity extends BaseActivity implements OnClickListener {

	private ListViewWithoutScroll itemList;
	private Titlebar titlebar;
	private Button recruitButton;
	private View scrollView;

	/**
	 * Comes from a second buildItems call, which builds the whole list again only to count it.
	 */
	private int itemCount;
	private void setupList() {
		SimpleAdapter adapter = new SimpleAdapter(getContext(), buildItems(), R.layout.item_circle_conservator_recruit_yoyo,
				new String[] { "icon", "value" }, new int[] { R.id.circle_conservator_img, R.id.circle_conservator_text_content });
		itemCount = buildItems().size();
		Integer[] itemCorners = new Integer[] { 5, 2};
		itemList.setGroups(itemCorners, 10, R.color.transparent);
		itemList.setSelectorAble(false);
		itemList.setAdapter(adapter);
		itemList.setDividerHeight(0);
		
		// Rows 0 and 5 are fixed positions; when their text is "abt", the icon and content are
		// hidden and the title view shows a string resource instead.
		if(((TextView)itemList.getItemView(0).findViewById(R.id.circle_conservator_text_content)).getText().equals("abt")){
			itemList.getItemView(0).findViewById(R.id.circle_conservator_img).setVisibility(View.GONE);
			itemList.getItemView(0).findViewById(R.id.circle_conservator_text_content).setVisibility(View.GONE);
			itemList.getItemView(0).findViewById(R.id.circle_conservator_text_title).setVisibility(View.VISIBLE);
			((TextView)itemList.getItemView(0).findViewById(R.id.circle_conservator_text_title)).setText(getString(R.string.circle_manage_authority));
		}
		
		if(((TextView)itemList.getItemView(5).findViewById(R.id.circle_conservator_text_content)).getText().equals("abt")){
			itemList.getItemView(5).findViewById(R.id.circle_conservator_img).setVisibility(View.GONE);
			itemList.getItemView(5).findViewById(R.id.circle_conservator_text_content).setVisibility(View.GONE);
			itemList.getItemView(5).findViewById(R.id.circle_conservator_text_title).setVisibility(View.VISIBLE);
			((TextView)itemList.getItemView(5).findViewById(R.id.circle_conservator_text_title)).setText(getString(R.string.application_guize));
		}

		// Rows 0 and 5 show guize_view, row 4 hides both divider views and every other row shows
		// guize_view_duan; row 3, for example, shows only guize_view_duan.
		for(int i=0;i<itemCount;i++){
			if(i != 0 && i!= 5){
				if(i == 4){
					itemList.getItemView(i).findViewById(R.id.guize_view).setVisibility(View.GONE);
					itemList.getItemView(i).findViewById(R.id.guize_view_duan).setVisibility(View.GONE);
				}else{
					itemList.getItemView(i).findViewById(R.id.guize_view_duan).setVisibility(View.VISIBLE);
				}
			} else {
				itemList.getItemView(i).findViewById(R.id.guize_view).setVisibility(View.VISIBLE);
			}
		}
		
		// Row 6 shows the consent text only in state 1 and is emptied otherwise.
		if (approvalState == 1) {
			((TextView)itemList.getItemView(6).findViewById(R.id.circle_conservator_text_read)).setText(getString(R.string.consent));
		}else {
			((TextView)itemList.getItemView(6).findViewById(R.id.circle_conservator_text_read)).setText("");
		}
		
		itemList.getItemView(6).findViewById(R.id.circle_conservator_return).setVisibility(View.VISIBLE);
		itemList.getItemView(6).findViewById(R.id.circle_conservator_text_read).setVisibility(View.VISIBLE);
		
	}
	
	/**
	 * The approval state is stored under the "isShow" key, which is the key getIntentData reads
	 * back.
	 */
	public static void start(Context context, String circleId, int switchFromPageType, int id, int approvalState) {
		Intent intent = new Intent(context, CircleConservatorRecruitActivity.class);
		intent.putExtra("circleId", circleId);
		intent.putExtra("switchFromPageType", switchFromPageType);
		intent.putExtra("isShow", approvalState);
		context.startActivity(intent);
	}

	String circleId;
	int approvalState = 0;
	/**
	 * buildItems indexes this array by string position, so a string array with more than seven
	 * entries throws, and setupList needs row 6; the array must therefore hold exactly seven.
	 */
	private Integer[] itemIcons = { R.drawable.icon,
			R.drawable.chuangjianzhe_fensihao, 
			R.drawable.chuangjianzhe_guanli, 
			R.drawable.chuangjianzhe_chexiao, 
			R.drawable.chuangjianzhe_zhiding, 
			R.drawable.icon,
			R.drawable.chuangjianzhe_guizhe };
	
	private List<? extends Map<String, ?>> buildItems() {

		List<Map<String, Object>> recommendListItem = new ArrayList<Map<String, Object>>();

		String[] items = getContext().getResources().getStringArray(R.array.circle_conservator_recruit);
		for (int i = 0; i < items.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("icon", itemIcons[i]);
			map.put("value", items[i]);
			recommendListItem.add(map);
		}
		return recommendListItem;
	}

	int pageType=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_status_attestation_condition_yoyo);
	}

	@Override
	protected void findView() {
		super.findView();
		itemList = (ListViewWithoutScroll) this.findViewById(R.id.status_attestation_condition_item);
		titlebar = (Titlebar) this.findViewById(R.id.titlebar_status_attestation);
		recruitButton = (Button) this.findViewById(R.id.status_attestation_condition);
		scrollView = this.findViewById(R.id.setting_scrollView);
		// findView ends in refreshButton, so setupList runs here and again in bindData.
		refreshButton();
	}
	
	/**
	 * Only states 0 (gray) and 1 (orange) change the background, and any other value keeps the
	 * current one; the list is rebuilt either way.
	 */
	private void refreshButton() {
		if(approvalState == 0){
			recruitButton.setBackgroundResource(R.drawable.gray_btn_selector_xml);
		} else if(approvalState == 1){
			recruitButton.setBackgroundResource(R.drawable.orange_btn_selector_xml);
		}
		setupList();
	}

	@Override
	protected void bindData() {
		super.bindData();
		scrollView.setVisibility(View.VISIBLE);
		titlebar.setTitle(getString(R.string.recruit_gulu_owner));
		if(approvalState == 1){
			// Set once at bind time; a later state from onActivityResult does not change this
			// text.
			recruitButton.setText(getString(R.string.approveing));
		}
		setupList();
	}

	@Override
	protected void setListener() {
		super.setListener();
		titlebar.setLeftButtonClickListener(this);
		// The listener follows the state at setup time only. If the screen starts in state 0 and
		// onActivityResult later sets 1, the click still arrives and takes the else branch below.
		if(approvalState != 1) {
			recruitButton.setOnClickListener(this);
		}
		itemList.setOnItemClickListener(new CircleConservatorRecruitItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case 14: // the title bar's left button
			finish();
			break;
		case R.id.status_attestation_condition:
			bundle.putString("circleId", circleId);
			if(approvalState == 0){
				ToastUtil.showToast(getString(R.string.agree_circle_manage_guize));
			} else {
				RecruitCentralityIndividualInfoActivity.start(this, circleId, pageType);
			}
			break;
		default:
			break;
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent i) {
		super.onActivityResult(requestCode, resultCode, i);	
		// requestCode and resultCode are ignored; any non-null intent overwrites approvalState (0
		// if "isShow" is missing) and circleId.
		if (i != null) {
			approvalState = i.getIntExtra("isShow", 0);
			circleId = i.getStringExtra("circleId");	
			refreshButton();
		}
	}
	
	@Override
	protected void getIntentData(Intent intent){
		super.getIntentData(intent);
		circleId =intent.getStringExtra("circleId");
		pageType =intent.getIntExtra("switchFromPageType", 1);
		approvalState = intent.getIntExtra("isShow", 0);
	}

}
