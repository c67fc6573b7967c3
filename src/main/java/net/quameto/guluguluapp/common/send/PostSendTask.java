/*
 * Sends one topic or post and reports the outcome. run sizes the images and starts uploading from
 * the first one, and send builds request parameters that depend on sendType before posting them.
 * On success the task broadcasts "action_send_success" plus sendType, deletes the locally stored
 * record, and may share the post or pass recommendation info to members through chat. On a request
 * or upload failure it marks the post, broadcasts a fail action, saves the post back to the local
 * database and closes. Types 0, 5 and 8 are topics whose real id is topicId; every other type uses
 * postId.
 */
package net.quameto.guluguluapp.common.send;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.db.TopicPostDb;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.common.send.sendsystem.SSTM;
import net.quameto.guluguluapp.module.friend.utils.ChatUtils;
import net.quameto.guluguluapp.module.image.model.ImageSize;
import net.quameto.guluguluapp.module.topic.bean.Image;
import net.quameto.guluguluapp.module.topic.bean.TopicModel;
import net.quameto.guluguluapp.module.topic.bean.TopicPost;
import net.quameto.guluguluapp.util.BroadcastUtil;
import net.quameto.guluguluapp.util.DebugLogcat;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.YoYoEnum.SendStatus;
import net.quameto.guluguluapp.util.share.ShareBean;
import net.quameto.guluguluapp.util.share.WeiBoUtils;

public class PostSendTask extends BaseSendTask {

	/**
	 * The post being sent; the callbacks change its status, time and ids, and every broadcast
	 * carries it.
	 */
	TopicPost post;
	private String parentId;

	public PostSendTask(Context context, int sendType, String parentId, TopicPost post) {
		super(context, sendType);
		this.sendType = sendType;
		this.parentId = parentId;
		this.post = post;
		// The image list comes from the post content; run starts with its first element, so it
		// must hold at least one entry.
		this.images = post.getContent().pic;
	}
	
	/**
	 * Deletes by the local id echoed back in the request, because the share branch in onSuccess
	 * can replace the post's own id afterwards.
	 */
	final void deletePostWhendSendSuccess(String oldId){
		 TopicPostDb.deleteTopicPost(oldId, "topicId");
	}


	/**
	 * realId is bean.topicId for types 0, 5 and 8 and bean.postId otherwise; for example, type 3
	 * broadcasts "action_send_success3" with realId = bean.postId. postId is the local id the
	 * request echoed back.
	 */
	final void sendSucess(TopicModel bean, Object obj){
		Bundle bundle = new Bundle();
		bundle.putInt("code", bean.getCode());
		if(sendType == 0||sendType==5 || sendType == 8) {
			bundle.putString("realId", bean.topicId);
		} else {
			bundle.putString("realId", bean.postId);
		}
		bundle.putString("postId", (String)((HashMap)obj).get(SSTM.getRequestCodeKey()));
		bundle.putInt("sendType", sendType);
		bundle.putSerializable("post", post);
		BroadcastUtil.sendBroadcast(context, "action_send_success" + sendType, bundle);
		close();
	}

	/**
	 * 分享到第三方平台
	 * @param context
	 * @param post
	 */
	public static synchronized void share(final Context context, final TopicPost post){
		ShareBean bean = new ShareBean();
		bean.setTopicId(post.getTopicId());
		bean.setTopicPostId(post.getId());
		bean.setContent(context, post.getContent());
		bean.setShareContent(post.getTxt());
		bean.setTypeCode(post.bean.getModule());
		// Share type 3 shares the same bean twice, first as party 1 and then as party 2; any other
		// type is used directly as the party.
		if (post.bean.getShareType() == 3) {
			bean.setThridPartName(1);
			WeiBoUtils.getInstance(context).share(bean);
			bean.setThridPartName(2);
			WeiBoUtils.getInstance(context).share(bean);
		} else {
			bean.setThridPartName(post.bean.getShareType());
			WeiBoUtils.getInstance(context).share(bean);
		}
	}
	
	public String getId() {
		return post.getId();
	}
	
	public TopicPost getPost() {
		return post;
	}

	/**
	 * 任务开始入口
	 */
	@Override
	public void run() {
		if (DebugLogcat.DEBUG) DebugLogcat.logDebug("SendImages", "start task......");
		// Width and height must be set before the first upload starts.
		setSize(images);
		upload(images.get(0), 0);
	}
	
	/**
	 * 保存话题和话题帖子
	 * 
	 */
	public void savePost(){
		// Writes the post's current state, including any failure status, to the local store.
		TopicPostDb.saveTopicPost(post, "topicId");
	}

	@Override
	protected void send() {
		super.send();
		
		String url;
		Map<String, String> param = new HashMap<String, String>();
		// The body is built once and goes under "content" for the topic endpoints or under "body"
		// for the post endpoint.
		String body = SSTM.getBody(post);

		param.put("circleId", post.getCircleId());
		// The request code key carries the local id; the response handlers read it back from obj
		// to find the stored record.
		param.put(SSTM.getRequestCodeKey(), post.getId());
		// Type 8 posts to the create endpoint like type 0, and the success handler below treats
		// it as a topic when fixing ids for sharing.
		if (sendType == 0 ||sendType == 8) {
			url = ApiConfig.createTopic();
			param.put("content", body);
			param.put(SSTM.getRequestTypeKey(), SSTM.getCreateTopicType());
		} else if (sendType == 5) {
			url = ApiConfig.updateTopic();
			param.put("content", body);
			param.put("topicId", post.getParentId());
			param.put(SSTM.getRequestTypeKey(), SSTM.getCreateTopicType());
		} else {
			url = ApiConfig.processPost();
			param.put("body", body);
			// Module 11 selects the topic-post type, 21 the activity-post type, and any other
			// module the friend-post type.
			int module = post.bean.getModule();
			if (module == 11) {
				param.put(SSTM.getRequestTypeKey(), SSTM.getSendTopicPostType());
			} else if (module == 21) {
				param.put(SSTM.getRequestTypeKey(), SSTM.getSendActivityPostType());
			} else {
				param.put(SSTM.getRequestTypeKey(), SSTM.getSendFriendPostType());
			}
		}
		YoYoClient.startRequestHadId(url, param, new ResponeHandler<TopicModel>() {

			@Override
			public void onSuccess(TopicModel bean, Object obj) {
				// Read before the share branch below can overwrite the post's id.
				String oldId = (String)((HashMap)obj).get(SSTM.getRequestCodeKey());
				post.setIsSendFail(SendStatus.Success.getValue());
				post.setCreatetime("1分钟前");
				post.setBigintTime(System.currentTimeMillis());
				
				// sendSucess closes the task, but this callback still runs the delete, share and
				// chat steps that follow.
				sendSucess(bean, obj);
				deletePostWhendSendSuccess(oldId);
					// The ids are replaced with server ids before sharing; topics use the returned
					// topicId for both fields, while posts keep their parent as the topic.
					if (post.bean.getShareType()!=0) {
						if(sendType == 0 ||sendType == 5 || sendType == 8) {
							post.setTopicId(bean.topicId);
							post.setId(bean.topicId);
						}else{
							post.setTopicId(post.getParentId());
							post.setId(bean.postId);
						}
						share(context, post);
					}
					// For types 0 and 5, the recommendation image is the first picture's url
					// joined to its thumbnail by "#", so url "a" and thm "b" give "a#b".
					if((sendType == 0||sendType==5)&& post.recommendInfo != null &&
							post.members!=null&&post.members.size()>0){
							if(post.hasImages()){
							String defaultImageUrl = post.getContent().pic.get(0).thm ;
							String imageUrl = post.getContent().pic.get(0).url + "#" + defaultImageUrl;
							post.recommendInfo.setImageUrl(imageUrl);
						}
					}
					// Chat forwarding runs for any send type when recommendation info and a
					// non-empty member list exist.
					if (post.recommendInfo!=null&&post.members!=null&&post.members.size()>0) {
						ChatUtils.sendMessage(post.recommendInfo, post.members);
					}
			}
			@Override
			public void onFailure(TopicModel bean, Object obj) {
				sendFailed(bean, obj);
			}
			
			@Override
			protected boolean isCancelToast() {
				return true;
			}
		});
	}
	
	
	/**
	 * Uses the same realId rule as sendSucess, clears the resending flag and sets Fail, so the
	 * saved copy is recorded as failed.
	 */
	protected void sendFailed(TopicModel bean, Object obj){
		Bundle bundle = new Bundle();
		bundle.putInt("code", bean.getCode());
		if(sendType == 0 ||sendType==5|| sendType == 8) {
			bundle.putString("realId", bean.topicId);
		} else {
			bundle.putString("realId", bean.postId);
		}
		post.isResending = false;
		post.sendStatus=SendStatus.Fail.getValue();
		bundle.putString("postId", (String)((HashMap)obj).get(SSTM.getRequestCodeKey()));
		bundle.putInt("sendType", sendType);
		bundle.putSerializable("post", post);
		BroadcastUtil.sendBroadcast(context, "action_send_fail" + sendType, bundle);
		savePost();
		close();
		if (DebugLogcat.DEBUG) DebugLogcat.logDebug("SendImages", "接口调用失败");
	}
	
	/**
	 * 重新设置图片尺寸
	 * @param images
	 */
	protected void setSize(List<Image> images){
		int count = images.size();
		if (count == 1) {
			if (MultimediaUtil.hasLocalImagePath(images.get(0).thm)) {
				ImageSize size = MultimediaUtil.getImageSize(images.get(0).thm);
				width = size.width;
				height = size.height;
			}
		} else if (count ==2 || count ==3 || count ==4) {
			width = (int) context.getResources().getDimension(R.dimen.image_midle_size);
			height = width;
		} else {
			width = (int) context.getResources().getDimension(R.dimen.image_min_size);
			height = width;
		}
	}
	
	@Override
	protected void uploadComplete() {
		super.uploadComplete();
	}
	
	@Override
	protected void uploadFailed() {
		// UplodFail is kept apart from Fail, which marks the request stage; postId is the current
		// local id because no response exists yet.
		post.isResending = false;
		post.setIsSendFail(SendStatus.UplodFail.getValue());
		Bundle bundle = new Bundle();
		bundle.putInt("sendType", sendType);
		bundle.putSerializable("post", post);
		bundle.putString("postId", post.getId());
		BroadcastUtil.sendBroadcast(context, "action_upload_fail" + sendType, bundle);
		savePost();
		close();
		if (DebugLogcat.DEBUG) {
			DebugLogcat.logDebug("SendImages", "图片上传失败");
			int size = post.getContent().pic.size();
			for (int i = 0; i < size; i++) {
				Image image = post.getContent().pic.get(i);
				DebugLogcat.logDebug("SendImages", "thm : " + image.thm);
				DebugLogcat.logDebug("SendImages", "url : " + image.url);
			}
		}
	}
}
