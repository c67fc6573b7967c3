/*
 * Builds the display text of a post comment from the inherited text, nickname and content, and
 * records which character ranges to color. getHandledComment prefixes the nickname and rewrites a
 * leading "回复[name]" marker into "回复  name". It stores the result in comment and the name ranges
 * in namePoint1 and namePoint2, and getCommnet2 calls it and colors those ranges. The two
 * setLocations methods rebuild comment in their own formats and fill locationColorInfos, treating
 * a null list as not built yet, so only the first call per object takes effect. Whichever builder
 * ran last decides what getComment returns.
 */
package net.quameto.guluguluapp.module.topic.bean;

import android.text.SpannableString;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.util.ContentTextUtils;

/**
 * 帖子评论Model
 */
public class TopicComment extends BaseTopicModel {
	private static final long serialVersionUID = 9054707399557243493L;

	public int viewHeight = 0;

	public String comment;		// 处理后的评论字符串

	private long bigintTime;
	private String grandpaId;
	
	// 缓存数据
	private Point namePoint1;	// 第一个名字的范围
	private Point namePoint2;	// 被回复名字的范围
	
	// 集合方式的上色信息
	public List<LocationColorInfo> locationColorInfos;
	
	/**
	 * 处理评论，绘制两个名字样式
	 * 
	 */
	public String getHandledComment() {
		// Starts again from the raw text on each call, so repeated calls rebuild the string
		// instead of stacking prefixes. A voice attachment (content.vic) appends the "[语音]" tag at
		// the end.
		comment = getTxt();
		
		if (getContent() != null && getContent().vic != null) {
			comment = comment + "[语音]";
		}
		
		boolean isReply = false;
		int replyCount = 0;
		
		// "回复[" puts the name at index 3, "回复 [" at index 4; the marker counts only when it
		// starts the text.
		if (comment.startsWith("回复[")) {
			isReply = true;
			replyCount = 3;
		} else if (comment.startsWith("回复 [")) {
			isReply = true;
			replyCount = 4;
		}

		// namePoint1 always covers the nickname at the front, from 0 to the nickname length.
		int length = getNickname().length();
		namePoint1 = new Point(0, length);
		
		if (!isReply) {
			comment = getNickname() + ":  " + comment + "\n";
		} else {
			// Uses the first ']' after the reply marker.
			int endIndex = comment.indexOf("]", replyCount);
			
			// A marker with no closing ']' is handled like plain text.
			if (endIndex == -1) {
				comment = getNickname() + ":  " + comment + "\n";
			} else {
				String name2 = comment.substring(replyCount, endIndex);
				
				String split = ":  ";
				// With an empty nickname the separator is dropped, so the line starts directly
				// with "回复  ".
				if (TextUtils.isEmpty(getNickname())) {
					split = "";
				}
				
				// Example: nickname "Tom" and text "回复[Ann]hi" give endIndex 6 and name2 "Ann", so
				// the result is "Tom:  回复  Annhi\n". Then start2 = 3 + 3 + 4 = 10 and end2 = 13,
				// which covers "Ann".
				comment = getNickname() + split + "回复  " + name2 + comment.substring(endIndex + 1, comment.length()) + "\n";
				
				int start2 = getNickname().length() + split.length() + "回复  ".length();
				int end2 = getNickname().length() + split.length() + "回复  ".length() + name2.length();  
				namePoint2 = new Point(start2, end2);  
			}
		}
		
		return comment;
	}

	/**
	 * 给评论上色
	 */
	public SpannableString getCommnet2() {
		// Must run before the spans below, because it recomputes namePoint1 and namePoint2.
		String handledComment = getHandledComment();
		// Drops the "\n" that getHandledComment always appends as the last character.
		String text = handledComment.substring(0, handledComment.length() - 1);  
		
		SpannableString spannedString = new SpannableString(text);
		
		if (namePoint1 != null) {
			ContentTextUtils.applyColorSpan(spannedString, text, "#f98a44", namePoint1.x, namePoint1.y);
		}
		
		if (namePoint2 != null) {
			ContentTextUtils.applyColorSpan(spannedString, text, "#f98a44", namePoint2.x, namePoint2.y);
		}
		
		return spannedString;
	}

	/**
	 * 处理评论:集合的方式
	 */
	public void setLocationsAndColorInfo(int color1, int otherColor) {
		// Runs only while the list is null. Later calls, even with other colors, keep the first
		// comment and ranges.
		if (locationColorInfos == null) {
			locationColorInfos = new ArrayList<LocationColorInfo>();
			
			comment = getTxt();
			
			/**
			 * 去掉评论末尾的空格
			 */
			for (int i = comment.length() - 1; i >= 0; i--) {
				if (' ' != comment.charAt(i)) {
					comment = comment.substring(0, i + 1);
					break;
				}
			}
			
			if (getContent() != null && getContent().vic != null) {
				comment = comment + "[语音]";
			}
			
			boolean isReply = false;
			int replyCount = 0;
			
			if (comment.startsWith("回复[")) {
				isReply = true;
				replyCount = 3;
			} else if (comment.startsWith("回复 [")) {
				isReply = true;
				replyCount = 4;
			}
			
			// Without a reply marker, replyCount is 0 and this result is not used.
			int endIndex = comment.indexOf("]", replyCount);
			
			LocationColorInfo locationColorInfo = new LocationColorInfo();
			locationColorInfo.startIndex = 0;
			locationColorInfo.endIndex = getNickname().length();
			locationColorInfo.color = color1;
			// The first range always gives the nickname color1.
			locationColorInfos.add(locationColorInfo);
			
			// For plain text or an unclosed marker, one more otherColor range runs from the end of
			// the nickname to the end, covering ":  " and the text together.
			if (!isReply || endIndex == -1) {
				// 只添加名称
				comment = getNickname() + ":  " + comment;
				// 局部、文本设置颜色
				locationColorInfo = new LocationColorInfo();
				locationColorInfo.startIndex = getNickname().length();
				locationColorInfo.endIndex = comment.length();
				locationColorInfo.color = otherColor;
				locationColorInfos.add(locationColorInfo);
			} else {
				String name2 = comment.substring(replyCount, endIndex);
				
				String split = " : ";
				if (TextUtils.isEmpty(getNickname())) {
					split = "";
				}
				
				// Removes a ':' right after ']', when ']' is not the last character.
				if (endIndex + 1 < comment.length() && ':' == comment.charAt(endIndex + 1)) {
					if (endIndex + 2 <= comment.length()) {
						comment = getNickname() + split + "回复  " + name2 + " " + comment.substring(endIndex + 2, comment.length());
					} else {
						comment = getNickname() + split + "回复  " + name2 + " " + comment.substring(endIndex + 1, comment.length());
					}
				} else {
					//保留内容 
					comment = getNickname() + split + "回复  " + name2 + comment.substring(endIndex + 1, comment.length());
				}
				
				locationColorInfo = new LocationColorInfo();
				locationColorInfo.startIndex = getNickname().length();
				locationColorInfo.endIndex = getNickname().length() + split.length() + "回复  ".length() - 1;
				locationColorInfo.color = otherColor;
				locationColorInfos.add(locationColorInfo);
				
				locationColorInfo = new LocationColorInfo();
				locationColorInfo.startIndex = getNickname().length() + split.length() + "回复  ".length();
				locationColorInfo.endIndex = getNickname().length() + split.length() + "回复  ".length() + name2.length();  
				locationColorInfo.color = color1;
				locationColorInfos.add(locationColorInfo);
				
				locationColorInfo = new LocationColorInfo();
				locationColorInfo.startIndex = getNickname().length() + split.length() + "回复  ".length() + name2.length(); 
				locationColorInfo.endIndex = comment.length();  
				locationColorInfo.color = otherColor;
				locationColorInfos.add(locationColorInfo);
			} 
		}
	}
	
	public void setLocationsAndColorInfoWithoutNickname(int color2, int otherColor) {
		if (locationColorInfos == null) {
			locationColorInfos = new ArrayList<LocationColorInfo>();
			
			// Unlike setLocationsAndColorInfo, no nickname is prefixed and no voice tag is
			// appended.
			comment = getTxt();
			
			/**
			 * 去掉评论末尾的空格
			 */
			for (int i = comment.length() - 1; i >= 0; i--) {
				if (' ' != comment.charAt(i)) {
					comment = comment.substring(0, i + 1);
					break;
				}
			}
			
			boolean isReply = false;
			int replyCount = 0;
			
			if (comment.startsWith("回复[")) {
				isReply = true;
				replyCount = 3;
			} else if (comment.startsWith("回复 [")) {
				isReply = true;
				replyCount = 4;
			}
			
			int endIndex = comment.indexOf("]", replyCount);
			
			// Plain or unclosed text gets a single otherColor range over the whole trimmed text.
			if (!isReply || endIndex == -1) {
				LocationColorInfo locationColorInfo = new LocationColorInfo();
				locationColorInfo.startIndex = 0;
				locationColorInfo.endIndex = comment.length();
				locationColorInfo.color = otherColor;
				locationColorInfos.add(locationColorInfo);
			} else {
				String name2 = comment.substring(replyCount, endIndex);
				
				// Skips a ':' right after ']'.
				comment = "回复 " + name2 + " : " + comment.substring(endIndex + 1 < comment.length() && ':' == comment.charAt(endIndex + 1) ? endIndex + 2 : endIndex + 1, comment.length());

				LocationColorInfo locationColorInfo2 = new LocationColorInfo();
				locationColorInfo2.startIndex = 0;
				locationColorInfo2.endIndex = "回复 ".length();
				locationColorInfo2.color = otherColor;
				locationColorInfos.add(locationColorInfo2);

				locationColorInfo2 = new LocationColorInfo();
				locationColorInfo2.startIndex = "回复 ".length();
				locationColorInfo2.endIndex = "回复 ".length() + name2.length();  
				locationColorInfo2.color = color2;
				locationColorInfos.add(locationColorInfo2);
				
				locationColorInfo2 = new LocationColorInfo();
				locationColorInfo2.startIndex = "回复 ".length() + name2.length(); 
				locationColorInfo2.endIndex = comment.length();  
				locationColorInfo2.color = otherColor;
				locationColorInfos.add(locationColorInfo2);
			} 
		}
	}

	/**
	 * getter|setter
	 */
	
	/**
	 * 评论的详细内容
	 */
	public String getComment() {
		// Null until one of the three builders has run; after that, the text from whichever ran
		// last.
		return comment;
	}
	
	/**
	 * 发布时间
	 */
	public long getBigintTime() {
		return bigintTime;
	}

	public void setBigintTime(long bigintTime) {
		this.bigintTime = bigintTime;
	}

	public String getGrandpaId() {
		return grandpaId;
	}

	public void setGrandpaId(String grandpaId) {
		this.grandpaId = grandpaId;
	}
	
	public Point getPoint1() {
		return namePoint1;
	}
	
	public Point getPoint2() {
		return namePoint2;
	}
}
