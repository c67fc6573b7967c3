/*
 * Report record for a topic, post, activity post or comment, holding the reported object in the
 * field that matches objectType, plus the report count. getLeftString labels the type and the
 * count, and getUserName reads the author from that same object, so objectType and the filled
 * field must agree.
 */
package net.quameto.guluguluapp.module.circle.bean;

import java.io.Serializable;

import net.quameto.guluguluapp.module.topic.bean.TipTopicModel;
import net.quameto.guluguluapp.module.topic.bean.TopicComment;
import net.quameto.guluguluapp.module.topic.bean.TopicPost;
import net.quameto.guluguluapp.util.YoYoEnum;

/**
 * 用户举报模型
 */
public class UserTipModel implements Serializable {
	private static final long serialVersionUID = 1477230071833990171L;
	public int objectType = 0;
	public TopicComment comment;
	public TopicPost post;
	public TopicPost activityPost;
	public TipTopicModel topic;
	
	public String objectId;
	/**被举报的次数*/
	public int count = 0;
	public String id = "";
	/**举报创建的时间*/
	public String createTime = "";
	/**举报的圈子id*/
	public String circleId = "";
	public long reportTime;
	
	private StringBuilder leftStr;
	
	/**
	 * 用户举报左侧显示信息
	 * @return 举报类型和个数
	 */
	public String getLeftString(){
		// The builder is created on first use and cleared on later calls, so repeated rendering
		// reuses one buffer.
		if(leftStr == null) {
			leftStr = new StringBuilder();
		}else {
			leftStr.delete(0, leftStr.length());
		}
		
		// Any type other than the four listed gets the activity-comment label; e.g. a Post with
		// count 3 gives "话题发言  3人举报".
		if(objectType == YoYoEnum.TopicContentType.Topic.getValue()){
			leftStr.append("话题  ");
		}else if(objectType == YoYoEnum.TopicContentType.Post.getValue()){
			leftStr.append("话题发言  ");
		}else if(objectType == YoYoEnum.TopicContentType.ActivityPost.getValue()){
			leftStr.append("活动发言  ");
		}else if (objectType == YoYoEnum.TopicContentType.Comment.getValue()) {
			leftStr.append("话题发言评论  ");
		}else {
			leftStr.append("活动发言评论  ");
		}
		leftStr.append(count);
		leftStr.append("人举报");
		return leftStr.toString();
	}
	
	/**
	 * 获得被举报内容的用户名
	 * @return 用户名
	 */
	public String getUserName(){
		String userName = "";
		if(objectType == YoYoEnum.TopicContentType.Topic.getValue()){
			userName = topic.creator; 
		}else if(objectType == YoYoEnum.TopicContentType.Post.getValue()){
			userName = post.getUsername();
		}else if(objectType == YoYoEnum.TopicContentType.ActivityPost.getValue()){
			userName = activityPost.getUsername(); 
		}else if (objectType == YoYoEnum.TopicContentType.Comment.getValue()) {
			userName = comment.getUsername();
		}else {
			// The fallback for unlisted types also reads comment, so a report of any other type
			// needs comment set.
			userName = comment.getUsername();
		}
		return userName;
	}
	
	
}
