/*
 * Shows one comment's author, text and voice length to a circle manager and returns the outcome to
 * the caller under code 567. The caller passes the circle type, circle id, username and serialized
 * comment; getIntentData reads them and bindData fills the views that findView looks up. The
 * static handleMessage applies a Message to a given instance: it updates the comment's silenced
 * flag, records a kick-out, or finishes with an operation type. The back key and the left button
 * both return the comment and the kick flag.
 */
package net.quameto.guluguluapp.module.topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.TitleBarActivity;
import net.quameto.guluguluapp.module.topic.bean.TopicComment;
import net.quameto.guluguluapp.module.topic.ui.PlayVoiceView2;
import net.quameto.guluguluapp.ui.faceview.FaceTextView;
import net.quameto.guluguluapp.ui.roundedimageview.RoundedImageView;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ViewUtil;
import net.quameto.guluguluapp.util.YoYoEnum.CircleType;

/**
 * 圈子里的用户信息话题后面评论显示
 * */
public class TopicPostCommentUserTipActivity extends TitleBarActivity {

	int circleType;
	String circleId;
	String username;
	List<Integer> tagIds;
	TopicComment comment;

	private RoundedImageView avatarView;
	private TextView nameView;
	private FaceTextView contentView;
	private PlayVoiceView2 voiceView;
	private ImageView manageView;

	/**
	 * Stays 0 until handleMessage receives what 7, then becomes 1; it is returned as
	 * isKickedOutCircle when leaving through the left button or the back key.
	 */
	private int kickedOutFlag = 0;

	protected final TopicPostCommentUserTipHandler handler = new TopicPostCommentUserTipHandler(
			this);

	/**
	 * context must be an Activity because of the cast needed for startActivityForResult; any other
	 * context throws ClassCastException.
	 */
	public static void startActivity(Context context, int circleType,
			String circleId, String username, TopicComment comment) {
		Intent intent = new Intent(context,
				TopicPostCommentUserTipActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt(CircleConstants.circleTypeKey, circleType);
		bundle.putString("circleId", circleId);
		bundle.putString("username", username);
		bundle.putSerializable("comment", comment);
		intent.putExtras(bundle);
		((Activity) context).startActivityForResult(intent, 567);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_manage_comment_usertip_yoyo);
	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		// With no extras, every field keeps its default (circleType 0, the rest null), and
		// bindData then skips the comment block.
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			circleType = bundle.getInt(CircleConstants.circleTypeKey);
			circleId = bundle.getString("circleId");
			username = bundle.getString("username");
			comment = (TopicComment) bundle.getSerializable("comment");
		}
	}

	@Override
	protected void bindData() {
		super.bindData();
		setTitle(getString(R.string.handle_tip));

		if (comment != null) {
			MultimediaUtil.loadImage(comment.getPortraitUrl(), avatarView,R.drawable.quanziyonghu_xiao);
			nameView.setText(comment.getNickname());

			// Null or empty text hides the text view rather than showing a blank reply.
			if (!TextUtils.isEmpty(comment.getTxt())) {
				ViewUtil.setReplyText(this, contentView, "", comment.getTxt());
				contentView.setVisibility(View.VISIBLE);
			} else {
				contentView.setVisibility(View.GONE);
			}

			if (comment.getVic() != null) {
				voiceView.setVisibility(View.VISIBLE);
				// len is parsed as whole seconds; Integer.valueOf throws NumberFormatException on
				// a value such as "3.5" or an empty string.
				String len = comment.getVic().len;
				int vicTime = Integer.valueOf(len);
				setBubbleWidth(voiceView, vicTime);
				// The label is the seconds followed by a double-quote mark, e.g. 12 followed by ".
				voiceView.setText(len + "\"");
			} else {
				voiceView.setVisibility(View.GONE);
			}
		}
		
		// Runs whether or not a comment was passed, using circleType as read from the intent.
		resolveEventCode();
	}

	protected void resolveEventCode(){
		//圈子管理评论--处理人设
		if (this.circleType == CircleType.PRIVATE.getValue()) {
			setEventCode(EventCodes.srqGlqzA042);
		} else {
			setEventCode(EventCodes.gzqGlqzA042);
		}
	}

	@Override
	protected void findView() {
		super.findView();
		avatarView = (RoundedImageView) findViewById(R.id.head_imageview);
		nameView = (TextView) findViewById(R.id.name_textview);
		contentView = (FaceTextView) findViewById(R.id.reply_textview);
		voiceView = (PlayVoiceView2) findViewById(R.id.activity_view);
		manageView = (ImageView) findViewById(R.id.manage_imageview);
	}

	/**
	 * The width grows in steps of 5 seconds: a_130 plus 28 px for each full 5 seconds, e.g. 23 s
	 * gives a_130 + 4 * 28 = a_130 + 112 px, while exactly 60 s uses the fixed a_440. The view's
	 * layout params must be RelativeLayout params, and the new width is written into the existing
	 * params object.
	 */
	public void setBubbleWidth(View view, int time) {
		int addW = 28;
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) view
				.getLayoutParams();
		if (time == 60) {
			param.width = (int) getResources().getDimension(R.dimen.a_440);
		} else {
			param.width = (int) getResources().getDimension(R.dimen.a_130)
					+ (time / 5) * addW;
		}
	}

	@Override
	protected void setListener() {
		super.setListener();
		manageView.setOnClickListener(new TopicPostCommentUserTipClickListener(
				this));
	}

	@Override
	protected void handleLeftButtonClicked() {
		// Result code 567 matches the request code used by startActivity; the comment is returned
		// with any silenced flag that handleMessage changed.
		Intent intent = new Intent();
		intent.putExtra("topicComment", comment);
		intent.putExtra("isKickedOutCircle", kickedOutFlag);
		setResult(567, intent);
		super.handleLeftButtonClicked();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through the left-button path so both exits return the same result; returning
		// true stops the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleLeftButtonClicked();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public static void handleMessage(
			TopicPostCommentUserTipActivity currentActivity, Message message) {
		// message.obj must be a Bundle for every what value; another type throws
		// ClassCastException, and a null obj throws NullPointerException at getString.
		Bundle bundle = (Bundle) message.obj;
		String username = bundle.getString("id");
		switch (message.what) {
		// 4 clears and 5 sets the silenced flag, only when the bundle's id equals the comment's
		// username; a comment with a null username throws here.
		case 4:
			if (currentActivity.comment != null
					&& currentActivity.comment.getUsername().equals(
							username))
				currentActivity.comment.setIsSilenced(0);
			break;
		case 5:
			if (currentActivity.comment != null
					&& currentActivity.comment.getUsername().equals(
							username))
				currentActivity.comment.setIsSilenced(1);
			break;
		case 7:
			currentActivity.kickedOutFlag = 1;
			break;

		// 10 and 11 both end the screen, returning the what value as operateType with code 567;
		// this result carries neither the comment nor the kick flag.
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
