/*
 * Shows a circle's activity level, topic count and activity count as three rows of a
 * settings-style list, each with a fixed icon. getIntentData reads the numbers from the intent
 * extras, and generateSettingData turns them into CommonSettingItem rows. The analytics code
 * depends on whether the circle is private.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.settings.activity.BaseSettingActivity;
import net.quameto.guluguluapp.module.settings.entity.CommonSettingItem;
import net.quameto.guluguluapp.ui.ListViewWithoutScroll;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.YoYoEnum.CircleType;

public class CircleVitalityActivity extends BaseSettingActivity {

	private int vitality;
	private int topicNumber;
	private int activityNumber;
	private int circleType;
	
	private void setEventCodeByType() {
    	// Private circles get one code. Any other type gets the other, including a missing extra,
    	// which reads as 0.
    	if (circleType == CircleType.PRIVATE.getValue()) {
    		setEventCode(EventCodes.srqQzA046);
    	} else {
    		setEventCode(EventCodes.gzqQzA046);
    	}
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void bindData() {
		super.bindData();
		setTitle(getString(R.string.activity_degree));
		setEventCodeByType();
	}
	
	@Override
	protected void findView() {
		super.findView();
		listView = (ListViewWithoutScroll) findViewById(R.id.listview);
	}
	
	@Override
	public void generateSettingData() {
		int[] leftIds = {R.drawable.quanzixiangqing_huoyuedu, R.drawable.quanzixiangqing_huati, R.drawable.quanzixiangqing_huodong};
		String[] leftStrings = getResources().getStringArray(R.array.circledetail_vitality_array);
		int[] rightValues = {vitality, topicNumber, activityNumber};
		// The loop length comes from the string array, while leftIds and rightValues hold three
		// entries each, so the array must not have more than three. Example: vitality 0 gives the
		// right text "0".
		for (int j = 0; j < leftStrings.length; j++) {
            CommonSettingItem setting = new CommonSettingItem();
            setting.leftString = leftStrings[j];
            setting.leftResId = leftIds[j];
            setting.rightString = "" + rightValues[j];
            setting.isSelected = 0;
            setting.rightResId = -1;
            commonSettingItems.add(setting);
        }
	}
	
	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// Absent keys read as 0 from getInt.
			vitality = bundle.getInt("vitality");
			topicNumber = bundle.getInt("topicNumber");
			activityNumber = bundle.getInt("activityNumber");
			circleType = bundle.getInt("circleType");
		}
	}
	
	@Override
    public void setBlockIndexs() {
        blockIndexs = new Integer[] { 3 };
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_listviewwithoutscroll_yoyo);
	}
}
