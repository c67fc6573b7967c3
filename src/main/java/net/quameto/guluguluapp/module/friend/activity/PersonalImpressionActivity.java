/*
 * Shows how many people have added impressions of a user, along with the user's impression view,
 * for the current user or for someone else. getIntentData resolves the target userId from a
 * friendItem, a userItem or a userName extra, or else from the current user, and sets isSelf.
 * bindData fills the header, asks the network for profile info when no item was passed, shows a
 * loading dialog and requests the impression counts; responses go to handlers that hold this
 * activity. A receiver registered in onCreate and removed in onDestroy listens for
 * impression-changed broadcasts. The add button opens AddImpressionActivity unless addDisabled is
 * set.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.friend.been.ImpressionFriendItem;
import net.quameto.guluguluapp.module.friend.been.PersonalImpressionResponse;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.friend.utils.ContactActionUtil;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.ui.ImpressionView;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.ui.roundedimageview.RoundedImageView;
import net.quameto.guluguluapp.util.BroadcastActions;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ToastUtil;

public class PersonalImpressionActivity extends BaseActivity implements
		View.OnClickListener {

	private Titlebar titlebar;
	private RoundedImageView avatarView;
	private TextView nameView;
	private TextView countView;
	ImpressionView impressionView;
	Button addButton;

	ImpressionFriendItem friendItem;
	UserItem userItem;
	int impressionCount;
	boolean isSelf;
	boolean addDisabled;
	Map<String, String> requestParams = new HashMap<String, String>();

	private BroadcastReceiver impressionReceiver = new ImpressionUpdateReceiver(
			this);

	/**
	 * For the current user, firstCase gives 我 and otherwise 你; for others, gender 0 gives 她 and
	 * any other value 他, taken from friendItem before userItem. It returns null when neither item
	 * is set and the user is not self.
	 */
	private String getPronoun(boolean firstCase) {
		String value = null;
		if (isSelf) {
			value = firstCase ? "我" : "你";
		} else if (friendItem != null) {
			value = friendItem.getGender() == 0 ? "她" : "他";
		} else if (userItem != null) {
			value = userItem.getGender() == 0 ? "她" : "他";
		}

		return value;
	}

	private void registerImpressionReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.getImpressionHadChangedAction());
		registerReceiver(impressionReceiver, filter);
	}

	/**
	 * Stays null when the intent has no extras, and requestImpressions then sends no userId.
	 */
	private String userId;

	/**
	 * 跳转到个人印象界面
	 */
	public static void startWithFriendItem(Context context,
			ImpressionFriendItem item) {
		Intent intent = new Intent(context, PersonalImpressionActivity.class);
		// With a null item no extra is added, so getIntentData falls through to the current user.
		if (item != null) {
			intent.putExtra("friendItem", item);
		}

		context.startActivity(intent);
	}

	/**
	 * 跳转到个人印象界面
	 */
	public static void startWithUserItem(Context context, UserItem item) {
		Intent intent = new Intent(context, PersonalImpressionActivity.class);
		// An instance already in the task is brought to the front instead of a new one being
		// started.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("userItem", item);
		context.startActivity(intent);
	}

	final void refreshHeader() {

		// The header is filled only when one of the items is known; with just a user name, nothing
		// is set here.
		if (friendItem != null || userItem != null) {
			// 来源是朋友的印象列表或者是陌生人的主页,我们可以在主页的界面得到用户的头像和名字
			String portraitUrl = null;
			if (friendItem != null) {
				portraitUrl = friendItem.getPortraitUrl();
				nameView.setText(friendItem.getNickname());
			} else if (userItem != null) {
				nameView.setText(userItem.getNickname());
				portraitUrl = userItem.getPortraitUrl();
			} else {
				if (isSelf) {
					UserItem user = XmppUtils.getCurrentUser();
					nameView.setText(user.getNickname());
					portraitUrl = user.getPortraitUrl();
				}
			}

			// The title uses the first-person form of the pronoun, so 我 for one's own page.
			String dsc = String.format(
					getString(R.string.ta_impression_format), getPronoun(true));
			titlebar.setTitle(dsc);

			MultimediaUtil.loadImage(portraitUrl, avatarView,
					R.drawable.quanziyonghu_xiao);
		}
	}

	final void requestImpressions() {
		requestParams.clear();
		if (userId != null) {
			requestParams.put("userId", userId);
		}
		// The cache flag is sent on every request.
		requestParams.put("[isNeedCache]", "1");
		YoYoClient.startRequestHadId(ApiConfig.getImpressionCounts(),
				requestParams, impressionHandler);

	}

	private ResponeHandler<PersonalImpressionResponse> impressionHandler = new PersonalImpressionHandler(
			this);

	@SuppressLint("DefaultLocale")
	final void updateCountText() {
		// For example, 3 impressions of a non-self user with gender 0 gives "3个家人给她添加了印象".
		String value = String.format("%d个家人给%s添加了印象", impressionCount,
				getPronoun(false));
		countView.setText(value);
	}

	@Override
	protected void bindData() {
		refreshHeader();
		// True when a user name came in the extras, and also when the intent had no extras at all.
		if (friendItem == null && userItem == null) {
			// 说明直接进入陌生人的印象列表,我们需要通过网络请求在后台查询到对应的用户信息
			ContactActionUtil.getPersonalInfo(userId,
					new ImpressionResponseHandler(this));
		}
		LoadingDialog.showLoading(getContext());
		requestImpressions();
	}

	@Override
	protected void findView() {

		titlebar = (Titlebar) findViewById(R.id.personal_impression_titlebar);

		avatarView = (RoundedImageView) findViewById(R.id.personal_impression_avatar_iv);

		nameView = (TextView) findViewById(R.id.personal_impression_name_tv);

		countView = (TextView) findViewById(R.id.personal_impression_count_tv);

		addButton = (Button) findViewById(R.id.personal_impression_add_btn);

		impressionView = (ImpressionView) findViewById(R.id.personal_impression_impressionView);

	}

	@Override
	public void finish() {
		super.finish();
		// The impression view's bitmaps are released once the screen is finishing.
		impressionView.recycleBitmaps();
	}

	@Override
	protected void getIntentData(Intent intent) {

		Bundle b = intent.getExtras();
		if (b != null) {
			// Extras are checked in this order and the first key found wins.
			if (b.containsKey("friendItem")) {
				friendItem = (ImpressionFriendItem) b
						.getSerializable("friendItem");
				userId = friendItem.getUsername();
			} else if (b.containsKey("userItem")) {
				userItem = (UserItem) b
						.getParcelable("userItem");
				userId = userItem.getUsername();
			} else if (b.containsKey("userName")) {
				userId = b.getString("userName");
			} else {
				// 其他情况下userItem设置为当前用户
				userItem = XmppUtils.getCurrentUser();
				userId = userItem.getUsername();
			}

			// With no extras this line is skipped, so isSelf stays false.
			isSelf = XmppUtils.getCurrentUserName().equals(userId);

			// 设置数据统计事件代码
			if (isSelf) {
				setEventCode(EventCodes.wdkjWdxxA060);
			} else {
				setEventCode(EventCodes.hyYxA010);
			}

		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case 14:// 标题栏左侧按钮
			finish();
			break;

		case R.id.personal_impression_add_btn:
			// While addDisabled is set the add screen is never opened; a toast explains why only
			// when viewing someone else.
			if (!addDisabled) {
				String impressedStr = getPronoun(false);
				if (!isSelf) {
					// 每次点击添加印象按钮之前先判断这个印象的接收人是不是自己的好友，如果不是的话就提示用户，不允许他添加印象

					String hint = ContentTextUtils.getFormattedString(
							R.string.cannot_add_impression_before_be_family,
							impressedStr);
					ToastUtil.showToast(hint);

				}
				break;
			}
			// A friendItem is passed on whole when present; otherwise the add screen gets just the
			// userId.
			if (friendItem != null) {
				AddImpressionActivity.startByFriendItem(getContext(),
						friendItem);
			} else {
				AddImpressionActivity.startByUserName(getContext(),
						userId);
			}
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_personal_impression_yoyo);
		registerImpressionReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(impressionReceiver);
	}

	@Override
	protected void setListener() {
		// Only the title bar's left button and the add button get this click listener.
		titlebar.setLeftButtonClickListener(this);
		addButton.setOnClickListener(this);
	}

}
