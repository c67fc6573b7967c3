/*
 * Publishes a topic, comment or share. send(post) chooses one of three paths: a background upload
 * through SendService, a sensitive-word check first, or a direct create, update or comment
 * request. The result goes to an optional OnSend listener, and the current Activity then closes,
 * either returning a result or bringing the post's target screen forward. The constructor
 * registers a receiver for broadcasts whose action names end in sendType, which are handled by
 * handleReceiver; unregisterReciver must later be called on the same context. All steps share the
 * post, sendType, parentId and isDoInBackgroud fields, and context must be an Activity because
 * finishFrontActivity casts it.
 */
package net.quameto.guluguluapp.common.send.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.db.TopicPostDb;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.common.send.PostSendTask;
import net.quameto.guluguluapp.common.send.SendService;
import net.quameto.guluguluapp.common.send.sendsystem.SSTM;
import net.quameto.guluguluapp.module.circle.activity.ShareToCircleActivity;
import net.quameto.guluguluapp.module.circle.bean.SensitiveModel;
import net.quameto.guluguluapp.module.friend.activity.FriendCircleActivity;
import net.quameto.guluguluapp.module.friend.activity.PersonalZoneActivity;
import net.quameto.guluguluapp.module.friend.utils.ChatUtils;
import net.quameto.guluguluapp.module.huodong.activity.HuodongDetailActivity;
import net.quameto.guluguluapp.module.topic.TopicPostActivity;
import net.quameto.guluguluapp.module.topic.bean.TopicModel;
import net.quameto.guluguluapp.module.topic.bean.TopicPost;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.YoYoEnum.SendStatus;
import net.quameto.guluguluapp.util.share.ShareAction;
import net.quameto.guluguluapp.util.share.ShareBean;
import net.quameto.guluguluapp.util.share.ShareTypeChooseActivity;

public class SendHelper {
	/**
	 * Prefix for the broadcast action names built by the getAction methods, so
	 * getActionSendTopicPost() returns "action_send_1".
	 */
	public static final String ACTION_SEND = "action_send_";
	/**
	 * 创建话题常量
	 */
	public static final int COMMON_SEND_CREATE_TOPIC = 0;
	/**
	 * 发送针对话题的评论常量
	 */
	public static final int COMMON_SEND_SEND_TOPIC_POST = 1;
	/**
	 * 发送针对活动的评论常量
	 */
	public static final int COMMON_SEND_SEND_ACTIVITY_POST = 2;
	/**
	 * 发送朋友圈动态常量
	 */
	public static final int COMMON_SEND_SEND_FRIEND_POST = 3;
	/**
	 * 发送个人动态常量
	 */
	public static final int COMMON_SEND_SEND_PERSONAL_ZONE_POST = 4;
	/**
	 * 修改话题常量
	 */
	public static final int COMMON_SEND_UPDATE_TOPIC = 5;
	/**
	 * 修改话题评论常量
	 */
	public static final int COMMON_SEND_UPDATE_TOPIC_POST = 6;
	
	public static final int COMMON_SEND_SHARE_TO_FRIEND = 7;
	public static final int COMMON_SEND_SHARE_TO_CIRCLE = 8;
	/**
	 * 从评论界面修改话题评论常量
	 */
	public static final int COMMON_SEND_UPDATE_TOPIC_POST_FROM_COMMENT_ACTIVITY  = 9;
	
	
	public static final int CREATE_CIRCLE = 10;
	public static final int UPDATE_CIRCLE = 11;
	public static final int CREATE_ACTIVITY = 12;
	public static final int UPDATE_ACTIVITY = 13;
	
	
	/**发送成功*/
	public static final int CODE_FINISH_SEND = 2000;
	/**开始发送*/
	public static final int CODE_START_SEND = 2001;
	/**修改成功*/
	public static final int CODE_MODIFY_SEND = 2002;

	/**
	 * Optional listener; every call site checks it for null, so a helper without one still sends.
	 */
	OnSend onSend;
	/**
	 * Appended verbatim to the request body by sendAPI when not empty; this class only reads it.
	 */
	protected String modVote;
	protected Context context;
	protected int circleType;
	/**
	 * This class never assigns it; deleteSavedPost uses it as the draft key and it is passed to
	 * SendService.sendPost.
	 */
	protected String parentId;
	/**
	 * Set by send(TopicPost) and read by every later step, so send must run before
	 * finishFrontActivity, sendAPI or checkSensitiveContent.
	 */
	protected TopicPost post;
	/**
	 * When true and images are still on the device, the screen closes at once with CODE_START_SEND
	 * instead of waiting with a loading dialog.
	 */
	protected boolean isDoInBackgroud = true;
	protected int sendType;
	/**
	 * Delegates to handleReceiver so subclasses can change the handling; it is registered in the
	 * constructor.
	 */
	protected BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			handleReceiver(context, intent);
		}
	};
	
	/**
	 * Registers the receiver right away, so each instance must be paired with one
	 * unregisterReciver call on the same context.
	 */
	public SendHelper(Context context ,boolean isDoInBackgroud,int sendType){
		this.context = context;
		this.isDoInBackgroud = isDoInBackgroud;
		this.sendType = sendType;
		registerReceiver();
	}

	/**
	 * circleType is set after registration and is only used as the "type" parameter in
	 * checkSensitiveContent.
	 */
	public SendHelper(Context context, boolean isDoInBackgroud, int sendType, int circleType){
		this(context, isDoInBackgroud, sendType);
		this.circleType = circleType;
	}
	

	/**
	 * Deletes the stored draft for parentId on a new thread, so the caller does not wait for the
	 * database.
	 */
	private void deleteSavedPost(){
		new Thread(){
			
			@Override
			public void run() {
				TopicPostDb.deleteTopicPost(parentId, "parentId");
			};
		}.start();
	}
	
	/**
	 * Each getter appends one send-type code to ACTION_SEND, e.g. "action_send_0" for creating a
	 * topic.
	 */
	public static String getActionCreateTopic() {
		return ACTION_SEND + COMMON_SEND_CREATE_TOPIC;
	}

	public static String getActionSendTopicPost() {
		return ACTION_SEND + COMMON_SEND_SEND_TOPIC_POST;
	}

	public static String getActionSendActivityPost() {
		return ACTION_SEND + COMMON_SEND_SEND_ACTIVITY_POST;
	}

	public static String getActionSendFriendPost() {
		return ACTION_SEND + COMMON_SEND_SEND_FRIEND_POST;
	}

	public static String getActionSendPersonalZonePost() {
		return ACTION_SEND + COMMON_SEND_SEND_PERSONAL_ZONE_POST;
	}

	/**
	 * Runs after a successful request. It returns when no model came back or its code is 2.
	 * Otherwise, when the post asks for sharing, it sets the ids the share needs and passes the
	 * post to PostSendTask.share.
	 */
	final void share(TopicModel model, TopicPost post) {
		if (model == null) {
			return;// 发布失败
		}
		if (model.getCode() == 2) {
			return;
		}
		if (post.bean.getShareType() != 0) {
			
			// Topic-level sends use the new topic id for both fields. Comments keep the parent as
			// topicId and take the new comment id, so a comment with parentId "t1" and postId "p9"
			// is shared as topic t1, id p9.
			if(sendType == COMMON_SEND_CREATE_TOPIC || sendType == COMMON_SEND_UPDATE_TOPIC || sendType == COMMON_SEND_SHARE_TO_CIRCLE){
				post.setTopicId(model.topicId);
				post.setId(model.topicId);
			}else{
				post.setTopicId(post.getParentId());
				post.setId(model.postId);
			}
			
			PostSendTask.share(context, post);
		}
		// Sent even when no share type is chosen, but not when the model is null or its code is 2.
		if(post.recommendInfo != null){
			ChatUtils.sendMessage(post.recommendInfo, post.members);
		}
	}
	
	/**
	 * Checks the text on the server before posting. tempId and isDoInBackgroud are sent as request
	 * parameters, and the callbacks read them back through getMapRequstObj instead of from fields.
	 */
	public void checkSensitiveContent(){
		//先检测文字 再发送
		Map<String, String> params = new HashMap<String, String>();
		params.put("content", post.getTxt());
		params.put("tempId", post.getId());
		params.put("isDoInBackgroud", isDoInBackgroud+"");
		ApiConfig.judgeSensitive();
		String url;
		// Creating and updating topics use the topic endpoint and add circleType as "type"; every
		// other send type uses the generic sensitive-word check.
		if(sendType == COMMON_SEND_CREATE_TOPIC || sendType == COMMON_SEND_UPDATE_TOPIC){//创建帖子和修改帖子
			url = ApiConfig.topicCanBeSend();
			params.put("type", "" + circleType );

		} else {//其他的评论
			url = ApiConfig.judgeSensitive();			
		}
		
		YoYoClient.startRequestHadId( url, params, new ResponeHandler<SensitiveModel>() {

			@Override
			public void onSuccess(SensitiveModel bean, Object object) {				
				// Any data value other than 1 lets the post go out; 1 means the text holds
				// sensitive content.
				if(bean.data != 1){//可以发送
					// With images still on the device, the screen either closes now or hands the
					// post to SendService and waits for its broadcast.
					if(post.hasLocalImages()){//需要上传图片	
						setCancelToast(true);
						Map<?, ?> map = getMapRequstObj(object);
						// Uses the flag that went out with the request rather than the current
						// field value.
						boolean isDoInBackgroud = Boolean.valueOf((String) map.get("isDoInBackgroud"));
						if(isDoInBackgroud){
							if(onSend != null){
								// Success is reported here before the images are uploaded.
								onSend.onSendSucess(null,null);
							}
							finishFrontActivity(CODE_START_SEND);
						}else{
							SendService.sendPost(context, sendType, parentId, post);							
						}
					}else{
						// All images are already on the server, so the post goes straight to the
						// create or comment request.
						sendAPI();
					}
				}else{//敏感内容
					LoadingDialog.hideLoading();
					ToastUtil.showLongToast(ContentTextUtils.getStringById(R.string.modify_contain_sensitive_content));	
					// The tempId sent with the request tells the listener which pending post
					// failed.
					Map<?, ?> map = getMapRequstObj(object);
					String tempId = (String) map.get("tempId");
					if(onSend != null){
						onSend.onSendFailure(tempId,null);
					}
				}
			}

			@Override
			public void onFailure(SensitiveModel bean, Object object) {
				LoadingDialog.hideLoading();
				if(bean != null && !TextUtils.isEmpty(bean.getMsg())){
					ToastUtil.showLongToast(bean.getMsg());
				}
				Map<?, ?> map = getMapRequstObj(object);
				String tempId = (String) map.get("tempId");
				if(onSend != null){
					onSend.onSendFailure(tempId,null);
				}
			}

			@Override
			protected boolean isCancelToast() {
				return true;
			}
		});
	}
	
	/**
	 * Closes the current Activity after passing on the post, sendType and a "code_send" extra.
	 * Topic creation, activity comments and edits from the comment screen return these as a
	 * result; every other handled type starts its target screen instead.
	 */
	public void finishFrontActivity(int sendCode){
		Intent intent = null;
		// These two types only return a result, so a bare Intent with no target is enough.
		if(sendType == COMMON_SEND_CREATE_TOPIC || sendType == COMMON_SEND_UPDATE_TOPIC_POST_FROM_COMMENT_ACTIVITY){
			intent  = new Intent();
		}else if(sendType == COMMON_SEND_UPDATE_TOPIC || sendType == COMMON_SEND_SEND_TOPIC_POST || sendType == COMMON_SEND_UPDATE_TOPIC_POST){
			intent = new Intent(context,TopicPostActivity.class);
		}else if(sendType == COMMON_SEND_SEND_ACTIVITY_POST){
			intent = new Intent(context,HuodongDetailActivity.class);
		}else if(sendType == COMMON_SEND_SEND_FRIEND_POST){
			intent = new Intent(context,FriendCircleActivity.class);
		}else if(sendType == COMMON_SEND_SEND_PERSONAL_ZONE_POST){
			intent = new Intent(context,PersonalZoneActivity.class);
		}else if(sendType == COMMON_SEND_SHARE_TO_CIRCLE){
			intent = new Intent(context,ShareToCircleActivity.class);
		}else if(sendType == COMMON_SEND_SHARE_TO_FRIEND){
			intent = new Intent(context,ShareTypeChooseActivity.class);
		}
		// 返回结果用的 Intent 不需要启动标志
		if(intent != null && sendType != COMMON_SEND_CREATE_TOPIC && sendType != COMMON_SEND_UPDATE_TOPIC_POST_FROM_COMMENT_ACTIVITY){
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT|Intent.FLAG_ACTIVITY_SINGLE_TOP);	
		}
		 
		// Edits always report CODE_MODIFY_SEND and mark the post as successful, whatever sendCode
		// is. Other types pass sendCode through and mark the post as Sending only for
		// CODE_START_SEND, so a new comment closed with 2001 carries status Sending.
		if(sendType == COMMON_SEND_UPDATE_TOPIC_POST || sendType == COMMON_SEND_UPDATE_TOPIC || sendType == COMMON_SEND_UPDATE_TOPIC_POST_FROM_COMMENT_ACTIVITY){
			intent.putExtra("code_send", CODE_MODIFY_SEND);
			post.sendStatus = SendStatus.Success.getValue();

		
		}else{
			intent.putExtra("code_send", sendCode);
			if(sendCode == CODE_START_SEND){
				post.sendStatus = SendStatus.Sending.getValue();
			}else{
				post.sendStatus = SendStatus.Success.getValue();

			}			
		}
	
		intent.putExtra("post", post);
		intent.putExtra("sendType", sendType);
	

	
		// setResult uses sendCode as the result code, e.g. 2000 after a finished send, so the
		// caller sees that value rather than RESULT_OK.
		if(sendType == COMMON_SEND_CREATE_TOPIC || sendType == COMMON_SEND_SEND_ACTIVITY_POST || sendType == COMMON_SEND_UPDATE_TOPIC_POST_FROM_COMMENT_ACTIVITY){
		
			((Activity) context).setResult(sendCode, intent);
		}else{
			((Activity) context).startActivity(intent);
		}
		((Activity) context).finish();
	}
	
	/**
	 * Hides the loading dialog for every broadcast. A share success shows a toast and records the
	 * share. A send success for this sendType updates the post, closes the screen and notifies the
	 * listener. Any other registered action, meaning the upload and send failures, is reported as
	 * a failure with no tempId.
	 */
	protected void handleReceiver(Context context ,Intent intent){
		LoadingDialog.hideLoading();
		String action = intent.getAction();
		ShareBean bean = (ShareBean) intent.getSerializableExtra("shareBean");
		if(action.equals("share_success")){
			ToastUtil.showToast(ContentTextUtils.getStringById(R.string.share_success));							
			new ShareAction().onShareSuccess(bean);
		}else if(("action_send_success"+sendType).equals(action)){
			TopicPost toppicPost = (TopicPost) intent.getSerializableExtra("post");		         
           // Only the content is copied from the broadcast post; this.post keeps its own ids and
           // status.
           post.setContent(toppicPost.getContent());
		
			// The screen closes here before the listener is told, which is the reverse of the
			// order in send's success callback.
			finishFrontActivity(CODE_FINISH_SEND);
			if(onSend != null){
				onSend.onSendSucess(null,null);
	         }
		}else{
           if(onSend != null){
				onSend.onSendFailure(null,null);
			}
		}

	}

	public boolean isDoInBackgroud(){
		return this.isDoInBackgroud;
	}

	/**
	 * Action names are suffixed with sendType so helpers for other send types ignore these
	 * broadcasts. From Android 13 (TIRAMISU) the receiver is registered as not exported; before it,
	 * only senders holding the app's signature permission reach it.
	 */
	public void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("share_success");
		filter.addAction("action_upload_fail"+sendType);
		filter.addAction("action_send_fail"+sendType);
		filter.addAction("action_send_success"+sendType);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter,
					"net.quameto.guluguluapp.permission.INTERNAL_BROADCAST", null);
		}
	}
	
	/**
	 * Builds the create, update or comment request. Both tempId and the SSTM request-code key
	 * carry the local post id, and onFailure reads that id back as tempId.
	 */
	public void send(String body, final TopicPost post){
		String url;
	    Map<String,String> params = new HashMap<String, String>();
	    params.put("circleId",post.getCircleId());
	    params.put("tempId", post.getId());
	    params.put("parentId", post.getParentId());
	    params.put(SSTM.getRequestCodeKey(), post.getId());
	    // A share to a circle is sent as a new topic.
	    if(sendType == COMMON_SEND_CREATE_TOPIC || sendType == COMMON_SEND_SHARE_TO_CIRCLE){//创建话题
	    	url = ApiConfig.createTopic();
			params.put("content", body);
	    	params.put(SSTM.getRequestTypeKey(), SSTM.getCreateTopicType());
	    }else if(sendType == COMMON_SEND_UPDATE_TOPIC){//修改话题
	    	url = ApiConfig.updateTopic();
	    	params.put("content", body);
			// For an update, parentId holds the id of the topic being edited.
			params.put("topicId", post.getParentId());
	    	params.put(SSTM.getRequestTypeKey(), SSTM.getCreateTopicType());
			
		}else{//发送评论
			url = ApiConfig.processPost();		
			params.put("body", body);			
			// Module 11 maps to the topic-post request type, 21 to the activity-post type, and any
			// other value to the friend-post type.
			int module = post.bean.getModule();	
			 if(module == 11){
		    	params.put(SSTM.getRequestTypeKey(), SSTM.getSendTopicPostType());
		    }else if(module == 21){
		    	params.put(SSTM.getRequestTypeKey(), SSTM.getSendActivityPostType());
		    }else{
		    	params.put(SSTM.getRequestTypeKey(), SSTM.getSendFriendPostType());
		    }
		}
		YoYoClient.startRequestHadId( url, params, new ResponeHandler<TopicModel>() {

			@Override
			public void onSuccess(final TopicModel bean, Object object) {
				LoadingDialog.hideLoading();
				// Topic-level sends store the returned topicId as the post id, and comments store
				// the returned postId, before share reads it.
				if(post != null){
					if(sendType == COMMON_SEND_CREATE_TOPIC || sendType == COMMON_SEND_UPDATE_TOPIC || sendType == COMMON_SEND_SHARE_TO_CIRCLE){
						post.setId(bean.topicId);		
					}else{
						post.setId(bean.postId);
					}
					share(bean,post);
					
				}
				if(onSend != null){
					onSend.onSendSucess(null, null);
				}
				// Closes with CODE_FINISH_SEND after the listener has been called.
				finishFrontActivity(CODE_FINISH_SEND);
			}

			@Override
			public void onFailure(TopicModel bean, Object object) {
				LoadingDialog.hideLoading();
			    Map<?,?> map = getMapRequstObj(object);
			    String tempId = (String) map.get("tempId");
			    if(onSend != null){
			    	onSend.onSendFailure(tempId,bean);	

			    }			
			}

			@Override
			protected boolean isCancelToast() {
				return false;
			}
		});
	}
	
	/**
	 * Entry point: stores the post, then picks a path from two facts, whether images are still
	 * local and whether there is text. Local images with no text skip the check: in background
	 * mode the draft is deleted and the screen closes with CODE_START_SEND, otherwise SendService
	 * uploads behind a loading dialog. Any text goes through checkSensitiveContent first. Uploaded
	 * images with no text go straight to sendAPI.
	 */
	public void send(TopicPost post){
		this.post = post;
		if(post.hasLocalImages()){//发送的图片还未上传到服务器
			if(TextUtils.isEmpty(post.getTxt())){//只有图片
				if(isDoInBackgroud){
					deleteSavedPost();
					finishFrontActivity(CODE_START_SEND);
				}else{
					LoadingDialog.showLoading(context);
					SendService.sendPost(context, sendType, parentId, post);
				}
			}else{
				LoadingDialog.showLoading(context);
					checkSensitiveContent();
			}
		}else{//图片都已上传到服务器
		    LoadingDialog.showLoading(context);
			if(TextUtils.isEmpty(post.getTxt())){//只有图片
				sendAPI();
			}else{
				checkSensitiveContent();
			}
		}
		
		
	}
	
	/**
	 * Replaces any earlier listener before sending.
	 */
	public void send(TopicPost post,OnSend onSend){
		this.onSend = onSend;
		send(post);
	}
	
	/**
	 * Serialises the post with SSTM.getBody and appends modVote when present, so body "B" with
	 * modVote "V" sends "BV".
	 */
	public void sendAPI(){
		String body = SSTM.getBody(post);
		if(!TextUtils.isEmpty(modVote)){
			body+=modVote;
		}
		send(body,post);
		
	}

	public void setCircleType(int circleType) {
		this.circleType = circleType;
	}
	
	public void setDoInBackgroud(boolean isDoInBackgroud){
		this.isDoInBackgroud = isDoInBackgroud;
	}

	/**
	 * Must run once on the context used at registration; a second call makes Android throw
	 * IllegalArgumentException.
	 */
	public void unregisterReciver(){
		this.context.unregisterReceiver(receiver);
	}
	
	/**
	 * This class passes a tempId only on request failures and a model only from send's failure
	 * callback; every other call passes null.
	 */
	public interface OnSend{
		void onSendSucess(String templdateId,TopicModel model);
		void onSendFailure(String templdateId,TopicModel model);
	}
}
