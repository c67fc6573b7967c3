/*
 * Collected-item model with its author, circle and Content. getContentType maps objectType to a
 * content kind. setLocationsAndColorInfoWithoutNickname rewrites the content text into comment and
 * splits it into colored spans in locationColorInfos. Those spans are built once: after the list
 * exists, that method returns early, and only setLocationAndColors replaces the spans.
 */
package net.quameto.guluguluapp.module.topic.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CollectionModel implements Serializable {

	private static final long serialVersionUID = 5572029901779335732L;

	private String id;
	private String circleId;
	private String userId;
	public int objectType;
	private Content content;
	private String nickname;
	private String portraitUrl;
	private long createTime;
	public String comment;
	private String friendlyTime;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getCircleId() {
		return circleId;
	}

	public Content getContent() {
		return content;
	}

	/**
	 * 根据对象类型得到内容类型
	 */
	public int getContentType() {
		// objectType 8 always yields 1. Type 7 yields 2 only when the content carries a voice
		// (vic). Any other type goes by parity, for example 4 gives 2 and 5 gives 1.
		if (objectType == 8) {
			return 1;
		} else if (objectType == 7) {// 微音新闻
			if(content!=null&&content.vic!=null){
				return 2;}
			return 1;
		} else {
			return objectType % 2 == 0 ? 2 : 1;
		}
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getFriendlyTime() {
		return friendlyTime;
	}

	public String getId() {
		return id;
	}

	private int isChoose;
	/**
	 * 位置组信息
	 */
	public List<LocationColorInfo> locationColorInfos;

	public String getNickname() {
		return nickname;
	}

	public String getPortraitUrl() {
		return portraitUrl;
	}

	public String getUserId() {
		return userId;
	}
	
	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}

	public void setContent(Content content) {
		this.content = content;
	}

	public void setContentType(int contentType) {
		objectType = contentType;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setFriendlyTime(String friendlyTime) {
		this.friendlyTime = friendlyTime;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	public void setIsChoose(int isChoose) {
		this.isChoose = isChoose;
	}
	
	public int getIsChoose() {
		return isChoose;
	}

	/**
	 * @param locationAndColors
	 *            the locationAndColors to set
	 */
	public void setLocationAndColors(List<LocationColorInfo> locationAndColors) {
		// The existing list is cleared and refilled rather than replaced, so other holders of the
		// list see the new spans. A null argument makes addAll throw NullPointerException.
		if (locationColorInfos == null) {
			locationColorInfos = new ArrayList<LocationColorInfo>();
		}
		locationColorInfos.clear();
		locationColorInfos.addAll(locationAndColors);
	}

	/**
	 * 设置名字，
	 * 
	 * @param nickname
	 */
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * 设置内容，先设置一个 得到位置，设置好
	 * 
	 * @param textColor
	 * @param bacColor
	 */
	public void setLocationsAndColorInfoWithoutNickname(int textColor, int bacColor) {
		/**
		 * 获取微博内容 同时如果是长按多选需要
		 */

		if (locationColorInfos == null) {
			locationColorInfos = new ArrayList<LocationColorInfo>();
		} else {
			// The spans are computed only once. A second call, or a call after
			// setLocationAndColors, leaves comment and the spans unchanged.
			return;
		}
		// content must be non-null here. getTxt never returns null, so the length calls below are
		// safe to make.
		comment = content.getTxt();
		// Trims trailing spaces only. If the text is all spaces, no character breaks the loop and
		// comment is left unchanged.
		for (int i = comment.length() - 1; i >= 0; i--) {
			if (' ' != comment.charAt(i)) {
				comment = comment.substring(0, i + 1);
				break;
			}
		}
		boolean isReplay = false;
		int start = 0;
		// The unspaced form is checked first, and start is the prefix length before the bracketed
		// name, 3 or 4 chars. The prefix counts only when it leads the text.
		if (comment.startsWith("回复[")) {
			isReplay = true;
			start = 3;
		} else if (comment.startsWith("回复 [")) {
			isReplay = true;
			start = 4;
		}
		// The search for ']' starts after the prefix, so only a closing bracket after the name
		// counts.
		int end = comment.indexOf("]", start);
		// Plain text, or a reply prefix with no closing ']', becomes one span covering the whole
		// text in bacColor.
		if (!isReplay || end == -1) {
			LocationColorInfo locationColorInfo = new LocationColorInfo();
			locationColorInfo.startIndex = 0;
			locationColorInfo.endIndex = comment.length();
			locationColorInfo.color = bacColor;
			locationColorInfos.add(locationColorInfo);
		} else {
			String name = comment.substring(start, end);
			// 获取被回复的人
			comment = "回复 " + name + " : " + comment.substring(Math.min(end + 2, comment.length()), comment.length());
			LocationColorInfo locationColorInfo = new LocationColorInfo();
			locationColorInfo.startIndex = 0;
			// "回复 " is 3 characters long, so for the example the spans are 0–3 in bacColor, 3–6
			// (the name) in textColor, and 6 to the end in bacColor. The spans abut with no gaps.
			locationColorInfo.endIndex = "回复 ".length();
			locationColorInfo.color = bacColor;
			locationColorInfos.add(locationColorInfo);

			LocationColorInfo locationColorInfo2 = new LocationColorInfo();
			locationColorInfo2.startIndex = "回复 ".length();
			locationColorInfo2.endIndex = "回复 ".length() + name.length();
			locationColorInfo2.color = textColor;
			locationColorInfos.add(locationColorInfo2);

			LocationColorInfo locationColorInfo3 = new LocationColorInfo();
			locationColorInfo3.startIndex = "回复 ".length() + name.length();
			locationColorInfo3.endIndex = comment.length();
			locationColorInfo3.color = bacColor;
			locationColorInfos.add(locationColorInfo3);
		}

	}

	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}
}
