/*
 * Chat message model used for both one-to-one and group chat. It keeps a content object alongside
 * its serialized JSON form and converts between them through ChatMessageUtil. setContentJson
 * parses a string into this message, and setXmlWithOutParse stores it unparsed. getContentJson
 * regenerates the string from content when it is empty. Sorting uses a pair of order numbers plus
 * send time, with temporary copies that changeOrderNo promotes. The partner is identified by
 * roomId for group messages and by userName otherwise.
 */
package net.quameto.guluguluapp.module.friend.been;

import android.text.TextUtils;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.Serializable;

import net.quameto.guluguluapp.module.friend.callback.Timed;
import net.quameto.guluguluapp.module.friend.utils.ChatMessageUtil;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.YoYoEnum.MessageState;
import net.quameto.guluguluapp.util.YoYoEnum.MessageType;
import net.quameto.guluguluapp.util.YoYoEnum.MucSystemType;

public class ChatMessage implements Serializable, Timed {
	private static final long serialVersionUID = -56762942831716678L;
	private String messageId;
	private long time;// 消息发送时间
	private boolean isLoading;// 消息是否在发送中
	private MessageContent content;// 消息内容
	protected String userName;// 与我聊天的用户名，如果是自己发出的消息就是接受对象的用户名
	private boolean isBan;
	private boolean isSelf;// true for sending, false for coming;
	private boolean isStranger;// 消息类型 true:陌生人
	private String contentJson;// 消息json内容
	private String filePath ;
	private boolean isPlaying;// 当前是否正在播放
	private boolean isUnread;// 未读消息
	private int readCount;// 阅读人数
	private long orderNo1;// 排序方式，高位
	private double orderNo2;// 低位
	private long tempTime;// 启用的发送时间
	private long tempOrderNo1;// 临时排序一;
	private double tempOrderNo2;// 临时排序二

	private String roomId;
	private String roomName;// 组群名称
	private String nickName;// 用户昵称
	private long id;// 主键，用于数据库
	private ImageSize imageSize;
	private FaceRainPlayInfo faceRainPlayInfo;
	private MessageState messageState = MessageState.Default;// 消息状态;

	public boolean isHadPause;// 是否已经暂停过了
	public String friendTime;
	public String largerNoMsgId;
	public boolean isSmallImageUnable;
	private MucSystemType mucSysType; // 组群系统通知类型
	/**
	 * Starts at -1, so isNewMessage() stays false until a count above zero is set.
	 */
	private int newMessageCount=-1;

	/**
	 * Both order numbers are always overwritten with the temporary pair. time is replaced only
	 * when tempTime is non-zero, so an unset temporary time keeps the original send time.
	 * Afterwards isResendMsg() is false until setTempOrderNo changes the pair.
	 */
	public void changeOrderNo() {
		this.orderNo1 = this.tempOrderNo1;
		this.orderNo2 = this.tempOrderNo2;
		if (this.tempTime != 0) {
			this.time = this.tempTime;
		}
	}

	/**
	 * Type 0 selects userName and any other type selects roomId; isSame uses the same switch.
	 */
	public String getCompareString(int type) {
		return type == 0 ? userName : roomId;
	}

	public MessageContent getContent() {
		return content;
	}

	/**
	 * A null or empty cached string is regenerated from content and cached through toContentJson
	 * before it is returned.
	 */
	public String getContentJson() {
		if (TextUtils.isEmpty(contentJson)) {
			toContentJson();
		}
		return contentJson;
	}

	public FaceRainPlayInfo getFaceRainPlayInfo() {
		return faceRainPlayInfo;
	}

	public String getFilePath() {
		return filePath;
	}

	public long getId() {
		return id;
	}

	/**
	 * The first read without a size creates and keeps a square default of MIN_IMAGE_SIZE per side,
	 * so later reads return that same object.
	 */
	public ImageSize getImageSizes() {
		if (imageSize == null) {
			imageSize = new ImageSize(ChatMessageUtil.MIN_IMAGE_SIZE,ChatMessageUtil.MIN_IMAGE_SIZE);
		}
		return imageSize;
	}

	public String getMessageId() {
		return messageId;
	}

	public MessageState getMessageState() {
		return messageState;
	}

	/**
	 * A null state maps to 0 instead of failing.
	 */
	public int getMessageStateInt() {
		return messageState == null ? 0 : messageState.getValue();
	}

	/**
	 * An explicitly set type takes precedence. Otherwise the type is read from content on each
	 * call without being cached, and the result is null when neither exists.
	 */
	public MucSystemType getMucSysType() {
		if (mucSysType == null && content != null) {
			return content.getMucSystemType();
		}
		return mucSysType;
	}

	public int getNewMessageCount() {
		return newMessageCount;
	}

	public String getNickName() {
		return nickName;
	}

	/**
	 * Any non-null roomId, even an empty one, wins here, whereas isGroupChat counts an empty
	 * roomId as one-to-one chat.
	 */
	public String getOppId() {
		return roomId == null ? userName : roomId;
	}

	public long getOrderNo1() {
		return orderNo1;
	}

	public double getOrderNo2() {
		return orderNo2;
	}

	public int getReadCount() {
		return readCount;
	}

	/**
	 * The first present part among rcm, rtr and rtx supplies the text, rcm through getContent and
	 * the others through desc. The result is null without content or when all three are null.
	 */
	public String getRecommendContent() {
		if (content == null
				|| (content.getRcm() == null && content.getRtr() == null && content
						.getRtx() == null)) {
			return null;
		}
		return content.getRcm() != null ? content.getRcm().getContent() : content.getRtr()!=null?content.getRtr().desc:content.getRtx().desc;
	}

	public String getRoomId() {
		return roomId;
	}

	public String getRoomName() {
		return roomName;
	}

	public long getTempOrderNo1() {
		return tempOrderNo1;
	}

	public double getTempOrderNo2() {
		return tempOrderNo2;
	}

	public long getTempTime() {
		return tempTime;
	}

	public String getText() {
		return content == null ? null : content.getText();
	}

	@Override
	public long getTime() {
		return time;
	}

	public MessageType getType() {
		// Without content the message reports MessageTypeNoSupport.
		return content != null ? content.getType()
				: MessageType.MessageTypeNoSupport;
	}

	public String getUserName() {
		return userName;
	}

	public boolean isBan() {
		return isBan;
	}

	public boolean isGroupChat() {
		return !TextUtils.isEmpty(roomId);
	}

	public boolean isLoading() {
		return isLoading;
	}

	public boolean isNewMessage() {
		return newMessageCount >0;
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	/**
	 * True once the temporary order pair differs from the current one. A fresh message has all
	 * four at zero and so returns false.
	 */
	public boolean isResendMsg() {
		return this.orderNo1 != this.tempOrderNo1
				|| this.orderNo2 != this.tempOrderNo2;
	}

	public boolean isSame(int type, String oppId) {
		// The field chosen by type is dereferenced directly, so a null userName or roomId throws
		// NullPointerException. A null oppId just gives false.
		return type == 0 ? userName.equals(oppId) : roomId.equals(oppId);
	}

	public boolean isSelf() {
		return isSelf;
	}

	public boolean isStranger() {
		return isStranger;
	}

	public boolean isUnread() {
		return isUnread;
	}

	/**
	 * <p>
	 * 功能描述 : 将json对象的内容转成消息类／XMPP协议转成json对象
	 * </p>
	 * @param xml
	 */
	public void parseContentJson(String xml) {
		ChatMessageUtil.parseContentJson(this, xml);
	}

	public void setBan(boolean isBan) {
		this.isBan = isBan;
	}

	public void setContent(MessageContent content) {
		this.content = content;
	}

	public void setContentJson(String contentJson) {
		this.contentJson = contentJson;
		// The string is parsed into this message at once; setXmlWithOutParse stores it without
		// parsing.
		parseContentJson(contentJson);
	}

	public void setFaceRainPlayInfo(FaceRainPlayInfo rainPlayInfo) {
		this.faceRainPlayInfo = rainPlayInfo;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setImageSize(ImageSize imageSize) {
		this.imageSize = imageSize;
	}

	public void setLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}

	public void setMessageId(String messageId) {
		// The id is also pushed into the current content. Content set later does not receive it
		// from here.
		if (content != null) {
			content.setMessageId(messageId);
		}
		this.messageId = messageId;
	}

	public void setMessageState(int toState) {
		messageState = MessageState.MessageStateEnum(toState);
	}

	public void setMessageState(MessageState messageState) {
		this.messageState = messageState;
	}

	public void setMucSysType(MucSystemType type) {
		mucSysType = type;
	}

	public void setNewMessageCount(int newMessageCount) {
		this.newMessageCount = newMessageCount;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setOrderNo(long orderNo1, double orderNo2) {
		this.orderNo1 = orderNo1;
		this.orderNo2 = orderNo2;
	}

	public void setPlaying(boolean isPlaying) {
		// Moving from playing to not playing sets isHadPause. Nothing here clears it, so it stays
		// true after the first pause.
		if(isPlaying()){
			if(!isPlaying){
				isHadPause=true;
			}
		}
		this.isPlaying = isPlaying;
	}

	public void setReadCount(int readCount) {
		this.readCount = readCount;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public void setSelf(boolean isSelf) {
		this.isSelf = isSelf;
	}

	public void setStranger(boolean isStranger) {
		this.isStranger = isStranger;
	}

	public void setTempOrderNo(long orderNo1, double orderNo2) {
		this.tempOrderNo1 = orderNo1;
		this.tempOrderNo2 = orderNo2;
	}

	public void setTempTime(long tempTime) {
		this.tempTime = tempTime;
	}

	public void setText(String text) {
		// Content is created on first use, and only then is initSCDAndMCD(false) called. Existing
		// content just gets the new text.
		if (content == null) {
			content = new MessageContent();
			content.setText(text);
			content.initSCDAndMCD(false);
		} else {
			content.setText(text);
		}
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setUnread(boolean isUnread) {
		this.isUnread = isUnread;
	}

	public void setUserName(String userName) {
		// A name containing AT_SIGN is trimmed with substringByLast. Names without it, including
		// null, are stored as given.
		if (userName != null && userName.contains(ContentTextUtils.AT_SIGN)) {
			this.userName = ContentTextUtils.substringByLast(userName, ContentTextUtils.AT_SIGN,true);
		} else {
			this.userName = userName;
		}
		// For a secretary name the current user's gender is passed to getSaveSexSecretaryUserId.
		// Its return value is discarded and any exception is swallowed.
		if (UserItem.isSecretary(this.userName)) {
			try {
				UserItem.getSaveSexSecretaryUserId(XmppUtils.getCurrentUser().getGender());
			} catch (Exception e) {
			}
		}
	}

	/**
	 * <p>
	 * 功能描述 : 为xml赋值，没有进行转化
	 * </p>
	 * @param contentJson
	 */
	public void setXmlWithOutParse(String contentJson) {
		this.contentJson = contentJson;
	}

	/**
	 * <p>
	 * 功能描述 : 将协议转成字符串/消息类转成XMPP协议
	 * </p>
	 * @return
	 * @see net.quameto.guluguluapp.module.friend.utils.ChatMessageUtil#toContentJson(net.quameto.guluguluapp.module.friend.been.ChatMessage)
	 */
	public String toContentJson() {
		// Regenerates and overwrites the cached JSON on every call, regardless of what was stored.
		contentJson = ChatMessageUtil.toContentJson(this);
		return contentJson;
	}

	/**
	 * <p>
	 * 功能描述 : 将协议转成字符串/对象转成XMPP协议，并传入qid和exp
	 * </p>
	 * @param qid
	 * @param exp
	 * @return
	 */
	public String toContentJson(String qid, int exp) {
		// qid and exp are written into content before serializing. Without content they are
		// dropped, but the JSON is still regenerated.
		if (content != null) {
			content.setQid(qid);
			content.setExp(exp);
		}
		contentJson = ChatMessageUtil.toContentJson(this);
		return contentJson;
	}
}
