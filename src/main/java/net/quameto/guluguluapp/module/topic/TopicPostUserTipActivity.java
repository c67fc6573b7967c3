/*
 * Shows one post in the UserTip page mode of the comment screen for a circle manager, with no
 * reply bar, and returns the outcome to the caller under code 567. The post id comes from the
 * objectId extra and is also kept as objectId for the result. The static handleMessage applies
 * silence changes, a kick-out flag or a finishing operation to a given instance. onBackClicked,
 * also reached through the back key, returns the kick flag, the post and the objectId.
 */
package net.quameto.guluguluapp.module.topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.YoYoEnum;
import net.quameto.guluguluapp.util.YoYoEnum.CircleType;

/**
 * 圈子里的用户信息话题后面显示
 * */
public class TopicPostUserTipActivity extends TopicPostCommentActivity {
	List<Integer> tagIds;
	String username;
	private String objectId;

	/**
	 * Set to 1 only by handleMessage what 7, and sent back as isKickedOutCircle.
	 */
	private int kickedOutFlag = 0;
	protected final TopicPostUserTipHandler handler = new TopicPostUserTipHandler(
			this);
	
	/**
	 * position is stored under the adapterType extra; context must be an Activity, or the cast
	 * throws ClassCastException.
	 */
	public static void startForResult(Context context, String circleId,
			String username, String topicId, String objectId, int position) {
		Intent intent = new Intent(context, TopicPostUserTipActivity.class);
		
		intent.putExtra("circleId", circleId);
		intent.putExtra("username", username);
		intent.putExtra("postId", topicId);
		intent.putExtra("objectId", objectId);
		intent.putExtra("adapterType", position);
		((Activity) context).startActivityForResult(intent, 567);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		username = intent.getStringExtra("username");
		// Replaces whatever the parent read into postId with the objectId extra; without that
		// extra, both become null.
		postId = intent.getStringExtra("objectId");
		objectId = postId;
	}
	
	
	@Override
	protected void findView() {
		// Set before super.findView so the parent looks up its views with the UserTip page type
		// already in place.
		setPageType(YoYoEnum.PageShowModel.UserTip.getValue());
		super.findView();
	}

	@Override
	protected void onCommentsPageLoaded(HashMap<String, String> map) {
		stopAllLoading();
	}

	/**
	 * Left empty so this screen never scrolls to a position after loading.
	 */
	@Override
	protected void delayScrollToPosition(int pos) {}
	
	@Override
	protected void bindData() {

		// The head view's manage button is created before the parent binds, so setListener finds it.
		topicPostHeadView.initManageButton();
		super.bindData();

		setTitleBarTitle(getString(R.string.handle_tip));
		// The head view shows no username and no floor number in this mode.
		topicPostHeadView.setUsername("");
		topicPostHeadView.setFloorVisible(View.GONE);

		listView.setMinFooterHeight(ScreenUtils.dpToPx(20.0F));
		hideBottomView();
	}
	
	/**
	 * 圈子里的用户信息话题后面显示-没有回复选项
	 * */
	@Override
	public void hideBottomView(){
		completeBottomView.setVisibility(View.GONE);
	}

	@Override
	protected void onBackClicked() {
		// Result code 567 matches the request code of startForResult.
		Intent intent = new Intent();
		intent.putExtra("isKickedOutCircle", kickedOutFlag);
		intent.putExtra("post", topicPost);
		intent.putExtra("objectId", objectId);
		setResult(567, intent);
		super.onBackClicked();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackClicked();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void setListener() {
		super.setListener();
		
		topicPostHeadView.getUserTipRigthManageButton()
				.setOnClickListener(new TopicPostUserTipClickListener(this));
	}

	public static void handleMessage(TopicPostUserTipActivity currentActivity,
			Message message) {
		// message.obj must be a Bundle; a null obj throws NullPointerException at getString.
		Bundle bundle = (Bundle) message.obj;
		bundle.getString("id");
		// Unlike the comment tip screen, 4 and 5 change the shown post whatever the bundle's id
		// is; a null topicPost throws here.
		if (message.what == 5) {
			// 更新禁言状态
			currentActivity.topicPost.setIsSilenced(1);
		} else if (message.what == 4) {
			// 取消禁言
			currentActivity.topicPost.setIsSilenced(0);
		} else if (message.what == 7) {
			currentActivity.kickedOutFlag = 1;
		} else {
			switch (message.what) {
			// 10 and 11 finish with the what value as operateType; this result carries neither the
			// kick flag nor the post.
			case 10:
			case 11:
				Intent data = new Intent();
				data.putExtra("operateType", message.what);
				currentActivity.setResult(567, data);
				currentActivity.finish();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void setEventCodeByType() {
		//圈子管理-帖子--处理人设
		if (this.circleType == CircleType.PRIVATE.getValue()) {
			setEventCode(EventCodes.srqGlqzA043);
		} else {
			setEventCode(EventCodes.gzqGlqzA043);
		}
	}
}
