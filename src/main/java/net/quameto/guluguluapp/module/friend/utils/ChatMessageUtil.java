/*
 * Builds, converts and stores ChatMessage objects. Each outgoing packetXxx method fills a
 * MessageContent for its kind and passes it to packetChatMessage. That method stamps a new id, an
 * order number taken from AppPrefs, the current time, the sender and the Sending state. Incoming
 * content goes through packetReceiveMessage, and stored JSON goes through parseContentJson. All
 * three paths end in setMessageImageSize, which derives a display size clamped between
 * MIN_IMAGE_SIZE and MAX_IMAGE_SIZE. getText builds list preview text, and
 * insertMySendingMessageToSql writes a sent message to the chat, temporary and sending tables.
 */
package net.quameto.guluguluapp.module.friend.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import net.quameto.guluguluapp.common.db.ChatMessageDbHelper;
import net.quameto.guluguluapp.common.db.TemporaryChatDb;
import net.quameto.guluguluapp.module.friend.been.ChatFace;
import net.quameto.guluguluapp.module.friend.been.ChatImage;
import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.been.ChatVideo;
import net.quameto.guluguluapp.module.friend.been.ChatVoice;
import net.quameto.guluguluapp.module.friend.been.LocationInfo;
import net.quameto.guluguluapp.module.friend.been.MessageContent;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.video.NetworkVideoItemModel;
import net.quameto.guluguluapp.ui.faceview.FaceInfo;
import net.quameto.guluguluapp.ui.showimage.ImageInfo;
import net.quameto.guluguluapp.util.AppPrefs;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.YoYoEnum.ChatType;
import net.quameto.guluguluapp.util.YoYoEnum.MessageState;
import net.quameto.guluguluapp.util.YoYoEnum.MessageType;

import java.util.Locale;

/**
 * 打包聊天信息
 */
public class ChatMessageUtil {
	/**
	 * Pixel bounds for a chat image's displayed width and height, converted from dp once when the
	 * class loads.
	 */
	public static int MIN_IMAGE_SIZE = ScreenUtils.dpToPx(115.0F);
	public static int MAX_IMAGE_SIZE = ScreenUtils.dpToPx(235.0F);

	/**
	 * Preview text that getText shows in place of content for non-text message kinds.
	 */
	public static final String FACE_MSG = "[动态表情]";
	public static final String IMAGE_MSG = "[图片]";
	public static final String EMOJI_MSG = "[表情]";
	public static final String VOICE_MSG = "[语音]";
	public static final String LOCATION_MSG = "[地理位置]";
	public static final String VIDEO_MSG = "[视频]";
	
	/**
	 * Order number text as time and code joined by '#'; for example time 1000 and code 0.5 give
	 * "1000#0.500000", because %f prints six decimals.
	 */
	private static final String ODM_FORMAT = "%d#%f";
	public static final String FACE_FORMAT = "[%s]";
	/**
	 * Time windows in milliseconds: 600000 for single chat and 180000 for group chat.
	 */
	public static long SINGE_OFFSET_TIME = 10 * 60 * 1000; // 单聊 10分钟
	public static long GROUP_OFFSET_TIME = 3 * 60 * 1000; // 聊天 3分钟

	private final static String EMPTY = "";

	/**
	 * One Gson instance, built at class load, serves both parseContentJson and toContentJson.
	 */
	private static Gson gson;

	static {
		GsonBuilder builder = new GsonBuilder();
		gson = builder.create();
	}

	/**
	 * 创建odm
	 * @return
	 */
	public static String createOdm() {
		// Pairs the stored order time with the next code from AppPrefs, in the same format that
		// packetChatMessage writes into content.
		long odmTime = AppPrefs.getOdmTime();
		double odmCode = AppPrefs.nextOdmCode();
		return getOdm(odmTime, odmCode);
	}

	/**
	 * 获取消息中的图片信息
	 * @param message
	 * @return
	 */
	public static ImageInfo getImageInfo(ChatMessage message) {
		// Returns null when the message has no content. Otherwise the result carries the full-size
		// URL, the thumbnail, the sized original URL and any video URL for the image viewer.
		ImageInfo messageObject = null;

		MessageContent content = message.getContent();
		if (content != null) {
			String messageId;
			String messageImageUrl;
			String sizedImageUrl;
			String messageImageThmUrl = null;
			String sender;
			String videoUrl = null;
			long sendTime;

			messageObject = new ImageInfo();
			ChatImage img = content.getImg();
			ChatVideo video = content.getVideo();

			messageId = message.getMessageId();
			// Passing true makes getMessageImageUrl prefer the full URL over the thumbnail.
			messageImageUrl = getMessageImageUrl(message, true);
			sendTime = message.getTime();
			if (img != null) {
				messageImageThmUrl = img.getThm();
			}
			// The sized name is built from the thumbnail-preferring URL and the display size set
			// earlier by setMessageImageSize.
			sizedImageUrl = ContentTextUtils.getSizedImageName(getMessageImageUrl(message, false), false, message.getImageSizes().getWidth(), message.getImageSizes().getHeight());

			sender = message.getUserName();
			if (video != null) {
				videoUrl = video.url;
			}

			// 图片
			messageObject = new ImageInfo();
			messageObject.description = messageId; // 消息id
			messageObject.url = messageImageUrl; // 图片地址
			messageObject.time = sendTime; // 时间
			if (img != null) {
				messageObject.thumbUrl = messageImageThmUrl;// 缩略图
			}
			messageObject.originalUrl = sizedImageUrl;
			messageObject.objectId = sender;
			if (video != null) {
				messageObject.videoUrl = videoUrl;
			}
		}

		return messageObject;
	}

	/**
	 * 获取ImageSize
	 * @param width 图片的实际宽度
	 * @param height 图片的实际高度
	 * @return
	 */
	public static float getImageScale(float width, float height) {
		// Scales the shorter side up or down to MIN_IMAGE_SIZE; for example, with MIN_IMAGE_SIZE
		// 300 and a 150x600 image the scale is 2.0.
		float scale = 1;
		try {
			scale = MIN_IMAGE_SIZE * 1.0f / Math.min(width, height);
		} catch (Throwable e) {
		}
		return scale;
	}

	public static ImageSize getImageSizeByUrl(String url) {
		// Falls back to a MIN_IMAGE_SIZE square when the URL carries no parsable size.
		ImageSize targetSize = ContentTextUtils.parseImageSize(url, false);
		if(targetSize==null){
			targetSize = new ImageSize(MIN_IMAGE_SIZE, MIN_IMAGE_SIZE);
		}
		return targetSize;
	}

	/**
	 * 根据url获取ImageSize
	 * @param url
	 * @return
	 */
	public static ImageSize getImageSizes(String url) {		
		// A local file is measured directly, while a remote URL has its size parsed from the URL
		// itself.
		ImageSize targetSize = ContentTextUtils.isAbsoluteLocalPath(url)?ContentTextUtils.getLocalImageSize(url):getImageSizeByUrl(url);

		if(targetSize==null){
			targetSize = new ImageSize(MIN_IMAGE_SIZE, MIN_IMAGE_SIZE);
		}
		// With MIN_IMAGE_SIZE 300 and MAX_IMAGE_SIZE 600, a 100x400 image gets scale 3, width 300
		// and height 1200, clamped to 600, so very tall or wide images lose their aspect ratio.
		float scale = ChatMessageUtil.getImageScale(targetSize.getWidth(), targetSize.getHeight());
		int width = getSize(targetSize.getWidth(), scale);
		int height = getSize(targetSize.getHeight(), scale);

		return new ImageSize(width, height);
	}

	/**
	 * 获取聊天中的图片地址
	 * @param message 聊天消息
	 * @param warpThreadImageUrl 是否需要替换成省流量地址
	 * @return
	 */
	public static String getMessageImageUrl(ChatMessage message,
			boolean warpThreadImageUrl) {
		// The thumbnail is the default. The full URL is used when small images are disabled, when
		// warpThreadImageUrl is true, or when there is no thumbnail; the local file path is the
		// last fallback. Video messages use the video thumbnail, and any other content yields
		// null.
		String messageImageUrl = null;
		if (message != null) {
			MessageContent content = message.getContent();
			if (content != null) {
				if (content.getImg() != null) {
					messageImageUrl = content.getImg().getThm();
					String mid = content.getImg().getUrl();

					if(message.isSmallImageUnable){
						messageImageUrl = mid;
					}else if (warpThreadImageUrl || messageImageUrl == null) {
						messageImageUrl = mid;
					}
					if(messageImageUrl == null){
						messageImageUrl = message.getFilePath();
					}
				} else if (content.getVideo() != null) {
					messageImageUrl = content.getVideo().thm;
				}
			}
		}
		return messageImageUrl;
	}

	@SuppressLint("DefaultLocale")
	public static String getOdm(long time, double code) {
		return String.format(Locale.US, ODM_FORMAT, time, code);
	}

	/**
	 * 压缩尺寸
	 * @param length 压缩前的的宽度或高度
	 * @param scale 缩放比例
	 * @return
	 */
	private static int getSize(float length, float scale) {
		// Truncates toward zero, then clamps; with the bounds 300 and 600, 250.7 becomes 300 and
		// 720 becomes 600.
		int size = (int) (length * scale);
		if (size > MAX_IMAGE_SIZE) {
			size = MAX_IMAGE_SIZE;
		} else if (size < MIN_IMAGE_SIZE) {
			size = MIN_IMAGE_SIZE;
		}
		return size;
	}

	/**
	 * 获取聊天内容
	 * @param chatMessage
	 * @return
	 */
	public static String getText(ChatMessage chatMessage) {
		// Defaults to prefixing the sender's nickname in group chats.
		return getText(chatMessage, true);
	}

	/**
	 * 获取聊天内容
	 * @param chatMessage
	 * @param addUserName 群聊时是否在内容前加上昵称
	 * @return
	 */
	public static String getText(ChatMessage chatMessage, boolean addUserName) {
		if (chatMessage == null || chatMessage.getContent() == null) {
			return EMPTY;
		}

		String text = null;
		MessageType type = chatMessage.getType();
		// Text, system and unsupported messages show their own text; media kinds show the fixed
		// placeholders. A type not listed leaves text null.
		if (type == MessageType.MessageTypeText || type == MessageType.MessageTypeSystem || type == MessageType.MessageTypeNoSupport) {
			text = chatMessage.getText();
		} else if (type == MessageType.MessageTypeImage) {
			text = IMAGE_MSG;
		} else if (type == MessageType.MessageTypeLocation) {
			text = LOCATION_MSG;
		} else if (type == MessageType.MessageTypeVoice) {
			text = VOICE_MSG;
		} else if (type == MessageType.MessageTypeVideo) {
			text = VIDEO_MSG;
		} else if (type == MessageType.MessageTypeRecommend
				|| type == MessageType.MessageTypeRelation
				|| type == MessageType.MessageTypeImageAndText) {
			text = chatMessage.getRecommendContent();
		} else if (type == MessageType.MessageTypeFace) {
			// A named face shows as its bracketed name, for example "smile" becomes "[smile]"; an
			// unnamed face shows FACE_MSG.
			ChatFace face = chatMessage.getContent().getFace();
			if (face != null && face.getName() != null) {
				text = String.format(FACE_FORMAT, face.getName());
			} else {
				text = FACE_MSG;
			}
		}

		// For a non-system group message from a sender with a nickname, non-empty text becomes
		// "nick:text" when addUserName is set, and null or empty text becomes "". Outside this
		// case null text is returned as null.
		if (chatMessage.isGroupChat() // 群聊
				&& !TextUtils.isEmpty(chatMessage.getNickName()) // 昵称
				&& type != MessageType.MessageTypeSystem) { // 非系統消息
			if (addUserName) {
				if (TextUtils.isEmpty(text)) {
					text = EMPTY;
				} else {
					text = String.format("%s:%s", chatMessage.getNickName(), text);
				}
			} else {
				if (TextUtils.isEmpty(text)) {
					text = EMPTY;
				} else {
					text = String.format("%s", text);
				}
			}
		}

		return text;
	}

	public static void insertMySendingMessageToSql(ChatMessage message){
		// Defaults to also writing the temporary chat table.
		insertMySendingMessageToSql(message, true);
	}

	/**
	 * 插入用户发送的代
	 * @param message
	 */
	public static void insertMySendingMessageToSql(ChatMessage message, boolean isInsertToTempDb){

		// A null message or content writes nothing, and any exception during the writes is
		// swallowed, so some tables may be written while others are not.
		if (message == null)
			return;

		MessageContent content = message.getContent();
		if (content != null) {

			try {
				// Group messages go to the group table; single messages are keyed by the message's
				// userName.
				if (message.isGroupChat()) {
					ChatMessageDbHelper.insertGroupMessage(message);
				} else {
					ChatMessageDbHelper.insertSingleChat(message, message.getUserName());
				}

				ChatImage img = content.getImg();
				ChatVoice vic = content.getVic();
				if (isInsertToTempDb) {
					// The temporary chat entry is written with an unread count of 0.
					TemporaryChatDb.insertTempMessage(message, 0);
				}
				// A sending-queue row is added when there is no local file path. It is also added
				// when any image already has a thumbnail URL and any voice already has a URL.
				if (TextUtils.isEmpty(message.getFilePath()) || ((img == null || !TextUtils.isEmpty(img.getThm())) && (vic == null || !TextUtils.isEmpty(vic.url)))) {
					ChatMessageDbHelper.insertSendingMsg(message);
				}
			} catch (Exception e) {
			}
		}
	}

	public static ChatMessage packetChatMessage(String roomId, String roomName, String userName, String nickName,  
			int amt, String localFilePath, MessageContent content) {
		ChatMessage mMessage = new ChatMessage();
		// The same UUID becomes both the message id and the content id.
		String cUid = ContentTextUtils.generateUuid();
		long odmTime = AppPrefs.getOdmTime();
		// One time and code pair feeds the order number, the temporary order number and the
		// content's order text, so all three agree.
		double odmCode = AppPrefs.nextOdmCode();
		mMessage.setOrderNo(odmTime, odmCode);
		mMessage.setTempOrderNo(odmTime, odmCode);
		mMessage.setMessageId(cUid);
		// Group mode depends only on roomId being non-null, so even an empty roomId is treated as
		// a group; packetReceiveMessage tests for emptiness instead.
		final boolean sendInGroup = roomId != null;
		if (content != null) {
			content.setMessageId(cUid);
			content.setAmt(amt);
			content.setCType(sendInGroup?ChatType.GroupChat:ChatType.SingleChat);
			content.setReceiver(sendInGroup?roomId:userName);
			content.setOdn(getOdm(odmTime, odmCode));
			content.initSCDAndMCD(localFilePath != null);
			mMessage.setContent(content);
		}
		mMessage.setSelf(true);
		// In a group the sender is the current XMPP user; in a single chat the passed userName and
		// nickName are stored.
		if (sendInGroup) { // 群聊
			mMessage.setNickName(XmppUtils.getCurrentUser().getNickname());
			mMessage.setUserName(XmppUtils.getCurrentUserName());
		} else {
			mMessage.setNickName(nickName);
			mMessage.setUserName(userName);
		}
		mMessage.setRoomId(roomId);
		mMessage.setRoomName(roomName);

		// The same current time is stored as both the message time and the temporary time.
		long currentTime = XmppUtils.getCurrentTime();
		mMessage.setTime(currentTime);
		mMessage.setTempTime(currentTime);
		mMessage.setMessageState(MessageState.Sending);
		mMessage.setFilePath(localFilePath);
		setMessageImageSize(mMessage);
		return mMessage;
	}

	/**
	 * 打包对外发送的表情数据 
	 */
	public static ChatMessage packetFaceMessage(String roomId, String roomName, String userName,
			String nickName, FaceInfo faceInfo,  int amt) {
		ChatFace vo = new ChatFace( faceInfo.getName(), faceInfo.getFullPath(), faceInfo.getDataName());
		MessageContent c = new MessageContent();
		c.setFace(vo);
		ChatMessage packetChatMessage = packetChatMessage(roomId, roomName,  userName, nickName, amt, null, c);
		// The face-rain play type is chosen from the face's name.
		packetChatMessage.setFaceRainPlayInfo(FaceRainResourceUtil.getFaceRainPlayType(vo.getName()));
		return packetChatMessage;
	}
	
	/**
	 * 打包对外发送的图片数据 
	 */
	public static ChatMessage packetImageMessage(String roomId, String roomName, String userName, String nickName,
			final String localPath, String smallImageUrl, String originUrl, final int amt) {
		MessageContent c = new MessageContent();
		ChatImage img = new ChatImage(originUrl, smallImageUrl);
		// Marks the image as local when a local path is given, and that path becomes the message's
		// file path.
		img.setLocationImage(localPath != null);
		c.setImg(img);
		return packetChatMessage(roomId, roomName, userName, nickName, amt, localPath, c);
	}


	/**
	 * 打包对外发送的地理位置数据
	 */
	public static ChatMessage packetLocationMessage(String roomId, String roomName, String userName, String nickName, double x, double y, String address,  int amt) {
		LocationInfo locationInfo = new LocationInfo();
		locationInfo.setAddress(address);
		locationInfo.setX(x);
		locationInfo.setY(y);
		MessageContent c = new MessageContent();
		c.setLocationInfo(locationInfo);
		return packetChatMessage(roomId, roomName, userName, nickName, amt, null, c);
	}

	/**
	 * 打包对外接受的数据
	 */
	public static ChatMessage packetReceiveMessage(MessageContent content) {

		// Returns null for null content.
		if (content == null)
			return null;

		String roomId = content.getRoomid();
		// A non-empty room id marks a group chat; the room name comes from MessageProcessingCenter
		// rather than the content.
		boolean isInGroup = !TextUtils.isEmpty(roomId);
		content.setCType(isInGroup?ChatType.GroupChat:ChatType.SingleChat);
		ChatMessage mMessage = new ChatMessage();
		mMessage.setContent(content);
		mMessage.setSelf(false);
		mMessage.setNickName(content.getNick());
		mMessage.setUserName(content.getSender());
		mMessage.setRoomId(roomId);
		mMessage.setRoomName(MessageProcessingCenter.getRoomName(roomId));
		mMessage.setTime(content.getTime());
		mMessage.setMessageState(MessageState.Default);

		String odn = content.getOdn();
		// An order text such as "1000#0.5" sets both order numbers to (1000, 0.5). A malformed
		// text leaves them unset, because the parse error is swallowed.
		if (odn != null && odn.contains(ContentTextUtils.HASH)) {
			String[] odns = odn.split(ContentTextUtils.HASH);
			try {
				long odmTime;
				odmTime = Long.valueOf(odns[0]);
				double odmCode = Double.valueOf(odns[1]);
				mMessage.setOrderNo(odmTime, odmCode);
				mMessage.setTempOrderNo(odmTime, odmCode);
			} catch (Throwable e) {
			}
		}
		// The face-rain type is set, and the content JSON is rebuilt, before the image size is
		// computed.
		ChatFace chatFace = content.getFace();
		if(chatFace!=null){
			mMessage.setFaceRainPlayInfo(FaceRainResourceUtil.getFaceRainPlayType(chatFace.getName()));
		}
		// 添加ContentJson
		mMessage.toContentJson();
		setMessageImageSize(mMessage);
		return mMessage;
	}

	/**
	 * 打包对外发送的文本数据
	 * @param roomId 群id
	 * @param roomName 群名称
	 * @param userName 
	 * @param nickName 
	 * @param text 
	 * @param amt 
	 */
	public static ChatMessage packetTextMessage(String roomId, String roomName,
			String userName, String nickName, String text, int amt) {
		MessageContent c = new MessageContent();
		c.setText(text);
		return packetChatMessage(roomId, roomName, userName, nickName, amt, null, c);
	}

	/** 封装要发送的视频信息*/
	public static ChatMessage packetVideoMessage(final String roomId, final String roomName, String userName,
			String nickName, NetworkVideoItemModel model, int amt) {
		MessageContent c = new MessageContent();
		ChatVideo video = new ChatVideo( model);
		c.setVideo(video);
		return packetChatMessage(roomId, roomName, userName, nickName, amt, null, c);
	}

	/**
	 * 打包对外发送的语音数据
	 * @param voicePath 语音地址
	 * @param voiceUrl 
	 * @param mediaLen 
	 */
	public static ChatMessage packetVoiceMessage(String roomId, String roomName, String userName, String nickName, String voicePath , String voiceUrl, int mediaLen, int amt) {
		MessageContent c = new MessageContent();
		ChatVoice vic = new ChatVoice();
		vic.url = voiceUrl;
		vic.len = mediaLen;
		c.setVic(vic);
		return packetChatMessage(roomId, roomName, userName, nickName, amt, voicePath, c);
	}

	/**
	 * 将ContentJson解析到ChatMessage中
	 * @param message
	 * @param contentJson
	 */
	public static void parseContentJson(ChatMessage message, String contentJson) {
		if (message != null) {
			// Gson returns null for a null or empty string. In that case the message content is
			// set to null, and setMessageImageSize returns early.
			MessageContent content = gson.fromJson(contentJson, MessageContent.class);
			if (content != null) {
				String messageId = content.getMessageId();
				// Fields in the JSON override the message only when present; a time of 0 counts as
				// absent.
				if (!TextUtils.isEmpty(messageId)
						&& !messageId.equals(message.getMessageId())) {
					message.setMessageId(messageId);
				}
				String nick = content.getNick();
				if (!TextUtils.isEmpty(nick)) {
					message.setNickName(nick);
				}
				String sender = content.getSender();
				if (!TextUtils.isEmpty(sender)) {
					message.setUserName(sender);
				}
				long time = content.getTime();
				if (time != 0) {
					message.setTime(time);
				}
				// Content without a chat type takes it from the message's own group flag.
				if(content.getCType()==null){
					content.setCType(message.isGroupChat()?ChatType.GroupChat:ChatType.SingleChat);
				}
				ChatFace chatFace = content.getFace();
				if(chatFace!=null){
					message.setFaceRainPlayInfo(FaceRainResourceUtil.getFaceRainPlayType(chatFace.getName()));
				}
			}
			message.setContent(content);
			setMessageImageSize(message);
		}
	}


	/**
	 * 获取图片的Size
	 * @param message
	 */
	private static void setMessageImageSize(ChatMessage message) {

		// Only messages that carry an image get a display size.
		if(message == null 
				|| message.getContent() == null 
				|| message.getContent().getImg() == null){
			return;
		}

		// Passing false makes the size come from the thumbnail URL when one exists.
		String messageImageUrl = getMessageImageUrl(message, false);
		if(messageImageUrl != null){
			ImageSize sizes = getImageSizes(messageImageUrl);
			message.setImageSize(sizes);
		}

	}

	/**
	 * 将ChatMessage的content转换为ContentJson
	 * @param message
	 * @return
	 */
	public static String toContentJson(ChatMessage message) {
		// Returns null when there is no message or content; otherwise only the content is
		// serialized, not the whole message.
		return toContentJson(message, null);
	}

	/**
	 * 将ChatMessage的content转换为ContentJson
	 * @param message
	 * @param roomId
	 * @return
	 */
	public static String toContentJson(ChatMessage message, String roomId) {

		if (message == null || message.getContent() == null) {
			return null;
		}

		return gson.toJson(message.getContent());
	}
}
