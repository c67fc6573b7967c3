/*
 * Shows a user's profile as a list of rows: eight rows when the passed user is the signed-in user,
 * six rows for anyone else. getIntentData reads the UserItem and optional texts and sets isSelf.
 * Every builder branches on isSelf: labels, values, icons, block grouping, click listener and
 * title. generateSettingData joins the icon, label and value arrays row by row. bindData then
 * requests the user's info, and bindUserInfo writes the returned fields into the right-hand text
 * of fixed rows. One Intent field is reused for launching screens, and a broadcast receiver lives
 * from onCreate to onDestroy.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.circle.activity.UserJoinCirclesActivity;
import net.quameto.guluguluapp.module.friend.been.UserInfo;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.settings.activity.BaseSettingActivity;
import net.quameto.guluguluapp.module.settings.entity.CommonSettingItem;
import net.quameto.guluguluapp.util.BroadcastActions;
import net.quameto.guluguluapp.util.EventCodes;

public class PersonalInfoActivity extends BaseSettingActivity {
	private String interestText;
	private String yuanfenText;
	private String renmaiText;
	private String yinxiangText;
	
	/**
	 * Reused for every launch from this screen; openInterests and openJoinedCircles clear its
	 * extras first so values from an earlier launch do not carry over.
	 */
	Intent intent = new Intent();
	UserItem userItem;
	boolean isSelf;
	
	/**
	 * Reused request parameter map, cleared before each request so only the current userId is
	 * sent.
	 */
	private Map<String, String> extraValues = new HashMap<String, String>();
	private BroadcastReceiver receiver = new PersonalInfoReceiver(this);
	private ResponeHandler<UserInfo> userInfoHandler = new UserInfoHandler(this);
	
	void startTestResult(int type){
		intent.setClass(getContext(), MyTestResultActivity.class);
		intent.putExtra("type", type);
		startActivity(intent);
	}

	public static void start(Context context, UserItem userItem) {
		Intent intent = new Intent(context, PersonalInfoActivity.class);
		intent.putExtra("UserItem", userItem);
		context.startActivity(intent);
	}

	/**
	 * Row positions depend on the layout. For the signed-in user, interest is at 1, the three test
	 * texts at 2 to 4, and the counts at 5 to 7. For another user, name and city take rows 0 and
	 * 1, so interest is at 2 and the counts at 3 to 5. For example, another user's circle count
	 * lands in row 3.
	 */
	void bindUserInfo(UserInfo info) {
		getRightTextView(isSelf ? 1 : 2).setText(info.getInterest());
		if (isSelf) {
			getRightTextView(2).setText(info.getFateTest());
			getRightTextView(3).setText(info.getRelationshipTest());
			getRightTextView(4).setText(info.getImpression());
		}
		getRightTextView(isSelf ? 5 : 3).setText(String.valueOf(info.getCircleCount()));
		getRightTextView(isSelf ? 6 : 4).setText(String.valueOf(info.getTopicCount()));
		getRightTextView(isSelf ? 7 : 5).setText(String.valueOf(info.getActivityCount()));
	}

	/**
	 * Looks up the right-hand TextView inside the row view at the given list position, so the
	 * position must match the row order built in generateSettingData.
	 */
	final TextView getRightTextView(int position) {
		return (TextView) listView.getItemView(position).findViewById(R.id.right_textview);
	}

	private void registerActions() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BroadcastActions.getNotifyInterentChanged());
		intentFilter.addAction(BroadcastActions.getPersonalInfoChangedAction());
		registerReceiver(receiver, intentFilter);
	}

	/**
	 * The two layouts need different click handling because their row positions differ.
	 */
	private AdapterView.OnItemClickListener createItemClickListener() {
		return isSelf ? new PersonalInfoItemClickListener(this) : new PersonalInfoSecondaryClickListener(this);
	}

	private String[] getItemLabels() {
		return isSelf ?
				getResources().getStringArray(R.array.personal_info_me_text_array) :
					getResources().getStringArray(R.array.personal_info_other_text_array);
	}

	/**
	 * Null texts become "" so no row receives null. The trailing empty strings are the count rows,
	 * which bindUserInfo fills after the server replies. There are eight self values and six
	 * other-user values, matching the icon arrays.
	 */
	private String[] getItemValues() {
		return isSelf ? new String[] {
				userItem == null ? "" : userItem.getNickname(), 
						interestText == null ? "" : interestText, 
								yuanfenText == null ? "" : yuanfenText, 
										renmaiText == null ? "" : renmaiText, 
												yinxiangText == null ? "" : yinxiangText, "", "", ""
		} : new String[]{
				userItem == null ? "" : userItem.getNickname(),
				userItem == null ? "" : userItem.getCity(),
				interestText == null ? "" : interestText, 
						"", "", "", 
		};
	}

	private Integer[] getItemIcons() {
		return isSelf ? new Integer[] { 
				R.drawable.kongjian_name, R.drawable.kongjian_xingqu, R.drawable.wodekongjian_yuanfen, 
				R.drawable.wodekongjian_renmai, R.drawable.yinxiang, R.drawable.kongjian_quanzi,
				R.drawable.kongjian_huati, R.drawable.kongjian_huodong
		} : new Integer[] { 
				R.drawable.kongjian_name, R.drawable.kongjian_city, R.drawable.kongjian_xingqu, 
				R.drawable.kongjian_quanzi, R.drawable.kongjian_huati, R.drawable.kongjian_huodong
		};
	}

	/**
	 * Passes the "userName" and "gender" extras that PersonalInterestActivity reads to decide
	 * whose interests to load.
	 */
	final void openInterests() {
		clearIntentExtras();
		intent.setClass(getContext(), PersonalInterestActivity.class);
		intent.putExtra("userName", userItem.getUsername());
		intent.putExtra("gender", userItem.getGender());
		startActivity(intent);
	}

	final void openJoinedCircles() {
		if (userItem != null) {
			clearIntentExtras();
			intent.setClass(getContext(), UserJoinCirclesActivity.class);
			intent.putExtra("FROM_TYPE_KEY", 10);
			intent.putExtra("username", userItem.getUsername());
			intent.putExtra("gender", userItem.getGender());
			startActivityForResult(intent, 0);
		}
	}
	
	final void openJoinedObjects(){
		PersonalJoinedObjectActivity.launch(getContext(), userItem.getUsername(), userItem.getGender(), 1);
	}

	final void openJoinedTopics() {
		PersonalJoinedObjectActivity.launch(getContext(), userItem.getUsername(), userItem.getGender(), 2);
	}

	/**
	 * Clears the live extras bundle of the shared intent, when it has one.
	 */
	final void clearIntentExtras() {
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			bundle.clear();
		}
	}

	/**
	 * Sends nothing when no user was passed; otherwise the username is sent as userId.
	 */
	final void requestUserInfo() {
		if (userItem == null) {
			return;
		}
		extraValues.clear();
		extraValues.put("userId", userItem.getUsername());
		YoYoClient.startRequestHadId(ApiConfig.getUserInfo(), extraValues, userInfoHandler);
	}

	public String getTitleText() {
		// Gender 0 gives the "her" title and any other value the "his" title. The title is empty
		// when no user was passed.
		return isSelf ? "我的信息" : (userItem == null ? "" : userItem.getGender() == 0 ? "她的信息" : "他的信息");
	}

	@Override
	protected void bindData() {
		super.bindData();
		setTitle(getTitleText());
		requestUserInfo();
	}

	@Override
	protected void generateSettingData() {
		super.generateSettingData();
		Integer[] itemIcons = getItemIcons();
		String[] leftStrings = getItemLabels();
		String[] rightStrings = getItemValues();
		// Loops over the label count, so the label resource arrays must not be longer than the
		// icon and value arrays (eight or six entries).
		for (int i = 0, count = leftStrings.length; i < count; i++) {
			CommonSettingItem settingItem = new CommonSettingItem();
			settingItem.leftString = leftStrings[i];
			settingItem.leftResId = itemIcons[i];
			settingItem.rightString = rightStrings[i];
			// For another user, rows 0 and 1 (name and city) get no entry arrow. Every other row,
			// including all rows on the signed-in user's own screen, gets the rukou arrow.
			if ((i <= 1) && !isSelf) {
				settingItem.rightResId = 0;
			} else {
				settingItem.rightResId = R.drawable.rukou;
			}
			settingItem.isSelected = 0;
			commonSettingItems.add(settingItem);
		}
	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		userItem = (UserItem) intent.getParcelableExtra("UserItem");
		interestText = intent.getStringExtra("interest");
		yuanfenText = intent.getStringExtra("yuanfen");
		renmaiText = intent.getStringExtra("renmai");
		yinxiangText = intent.getStringExtra("yinxiang");
		// isSelf stays false when no UserItem was passed, so a missing user gets the other-user
		// layout.
		isSelf = userItem != null && XmppUtils.getCurrentUserName().equals(userItem.getUsername());
		if (isSelf) {
			setEventCode(EventCodes.wdkjWdxxA010);
		} else {
			setEventCode(EventCodes.hyKjA030);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_base_listviewwithoutscroll_yoyo);
		super.onCreate(savedInstanceState);
		registerActions();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate.
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	protected void setBlockIndexs() {
		// The block sizes add up to the row counts: 2+3+3 = 8 for the signed-in user and 2+1+3 = 6
		// for another user.
		if (isSelf) {
			blockIndexs = new Integer[] { 2, 3, 3 };
		} else {
			blockIndexs = new Integer[] { 2, 1, 3 };
		}
	}

	@Override
	protected void setListener() {
		super.setListener();
		listView.setOnItemClickListener(createItemClickListener());
	}
}
