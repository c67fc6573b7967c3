/*
 * Topic entry model, parsed as a protocol Response, which joins author data with a Content body.
 * Most getters pass values straight through. The has* checks and getTxt/getVic return false, empty
 * or null instead of failing when content is null, so list code can probe any entry safely. The
 * portrait image package is built lazily from portraitUrl.
 */
package net.quameto.guluguluapp.module.topic.bean;

import android.text.TextUtils;

import java.io.Serializable;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.module.common.been.ImagePackage;

public class BaseTopicModel extends Response implements Serializable {
	
	private static final long serialVersionUID = 1165682042907924491L;

	private String id;// 条目ID
	private String topicId;// 主课题ID
	private String parentId;// 顶级父课题ID
	private String circleName;
	private int parentType;// 课题类型
	private Content content;// 课题内容
	private String userId;// 用户ID
	private int isSoftDelete; // 是否删除
	private String createTime;// 创建时间
	
	/**
	 * 阳光推荐发布时状态，先默认2
	 */
	public int sendStatus = 2;
	
	private String nickname;// 用户昵称
	private String portraitUrl;// 用户头像URL地址
	private ImagePackage portraiturlPackage;
	
	/** 是否被禁言，1是，2否 */
	private int isSilenced;
	/**是否圈子成员*/
	public int isMember;
	/**是否管理员*/
	public int isAdmin;
	
	/**是否核实主*/
	private int isTopicMember = 0;
	
	/**
	 * Starts at 1, and only setIsCollectDeleteing changes it.
	 */
	private int isCollectDeleteing = 1;
	

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getCircleName() {
		return circleName;
	}

	public Content getContent() {
		return content;
	}

	public String getCreatetime() {
		// A null time is returned as an empty string, so callers can print it directly. getTime
		// behaves the same way.
		if (createTime == null) {
			return "";
		}
		return createTime;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	public int getIsCollectDeleteing() {
		return isCollectDeleteing;
	}

	public int getIsMember() {
		return isMember;
	}

	public int getIsSilenced() {
		return isSilenced;
	}

	/**
	 * @return the isTopicMember
	 */
	public int getIsTopicMember() {
		return isTopicMember;
	}

	/**
	 * @return the isSoftDelete
	 */
	public int getIssoftdelete() {
		return isSoftDelete;
	}

	public String getNickname() {
		return nickname;
	}

	public String getParentId() {
		return parentId;
	}

	public ImagePackage getPortraitPackage() {
		portraiturlPackage = ImagePackage.check(portraiturlPackage, portraitUrl);
		// Each call passes the cached package and the current portraitUrl to ImagePackage.check
		// and keeps whatever it returns, so a later setPortraiturl is seen on the next call.
		return portraiturlPackage;
	}

	public String getPortraitUrl() {
		return portraitUrl;
	}

	/**
	 * @return the sendStatus
	 */
	public int getSendStatus() {
		return sendStatus;
	}

	public String getTime() {
		if (createTime == null) {
			return "";
		}
		return createTime;
	}

	public String getTopicId() {
		return topicId;
	}

	public String getTxt() {
		// Delegates to Content.getTxt, which prefers a title from an attached sub-object over the
		// plain text.
		if (content != null) {
			return content.getTxt();
		}
		return "";
	}

	public String getUsername() {
		// Returns the userId field, not the nickname.
		return userId;
	}

	public Voice getVic() {
		if (content != null) {
			return content.vic;
		} else {
			return null;
		}
	}

	public boolean hasAgt() {
		return (content != null && content.agt != null);
	}

	public boolean hasArct() {
		return (content != null && content.arct != null);
	}

	public boolean hasPromotion() {
		return content != null && content.ap != null;
	}

	public boolean hasRecs() {
		// A recommendation counts only when its cid is non-empty. An acr object with a null or ""
		// cid returns false.
		return (content != null && content.acr != null && !TextUtils.isEmpty(content.acr.cid));
	}

	public boolean hasVideo() {
		return (content != null && content.hasVideo());
	}

	public boolean hasVote() {
		// The vote must have a non-null item list with at least one entry. A vote with zero items
		// is treated as no vote.
		return content != null && content.avote != null && content.avote.getItems() != null
				&& content.avote.getItems().size() > 0;
	}

	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}

	public void setContent(Content content) {
		this.content = content;
	}

	/**
	 * Alias of setContent, with identical effect.
	 */
	public void setContent2(Content content) {
		setContent(content);
	}

	public void setCreateTime(String createtime) {
		// setCreateTime, setCreatetime and setTime all write the same createTime field.
		createTime = createtime;
	}

	public void setCreatetime(String createtime) {
		createTime = createtime;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	public void setIsCollectDeleteing(int isCollectDeleteing) {
		this.isCollectDeleteing = isCollectDeleteing;
	}

	public void setIsMember(int isMember) {
		this.isMember = isMember;
	}

	public void setIsSendFail(int value) {
		// Despite its name, this writes sendStatus, the field read by getSendStatus. The field
		// defaults to 2.
		sendStatus = value;
	}

	public void setIsSilenced(int isSilenced) {
		this.isSilenced = isSilenced;
	}

	/**
	 * @param isTopicMember
	 *            the isTopicMember to set
	 */
	public void setIsTopicMember(int isTopicMember) {
		this.isTopicMember = isTopicMember;
	}

	/**
	 * @param isSoftDelete
	 *            the isSoftDelete to set
	 */
	public void setIssoftdelete(int isSoftDelete) {
		this.isSoftDelete = isSoftDelete;
	}

	public void setNickname(String userName) {
		nickname = userName;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setPortraiturl(String userPortrait) {
		// Sets the source URL that getPortraitPackage wraps on its next call.
		portraitUrl = userPortrait;
	}

	public void setTime(String createtime) {
		createTime = createtime;
	}

	/**
	 * @param topicId
	 *            the topicId to set
	 */
	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public void setUsername(String userId) {
		this.userId = userId;
	}
	
}
