/*
 * Pages a conversation's messages from the local database into the chat adapter, keeping at most
 * MAX_COUNT in view and counting how many newer ones are left out. Every load reads the database
 * on a new thread, then switches to the UI thread to update shared state and the adapter and ends
 * in finishLoading, which clears isGetting, sends read receipts and calls the listener. The first
 * load, or a jump to a given message, replaces the list; later loads add a page before or after
 * what is shown. Unread message ids and the image list for the viewer are kept alongside, and
 * group read counts are fetched from the server and written back to the messages and the database.
 */
package net.quameto.guluguluapp.module.friend.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.db.ChatMessageDbHelper;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.friend.adapter.ChatConversationAdapter;
import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.been.MessageComparator;
import net.quameto.guluguluapp.module.friend.been.MessageIdAndTime;
import net.quameto.guluguluapp.module.friend.been.MessageReadIdRequest;
import net.quameto.guluguluapp.module.friend.been.MucReadCountItem;
import net.quameto.guluguluapp.module.friend.been.MucReadCountResponse;
import net.quameto.guluguluapp.ui.showimage.ImageInfo;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.YoYoEnum.MessageState;
import net.quameto.guluguluapp.util.YoYoEnum.MessageType;

/**
 * 聊天历史记录：从本地数据库分页读取一个聊天对象（单聊 userName，群聊 roomId）的消息，放进聊天适配器，
 * 并记录未读消息、图片列表和已读回执。
 * 数据库在后台线程读取，结果在界面线程放进适配器，然后通知 OnResponseListener。
 */
public class GetChatHistory {

	/** 每页条数 */
	static final int PAGE_SIZE = 20;
	/** 适配器中最多保留的条数 */
	static final int MAX_COUNT = 300;

	/**
	 * 一页消息已放进适配器之后调用（界面线程）。
	 * isFirstPage：这一页从指定的消息开始，应显示在顶部；isLastPage：这一页到最新的消息为止，应滚动到底部。
	 */
	public interface OnResponseListener {
		void onRefreshComplete(List<ChatMessage> messages, boolean isFirstPage, boolean isLastPage, boolean isNeedScroll);
	}

	private final Activity activity;
	private final ChatConversationAdapter adapter;
	private final String userName;
	private final String roomId;
	/** 是否为聊天界面（读取并重置未读消息） */
	private final boolean isChat;

	/** 正在读取 */
	public boolean isGetting;

	/**
	 * Start of the first page: 0 loads the newest page; any other value loads the page before it
	 * and then counts the messages newer than that page.
	 */
	private long time;
	/**
	 * Chooses the direction of later pages: true adds older messages in front, false adds newer
	 * ones at the end.
	 */
	private boolean isGetOld = true;
	private int roomMemberCount;
	/**
	 * While true, read receipts are not sent.
	 */
	private boolean onBackgroundThread;
	/**
	 * False until a first page or a jump has been loaded; until then getChatMessage always loads a
	 * first page.
	 */
	private boolean loaded;
	/** 比列表中最后一条更新、还没有读进列表的消息条数 */
	private int hadMsgCount;
	/**
	 * Unique by messageId and re-sorted after each add, so index 0 is what positionToUnreadMessges
	 * jumps to.
	 */
	private final List<MessageIdAndTime> unreadMsgIds = new ArrayList<MessageIdAndTime>();
	/**
	 * Images of the conversation; an entry's description holds its message id, which is what
	 * getImageIndex matches.
	 */
	private final ArrayList<ImageInfo> imageInfos = new ArrayList<ImageInfo>();
	private OnResponseListener onResponseListener;
	/**
	 * Built on first use and reused for every read-count request.
	 */
	private ResponeHandler<MucReadCountResponse> readCountHandler;

	public GetChatHistory(Activity activity, ChatConversationAdapter adapter, String userName, String roomId) {
		this(activity, adapter, userName, roomId, false);
	}

	public GetChatHistory(Activity activity, ChatConversationAdapter adapter, String userName, String roomId,
			boolean isChat) {
		this.activity = activity;
		this.adapter = adapter;
		this.userName = userName;
		this.roomId = roomId;
		this.isChat = isChat;
	}

	public void setOnResponseListener(OnResponseListener onResponseListener) {
		this.onResponseListener = onResponseListener;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setGetOld(boolean isGetOld) {
		this.isGetOld = isGetOld;
	}

	public void setRoomMemberCount(int roomMemberCount) {
		this.roomMemberCount = roomMemberCount;
	}

	public void setOnBackgroundThread(boolean onBackgroundThread) {
		this.onBackgroundThread = onBackgroundThread;
	}

	public boolean isOnBackgroundThread() {
		return onBackgroundThread;
	}

	public int getHadMsgCount() {
		return hadMsgCount;
	}

	public void resetHadMsgCount() {
		// Also forgets the unread ids, since both describe messages not yet seen.
		hadMsgCount = 0;
		unreadMsgIds.clear();
	}

	public int getUnreadMsgIdsCount() {
		return unreadMsgIds.size();
	}

	public void addUnreadMessageId(MessageIdAndTime idAndTime) {
		if (idAndTime == null || idAndTime.messageId == null) {
			return;
		}
		// Linear duplicate scan; a repeated id is ignored and the list stays sorted.
		for (MessageIdAndTime item : unreadMsgIds) {
			if (idAndTime.messageId.equals(item.messageId)) {
				return;
			}
		}
		unreadMsgIds.add(idAndTime);
		Collections.sort(unreadMsgIds, new MessageComparator(true));
	}

	public void clearUnreadMessage() {
		unreadMsgIds.clear();
	}

	/**
	 * 读取一页：第一次读取最新的一页（或 setTime 给出的时间之前的一页），之后按 isGetOld 读取更早或更新的一页。
	 */
	public void getChatMessage() {
		// Drops repeat calls while a load runs; finishLoading clears the flag on the UI thread.
		if (isGetting) {
			return;
		}
		isGetting = true;
		// A copy taken on the calling thread, so the worker decides the direction from what was
		// shown at call time.
		final List<ChatMessage> shown = new ArrayList<ChatMessage>(adapter.getMessages());
		new Thread() {
			@Override
			public void run() {
				if (!loaded || shown.isEmpty()) {
					loadFirstPage();
				} else if (isGetOld) {
					// Older page: messages before the time of the first shown message.
					selectMessagesByTime(shown.get(0).getTime(), true, false, false, true);
				} else {
					selectMessagesByTime(shown.get(shown.size() - 1).getTime(), false, false, false, true);
				}
			}
		}.start();
	}

	private void loadFirstPage() {
		loaded = true;
		List<ImageInfo> images = ChatMessageDbHelper.queryAllImageInfos(null, roomId, userName);
		// Only the chat screen reads the unread ids, and reading them also resets them in the
		// database.
		List<MessageIdAndTime> unread = isChat ? ChatMessageDbHelper.queryUnreadMsgIdAndReset(roomId, userName) : null;
		final List<ChatMessage> list = getChatMessage(roomId, userName, time, PAGE_SIZE);
		// With time 0 the page is already the newest, so nothing newer is counted.
		final int newerCount = time == 0 || list.isEmpty() ? 0
				: ChatMessageDbHelper.countDownMessageByMsgId(list.get(list.size() - 1).getMessageId(), roomId, userName);
		if (unread != null) {
			// 已在这一页中的未读消息不再计数
			for (int i = unread.size() - 1; i >= 0; i--) {
				String id = unread.get(i).messageId;
				for (ChatMessage m : list) {
					if (id != null && id.equals(m.getMessageId())) {
						unread.remove(i);
						break;
					}
				}
			}
		}
		final List<ImageInfo> imageList = images;
		final List<MessageIdAndTime> unreadList = unread;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				imageInfos.clear();
				if (imageList != null) {
					imageInfos.addAll(imageList);
				}
				if (unreadList != null) {
					for (MessageIdAndTime item : unreadList) {
						addUnreadMessageId(item);
					}
				}
				hadMsgCount = newerCount;
				adapter.setMessages(list);
				// Counts as the last page when nothing newer is left out.
				finishLoading(list, false, newerCount == 0, true);
			}
		});
	}

	/**
	 * 按时间读取一页（可在后台线程调用，结果在界面线程放进适配器）。
	 * timeMark 为 0 时读取最新的一页并替换列表；before 为 true 时把更早的一页加在前面，否则把更新的一页加在后面。
	 */
	public void selectMessagesByTime(long timeMark, final boolean before, final boolean isFirstPage,
			final boolean isLastPage, final boolean isNeedScroll) {
		// Set here as well because callers may call this directly, not only through
		// getChatMessage.
		isGetting = true;
		final boolean replace = timeMark == 0;
		// Replace reads the newest page, before reads the page ending at timeMark, and otherwise
		// the page after timeMark is read.
		final List<ChatMessage> list = replace ? getChatMessage(roomId, userName, 0, PAGE_SIZE)
				: before ? getChatMessage(roomId, userName, timeMark, PAGE_SIZE)
				: queryMessages(timeMark, false);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				List<ChatMessage> messages = adapter.getMessages();
				if (replace) {
					hadMsgCount = 0;
					adapter.setMessages(list);
				} else if (!list.isEmpty()) {
					// Builds a new list and hands it to setMessages rather than editing what
					// getMessages returned.
					List<ChatMessage> all = new ArrayList<ChatMessage>(messages);
					if (before) {
						all.addAll(0, list);
						// 超过上限时丢掉最新的，记为未读进列表的更新消息
						while (all.size() > MAX_COUNT) {
							all.remove(all.size() - 1);
							hadMsgCount++;
						}
					} else {
						all.addAll(list);
						// Example: with 30 left out, 20 newer messages bring the count to 10; it
						// never goes below 0.
						hadMsgCount = Math.max(0, hadMsgCount - list.size());
						// Newer pages push out the oldest messages instead.
						while (all.size() > MAX_COUNT) {
							all.remove(0);
						}
					}
					adapter.setMessages(all);
				} else if (!before) {
					// An empty newer page means the newest message is already shown.
					hadMsgCount = 0;
				}
				// After a replace hadMsgCount was just set to 0, so a replace always reports the
				// last page.
				finishLoading(list, isFirstPage, isLastPage || (replace && hadMsgCount == 0), isNeedScroll);
			}
		});
	}

	private void finishLoading(List<ChatMessage> list, boolean isFirstPage, boolean isLastPage, boolean isNeedScroll) {
		// Cleared before the listener runs, so the listener may start the next load at once.
		isGetting = false;
		requsetServerMessageRead(adapter.getMessages(), false, null);
		if (onResponseListener != null) {
			onResponseListener.onRefreshComplete(list, isFirstPage, isLastPage, isNeedScroll);
		}
	}

	/**
	 * 同步读取 time 之前（time 为 0 时为最新）的 amount 条消息，按时间升序。
	 */
	public List<ChatMessage> getChatMessage(String roomId, String userName, long time, int amount) {
		List<ChatMessage> list = roomId != null ? ChatMessageDbHelper.queryGroupMessage(roomId, time, amount, true)
				: ChatMessageDbHelper.querySingleMessage(userName, time, amount, true);
		// Callers always get a list, empty when the query returns null.
		return list == null ? new ArrayList<ChatMessage>() : list;
	}

	private List<ChatMessage> queryMessages(long timeMark, boolean before) {
		List<ChatMessage> list = roomId != null ? ChatMessageDbHelper.queryGroupMessage(roomId, timeMark, PAGE_SIZE, before)
				: ChatMessageDbHelper.querySingleMessage(userName, timeMark, PAGE_SIZE, before);
		return list == null ? new ArrayList<ChatMessage>() : list;
	}

	/**
	 * 从指定的消息开始显示一页
	 */
	public void positionToMessgeById(String messageId) {
		positionToMessage(messageId, false);
	}

	/**
	 * 从第一条未读消息开始显示一页，并清除未读记录
	 */
	public void positionToUnreadMessges() {
		if (unreadMsgIds.isEmpty()) {
			return;
		}
		String firstId = unreadMsgIds.get(0).messageId;
		// Cleared before the jump so the same unread ids are not offered again.
		unreadMsgIds.clear();
		positionToMessage(firstId, true);
	}

	private void positionToMessage(final String messageId, final boolean loadImages) {
		if (messageId == null) {
			return;
		}
		isGetting = true;
		loaded = true;
		new Thread() {
			@Override
			public void run() {
				// The image list is reloaded for an unread jump or when it is still empty.
				final List<ImageInfo> images = loadImages || imageInfos.isEmpty()
						? ChatMessageDbHelper.queryAllImageInfos(null, roomId, userName) : null;
				List<ChatMessage> result = ChatMessageDbHelper.positionToUnreadMessges(messageId, roomId, userName, PAGE_SIZE);
				final List<ChatMessage> list = result == null ? new ArrayList<ChatMessage>() : result;
				final int newerCount = list.isEmpty() ? 0
						: ChatMessageDbHelper.countDownMessageByMsgId(list.get(list.size() - 1).getMessageId(), roomId, userName);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (images != null) {
							imageInfos.clear();
							imageInfos.addAll(images);
						}
						hadMsgCount = newerCount;
						adapter.setMessages(list);
						// The page starts at the given message, so it is reported as a first page.
						finishLoading(list, true, newerCount == 0, true);
					}
				});
			}
		}.start();
	}

	public void sortByTime(List<ChatMessage> list) {
		if (list != null) {
			Collections.sort(list, new MessageComparator(true));
		}
	}

	public void sortImageInfo() {
		Collections.sort(imageInfos, new MessageComparator(true));
	}

	public void addImageInfo(ImageInfo imageInfo) {
		if (imageInfo == null) {
			return;
		}
		// An image whose message id is already listed is skipped; one without a description is
		// always added.
		if (imageInfo.description != null && getImageIndex(imageInfo.description) != -1) {
			return;
		}
		imageInfos.add(imageInfo);
	}

	public void deleteImageInfo(String messageId) {
		int index = getImageIndex(messageId);
		if (index != -1) {
			imageInfos.remove(index);
		}
	}

	public int getImageIndex(String messageId) {
		if (messageId != null) {
			for (int i = 0; i < imageInfos.size(); i++) {
				if (messageId.equals(imageInfos.get(i).description)) {
					return i;
				}
			}
		}
		return -1;
	}

	public ImageInfo getImageInfo(int index) {
		// Returns null for an index out of range, including the -1 from getImageIndex.
		return index >= 0 && index < imageInfos.size() ? imageInfos.get(index) : null;
	}

	public ArrayList<ImageInfo> getImageInfos() {
		// The live list, not a copy; changes to it affect this object.
		return imageInfos;
	}

	/**
	 * 向服务端发送已读回执：isItem 为 true 时只发 item（播放过的语音），否则发列表中收到的、未标记已读的非语音消息。
	 * 界面在后台时不发送，回到前台时再发。
	 */
	public void requsetServerMessageRead(List<ChatMessage> messages, boolean isItem, ChatMessage item) {
		// Receipts are sent only for the chat screen and only while onBackgroundThread is false.
		if (!isChat || onBackgroundThread) {
			return;
		}
		StringBuilder ids = new StringBuilder();
		if (isItem) {
			// The single-item path skips own messages, ones already MarkRead and ones whose
			// request is already running.
			if (item != null && !item.isSelf() && item.getMessageState() != MessageState.MarkRead
					&& !MessageProcessingCenter.isRequseting(item.getMessageId())) {
				ids.append(item.getMessageId());
			}
		} else if (messages != null) {
			// Iterates a copy of the list; voice messages are left out here and sent only through
			// the single-item path.
			for (ChatMessage m : new ArrayList<ChatMessage>(messages)) {
				if (m == null || m.isSelf() || m.getMessageState() == MessageState.MarkRead
						|| m.getType() == MessageType.MessageTypeVoice || m.getMessageId() == null) {
					continue;
				}
				if (!MessageProcessingCenter.isRequseting(m.getMessageId())) {
					// Ids are joined with ContentTextUtils.COMMA, for example "a" and "b" give "a"
					// + COMMA + "b".
					if (ids.length() != 0) {
						ids.append(ContentTextUtils.COMMA);
					}
					ids.append(m.getMessageId());
				}
			}
		}
		if (ids.length() == 0) {
			return;
		}
		// Groups send the room id and the message list; single chats send the peer's userName
		// instead.
		if (roomId != null) {
			MessageProcessingCenter.requsetGroupMessageRead(new MessageReadIdRequest(roomId, ids.toString(), messages));
		} else {
			MessageProcessingCenter.requsetServerMessageRead(new MessageReadIdRequest(null, userName, ids.toString()));
		}
	}

	/**
	 * 查询自己在群里发出的消息的已读人数
	 */
	public void requsetMessageReadCount(List<ChatMessage> messages) {
		// Read counts exist only for groups, so a null roomId returns at once.
		if (roomId == null || messages == null) {
			return;
		}
		StringBuilder ids = new StringBuilder();
		for (ChatMessage m : new ArrayList<ChatMessage>(messages)) {
			// Only own messages that have an id and are neither Sending nor SendFail are asked
			// about.
			if (m != null && m.isSelf() && m.getMessageId() != null
					&& m.getMessageState() != MessageState.Sending && m.getMessageState() != MessageState.SendFail) {
				if (ids.length() != 0) {
					ids.append(ContentTextUtils.COMMA);
				}
				ids.append(m.getMessageId());
			}
		}
		if (ids.length() == 0) {
			return;
		}
		if (readCountHandler == null) {
			readCountHandler = new ResponeHandler<MucReadCountResponse>() {
				@Override
				public void onSuccess(final MucReadCountResponse response, Object obj) {
					if (response == null || response.data == null) {
						return;
					}
					// If the reply lists one msgid twice, the later count wins.
					Map<String, Integer> counts = new HashMap<String, Integer>();
					for (MucReadCountItem item : response.data) {
						counts.put(item.msgid, item.count);
					}
					// Only messages currently in the adapter are updated in memory; the database
					// update below covers the rest.
					for (ChatMessage m : adapter.getMessages()) {
						Integer count = counts.get(m.getMessageId());
						if (count != null) {
							m.setReadCount(count);
						}
					}
					adapter.notifyDataSetChanged();
					// The database write runs on its own thread so the callback does not wait for
					// it.
					new Thread() {
						@Override
						public void run() {
							ChatMessageDbHelper.updateMessageReadCount(response.data);
						}
					}.start();
				}

				@Override
				public void onFailure(MucReadCountResponse response, Object obj) {
				}
			};
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("roomId", roomId);
		params.put("ids", ids.toString());
		YoYoClient.startRequestHadId(ApiConfig.getMucReadCount(), params, readCountHandler);
	}
}
