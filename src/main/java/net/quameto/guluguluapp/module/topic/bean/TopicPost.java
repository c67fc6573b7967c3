/*
 * Holds one community post as data: subject, type, times, circle and member info, counters,
 * comments and scores, plus client-side fields such as isResending, members and viewHeight. The
 * has* methods combine counters with list contents, or inspect the inherited content (pic, vdo,
 * loc), to report what the post contains. setCommentList and setScoreList keep any list object
 * already held and only replace its contents, so references taken earlier through the getters see
 * the new data.
 */
package net.quameto.guluguluapp.module.topic.bean;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.common.send.sendsystem.bean.SSTM_SaveSetBean;
import net.quameto.guluguluapp.module.friend.been.RecommendInfo;
import net.quameto.guluguluapp.module.friend.been.SelectedItem;
import net.quameto.guluguluapp.util.ContentTextUtils;

/**
 * 社区帖子Model
 */
public class TopicPost extends BaseTopicModel {
	private static final long serialVersionUID = 1404140847408712545L;

	private String subject;			// 标题
	private String postType;		// 发布类型
	private String friendlyTime;	// 友好显示的时间
	private String circleId;		// 所属社区
	
	private List<Score> scoreList;			// 评分列表
	private List<TopicComment> postCommentList;	// 评论列表
	
	private long bigintTime;
	private int circleType;			// 社区类型
	private int commentCount;		// 评论总数
	private int isSupport;			// 是否赞
	private int isFire;
	private int memberType;			// 成员类型
	public int module;				// 所属模块
	private int applyRoleType;		// 是否申请加入了私密社区
	// 额外参数
	private int floorIndex = 0;		// 楼层
	private int evaluateCount = 0;	// 评分总数
	private int isModified = 0;		// 是否修改
	private int isOnTop = 0;		// 是否置顶
	private int isTopicCreator = 0;	
	private String location = "";	// 位置
	
	public SSTM_SaveSetBean bean;	// 数据库对象转换
	public RecommendInfo recommendInfo;	// 推荐
	
	// 是否是数据库数据
	public int isDatabaseData = 0;
	// 是否在重新发布帖子
	public boolean isResending = false;
	// @的联系人
	public ArrayList<SelectedItem> members;
	// 显示高度
	public transient int viewHeight = 0;	
	
	/**
	 * 帖子是否有评论
	 */
	public boolean hasComments() {
		// Needs both a nonzero commentCount and a non-empty list. A count of 5 with an empty list
		// still returns false.
		return commentCount != 0 && postCommentList != null && postCommentList.size() > 0;
	}
	
	/**
	 * 帖子是否有评分
	 */
	public boolean hasLove() {
		// The same rule applies to scores: evaluateCount and scoreList must both be non-empty.
		return evaluateCount != 0 && scoreList != null && scoreList.size() > 0;
	}

	/**
	 * 帖子是否有图片
	 */
	public boolean hasImages() {
		return getContent() != null && getContent().pic != null && getContent().pic.size() > 0;
	}

	/**
	 * 帖子是否有视频
	 */
	@Override
	public boolean hasVideo() {
		// Only checks that content.vdo exists, not what it holds.
		return getContent() != null && getContent().vdo != null;
	}
	
	/**
	 * 判断图片中是否有本地图片
	 */
	public boolean hasLocalImages() {
		// Returns true at the first picture whose thumbnail or full url is empty or local by
		// ContentTextUtils.isEmptyOrLocalPath. No pictures means false.
		if (hasImages()) {
			int picSize = getContent().pic.size();
			for (int i = 0; i < picSize; i++) {
				if (ContentTextUtils.isEmptyOrLocalPath(getContent().pic.get(i).thm) 
						|| ContentTextUtils.isEmptyOrLocalPath(getContent().pic.get(i).url)) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * 是否申请加入了私密社区
	 */
	public boolean isApplyJoinPrivateCircle() {
		// Only applyRoleType 1 counts as having applied.
		return applyRoleType == 1;
	}
	
	/**
	 *
	 * getter|setter
	 *
	 */

	/**
	 * 标题
	 */
	public String getSubject() {
		return subject;
	}
	
	/**
	 * 评论列表
	 */
	public List<TopicComment> getCommentList() {
		return postCommentList;
	}
	
	/**
	 * 评分列表
	 */
	public List<Score> getScoreList() {
		return scoreList;
	}

	/**
	 * 发布时间
	 */
	public String getBigintTime() {
		// Returns the long as a decimal string, so 1500 becomes "1500". getBigintTimeLong gives
		// the raw value.
		return bigintTime + "";
	}

	public long getBigintTimeLong() {
		return bigintTime;
	}

	/**
	 * Returns the same int as getIsTopicCreator, not a boolean.
	 */
	public int isTopicCreator() {
		return isTopicCreator;
	}

	public int getIsTopicCreator() {
		return isTopicCreator;
	}
	
	public void setIsTopicCreator(int isTopicCreator) {
		this.isTopicCreator = isTopicCreator;
	}
	
	/**
	 * 友好显示的时间
	 */
	public String getFriendlyTime() {
		return friendlyTime;
	}
	
	/**
	 * 获取成员类型
	 */
	public int getMemberType() {
		return memberType;
	}

	/**
	 * 是否超热
	 */
	public int getIsFire() {
		return isFire;
	}

	/**
	 * 是否赞
	 */
	public int getIsSupport() {
		return isSupport;
	}

	/**
	 * 是否置顶
	 */
	public int getIsOnTop() {
		return isOnTop;
	}

	/**
	 * 位置
	 */
	public String getLocation() {
		// The content's loc.info wins whenever content and loc exist. The location field, default
		// "", is used only when they don't.
		return getContent() != null && getContent().loc != null ? getContent().loc.info : location;
	}
	
	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * 帖子的类型
	 */
	public String getPostType() {
		return postType;
	}
	
	/**
	 * 获得楼层
	 */
	public int getFloorindex() {
		return floorIndex;
	}
	
	public void setFloorindex(int floorindex) {
		this.floorIndex = floorindex;
	}

	/**
	 * 获得评论数量
	 */
	public int getCommentcount() {
		return commentCount;
	}

	/**
	 * 获得评分数量
	 */
	public int getEvaluatecount() {
		return evaluateCount;
	}

	public int getIsmodified() {
		return isModified;
	}

	public void setIsmodified(int isModified) {
		this.isModified = isModified;
	}

	public void setIsOnTop(int isOnTop) {
		this.isOnTop = isOnTop;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setEvaluatecount(int evaluateCount) {
		this.evaluateCount = evaluateCount;
	}

	public void setCommentcount(int commentCount) {
		this.commentCount = commentCount;
	}

	public void setIsSupport(int isSupport) {
		this.isSupport = isSupport;
	}

	public void setIsFire(int isFire) {
		this.isFire = isFire;
	}

	public void setPostType(String postType) {
		this.postType = postType;
	}

	public void setFriendlyTime(String friendlyTime) {
		this.friendlyTime = friendlyTime;
	}

	public void setBigintTime(long bigintTime) {
		this.bigintTime = bigintTime;
	}

	public String getCircleId() {
		return circleId;
	}

	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}

	public void setMemberType(int memberType) {
		this.memberType = memberType;
	}

	public void setCommentList(List<TopicComment> postCommentList) {
		// The identity check matters: clearing a list and then adding it into itself would leave
		// it empty.
		if (this.postCommentList != postCommentList) {
			if (this.postCommentList == null) {
				// With nothing held, the caller's list is adopted by reference, so later changes
				// by either side are shared.
				this.postCommentList = postCommentList;
			} else {
				// With a list already held, that object is kept and refilled; a null argument just
				// leaves it empty.
				this.postCommentList.clear();
				if (postCommentList != null) {
					this.postCommentList.addAll(postCommentList);
				}
			}
		}
		
	}

	/**
	 * Like setCommentList, when a list is already held, null empties it.
	 */
	public void setScoreList(List<Score> scoreList) {
		if (this.scoreList != scoreList) {
			if (this.scoreList == null) {
				this.scoreList = scoreList;
			} else {
				this.scoreList.clear();
				if (scoreList != null) {
					this.scoreList.addAll(scoreList);
				}
			}
		}
	}
	
	public int getCircleType() {
		return circleType;
	}

	public void setCircleType(int circleType) {
		this.circleType = circleType;
	}

}
