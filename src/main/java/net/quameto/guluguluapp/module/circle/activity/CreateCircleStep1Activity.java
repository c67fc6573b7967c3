/*
 * First step of creating a circle. A four-row list shows the current user as creator, their member
 * grade with a badge, and entries for creating a private or a public circle. The last two rows
 * lead to CreateCircleStep2Activity. Each onResume rereads the member grade, redraws the rows
 * through refreshUi and requests the user's circle summary through countHandler; circleCountModel
 * supplies the two counts on each entry row. A PRIVATE type delivered through onNewIntent makes
 * onDestroy broadcast a circle-changed action.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.bean.CreateCircleCountModel;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.settings.activity.BaseSettingActivity;
import net.quameto.guluguluapp.module.settings.entity.CommonSettingItem;
import net.quameto.guluguluapp.ui.ListViewWithoutScroll;
import net.quameto.guluguluapp.util.ApiRequests;
import net.quameto.guluguluapp.util.BroadcastUtil;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.YoYoEnum;
import net.quameto.guluguluapp.util.YoYoEnum.CircleType;

/**
 * 创建咕噜第一步
 */
public class CreateCircleStep1Activity extends BaseSettingActivity implements View.OnClickListener {
	
	/**
	 * Passed to step 2 as it stands when an entry row is tapped, and read by refreshUi for the row
	 * labels.
	 */
	CreateCircleCountModel circleCountModel = new CreateCircleCountModel();
	
	/**
	 * Replaced in getIntentData, which uses 1 when FROM_TYPE_KEY is absent.
	 */
	private int fromType = 0;
	private int memberGrade;
	ResponeHandler<CreateCircleCountModel> countHandler = new CreateCircleCountResponseHandler(this);
	/**
	 * Set by onNewIntent and read only in onDestroy.
	 */
	private boolean privateCircleFlow = false;
	
	private void loadCircleCount() {
		// The summary request is sent with an emptied map.
		map.clear();
		ApiRequests.requestUserCircleSummary(map, countHandler);
	}
	
	@Override
	protected void bindData() {
		listView.setFooterDividersEnabled(false);
		listView.setShortFooterDividersEnabled(true);
		listView.setDividerLineMarinLeft(0);
		
		// Either the user or the grade can be absent. memberGrade then keeps its earlier value, 0
		// at start.
		if (XmppUtils.getCurrentUser() != null && XmppUtils.getCurrentUser().getMemberGrade() != null) {
    		memberGrade = XmppUtils.getCurrentUser().getMemberGrade().getValue();
    	}
		super.bindData();
		setTitle(getResources().getString(R.string.create_circle_create_circle));
		setRightImage(R.drawable.integral_btn_selector);
	}
	
	@Override
	protected void findView() {
		super.findView();
		listView = (ListViewWithoutScroll) findViewById(R.id.listview);
	}
	
	@Override
	public void generateSettingData() {
		// Rows 0 and 1 show creator and grade with rightResId 0. Rows 2 and 3 start with empty
		// labels that refreshUi fills, and they get the arrow drawable.
		int[] leftIds = {-1, -1, -1, -1};
		String[] leftStrings = {getString(R.string.creator), getString(R.string.grade), "", ""};
		String[] rightValues = {XmppUtils.getCurrentUser().getNickname(), ContentTextUtils.getMemberGradeName(memberGrade), getString(R.string.create), getString(R.string.create)};
		for (int j = 0; j < leftStrings.length; j++) {
            CommonSettingItem setting = new CommonSettingItem();
            setting.leftString = leftStrings[j];
            setting.leftResId = leftIds[j];
            setting.rightString = rightValues[j];
            setting.isSelected = 0;
            if (j < 2) {
            	setting.rightResId = 0;
            } else {
            	setting.rightResId = R.drawable.rukou;
            }
            if (j == 1) {
            	// Same grade-to-badge mapping as refreshUi. Any grade other than the three named
            	// falls to the last badge.
            	if (memberGrade == YoYoEnum.MemberGrade.CommonUser.getValue()) {
    				setting.rightStringLeftResId = R.drawable.huodong_faqiren;
    			} else if (memberGrade == YoYoEnum.MemberGrade.CommonMember.getValue()) {
    				setting.rightStringLeftResId = R.drawable.yonghu_putonghuiyuan;
    			} else if (memberGrade == YoYoEnum.MemberGrade.IdentifyMember.getValue()) {
    				setting.rightStringLeftResId = R.drawable.yonghu_gaojihuiyuan;
    			} else {
    				setting.rightStringLeftResId = R.drawable.yonghu_rongyuhuiyuan;
    			}
            } else {
            	setting.rightStringLeftResId = -1;
            }
            commonSettingItems.add(setting);
        }
		
	}
	
	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		fromType = intent.getIntExtra("FROM_TYPE_KEY", 1);
	}
	
	@Override
	public void handleItemClicked(int position) {
		// Positions 2 and 3 match the entry rows built in generateSettingData. Taps on rows 0 and
		// 1 do nothing.
		switch (position) {
		case 2:
			CreateCircleStep2Activity.start(this, CircleType.PRIVATE.value, circleCountModel, memberGrade, fromType);
			break;
		case 3:
			CreateCircleStep2Activity.start(this, CircleType.PUBLIC.value, circleCountModel, memberGrade, fromType);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_listviewwithoutscroll_yoyo);
	}
	
	@Override
	protected void onDestroy() {
		if (privateCircleFlow) {
			// Sent before super.onDestroy, and only when onNewIntent saw the private type.
			BroadcastUtil.sendBroadcast(this, CircleConstants.circleChangedAction());
		}
		super.onDestroy();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			// Only the PRIVATE type sets the flag, and nothing clears it afterwards.
			if (intent.getIntExtra("type", 0) == CircleType.PRIVATE.value) {
				privateCircleFlow = true;
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (XmppUtils.getCurrentUser() != null && XmppUtils.getCurrentUser().getMemberGrade() != null) {
    		memberGrade = XmppUtils.getCurrentUser().getMemberGrade().getValue();
    	}
		refreshUi();
		loadCircleCount();
	}
	
	@Override
	public void refreshUi() {
		// Reads rows 1 to 3 by index, so it needs the four rows from generateSettingData. Example:
		// createPrivateCCount 2 and createPrivateCTCount 5 label row 2 with the private_circle
		// text followed by " 2/5".
		if (memberGrade == YoYoEnum.MemberGrade.CommonUser.getValue()) {
			commonSettingItems.get(1).rightStringLeftResId = R.drawable.huodong_faqiren;
		} else if (memberGrade == YoYoEnum.MemberGrade.CommonMember.getValue()) {
			commonSettingItems.get(1).rightStringLeftResId = R.drawable.yonghu_putonghuiyuan;
		} else if (memberGrade == YoYoEnum.MemberGrade.IdentifyMember.getValue()) {
			commonSettingItems.get(1).rightStringLeftResId = R.drawable.yonghu_gaojihuiyuan;
		} else {
			commonSettingItems.get(1).rightStringLeftResId = R.drawable.yonghu_rongyuhuiyuan;
		}
		commonSettingItems.get(1).rightString = ContentTextUtils.getMemberGradeName(memberGrade);
		commonSettingItems.get(2).leftString = getString(R.string.private_circle) + " " + circleCountModel.createPrivateCCount + "/" + circleCountModel.createPrivateCTCount;
		commonSettingItems.get(3).leftString = getString(R.string.public_circle) + " " + circleCountModel.createPublicCCount + "/" + circleCountModel.createPublicCTCount;
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void setListener(){
		super.setListener();
		// The right title button, which bindData shows with its image, is handled by
		// HelpClickListener instead of this activity.
		titlebar.setRightButtonClickListener(new HelpClickListener(this));
	}

	@Override
	public void setBlockIndexs() {
	}
}
