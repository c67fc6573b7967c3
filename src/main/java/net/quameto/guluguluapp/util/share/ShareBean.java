/*
 * Carries share data between screens as a Serializable Intent extra. Callers fill it through
 * setters or setContent, and QQUtils, ShareAction and WeiBoUtils read it. setContent derives the
 * text, kind, picture and place from a post, while the ids, type code and title must be set
 * separately. latitude and longitute have no setters, so only setContent fills them.
 */
package net.quameto.guluguluapp.util.share;

import android.content.Context;
import android.text.TextUtils;

import java.io.Serializable;

import net.quameto.guluguluapp.module.topic.bean.Content;
import net.quameto.guluguluapp.module.topic.bean.Image;

/**
 * What is shared to a third-party platform: the text, a picture, the place, and the ids the share
 * link points at (see WeiBoUtils.getURl).
 */
public class ShareBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 1 Sina Weibo, 2 Tencent Weibo, 3 QQ, 4 WeChat */
	private int thridPartName;

	/** 11 topic post, 21 event post, 31 daily share, 41 event */
	private int typeCode;

	private CircleShareType shareType;

	private String title;

	private String shareContent;

	/** A picture URL (or server path) or a local file path. */
	private String videoOrImageURL;

	private String latitude;

	private String longitute;

	private String circleId;

	private String topicId;

	private String topicPostId;

	private String huodongId;

	/**
	 * The post itself, which ShareTypeChooseActivity hands on to the circle and friend share
	 * screens.
	 */
	private Content content;

	/**
	 * Takes the text, the first picture (or the video's thumbnail), the place and the kind of
	 * share from a post's content.
	 */
	public void setContent(Context context, Content content) {
		// A null content changes nothing, not even the stored content.
		if (content == null) {
			return;
		}
		this.content = content;
		shareContent = content.getTxt();
		// Video takes precedence over a vote. A vote post gets no picture of its own and falls
		// through to the first image, if there is one.
		if (content.vdo != null) {
			shareType = CircleShareType.SH_VD;
			videoOrImageURL = content.vdo.thm;
		} else if (content.avote != null) {
			shareType = CircleShareType.SH_VT;
		} else {
			shareType = CircleShareType.SH_PC;
		}
		// The first image only fills an empty slot, so a video thumbnail, or a URL set earlier
		// through the setter, is kept. Within an image, the full url is preferred over its
		// thumbnail.
		if (TextUtils.isEmpty(videoOrImageURL) && content.hasImages()) {
			Image image = content.pic.get(0);
			videoOrImageURL = TextUtils.isEmpty(image.url) ? image.thm : image.url;
		}
		// The literal text "null" in either coordinate counts as absent. When either coordinate is
		// missing, the previous latitude and longitude are kept.
		if (content.loc != null && !TextUtils.isEmpty(content.loc.X) && !"null".equals(content.loc.X)
				&& !TextUtils.isEmpty(content.loc.Y) && !"null".equals(content.loc.Y)) {
			// X holds the latitude and Y the longitude
			latitude = content.loc.X;
			longitute = content.loc.Y;
		}
	}

	public Content getContent() {
		return content;
	}

	public int getThridPartName() {
		return thridPartName;
	}

	public void setThridPartName(int thridPartName) {
		this.thridPartName = thridPartName;
	}

	public int getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(int typeCode) {
		this.typeCode = typeCode;
	}

	public CircleShareType getShareType() {
		return shareType;
	}

	public void setShareType(CircleShareType shareType) {
		this.shareType = shareType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getVideoOrImageURL() {
		return videoOrImageURL;
	}

	public void setVideoOrImageURL(String videoOrImageURL) {
		this.videoOrImageURL = videoOrImageURL;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitute() {
		return longitute;
	}

	public String getCircleId() {
		return circleId;
	}

	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getTopicPostId() {
		return topicPostId;
	}

	public void setTopicPostId(String topicPostId) {
		this.topicPostId = topicPostId;
	}

	public String getHuodongId() {
		return huodongId;
	}

	public void setHuodongId(String huodongId) {
		this.huodongId = huodongId;
	}
}
