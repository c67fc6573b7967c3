/*
 * Each updateChatMessageList call starts its own thread. The thread builds a fresh TempData,
 * orders the sessions, drops strangers' one-to-one sessions, sets each session's ban flag, gathers
 * the red-dot state and posts the result to the main looper. sortMessage and deleteStragerMessage
 * are static and also work on lists of other callers. The owner sets isDestroy, and the flag is
 * read on the main thread to drop results that arrive after teardown.
 */
package net.quameto.guluguluapp.module.friend.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.common.db.FriendDb;
import net.quameto.guluguluapp.common.db.TemporaryChatDb;
import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.been.FriendItem;
import net.quameto.guluguluapp.module.friend.been.MessageComparator;
import net.quameto.guluguluapp.module.friend.been.TempData;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.util.AppPrefs;

/**
 * 更新临时会话列表：在后台线程从数据库读出好友、会话（含屏蔽状态）和小红点状态，在界面线程交给 OnUpdateListener。
 * 陌生人的单聊不在会话列表中显示（从“新朋友”进入陌生人列表）。
 */
public class UpdateTempChatListUtil {

	/**
	 * 读取完成后在界面线程调用；读取失败时 data 为 null。
	 */
	public interface OnUpdateListener {
		void onUpdateComplete(TempData data);
	}

	private final ArrayList<ChatMessage> chatMessages;
	private final OnUpdateListener listener;
	/**
	 * Bound to the main looper, so the listener always runs on the UI thread whichever thread
	 * started the update.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Once true, results still in flight are dropped instead of reaching the listener; the reading
	 * thread itself is not stopped.
	 */
	private volatile boolean isDestroy;

	public UpdateTempChatListUtil(ArrayList<ChatMessage> chatMessages, OnUpdateListener listener) {
		this.chatMessages = chatMessages;
		this.listener = listener;
	}

	public void setDestroy(boolean isDestroy) {
		this.isDestroy = isDestroy;
	}

	/**
	 * 新消息已由接收方写进临时会话表，这里整表重读；messageMap 为这次收到的会话（可为 null）。
	 */
	public void updateChatMessageList(boolean changeFansCount, HashMap<String, ChatMessage> messageMap) {
		// A new thread per call: two quick calls run in parallel and may deliver their results in
		// either order.
		new Thread() {
			@Override
			public void run() {
				TempData data = null;
				try {
					data = new TempData();
					FriendDb.selectAllFriends(data.friends);
					TemporaryChatDb.queryTempMessage(data.tempMessages);
					sortMessage(data.tempMessages);
					// Removal keeps the relative order, so the list stays in the sorted order
					// after strangers are dropped.
					deleteStragerMessage(data.tempMessages, data.friends);
					for (ChatMessage message : data.tempMessages) {
						FriendItem friend = ChatUtils.getFriendByUserName(data.friends, message.getUserName());
						// Sessions with a non-empty roomId take the room's ban state; other
						// sessions are banned only when a matching friend exists and has isBan
						// set, so a session with no friend entry is never banned.
						message.setBan(TextUtils.isEmpty(message.getRoomId()) ? friend != null && friend.isBan
								: ChatUtils.isRoomBan(message.getRoomId()));
					}
					data.redPointCount = TemporaryChatDb.queryRedPointCount();
					// The stored read-stranger time is passed to the count query, and any count
					// above zero sets the flag.
					data.isStrangerHadRedPoint = TemporaryChatDb.queryStrangerRedPointCount(AppPrefs.getReadStrangerTime()) > 0;
					data.isFriendCircleHadNewMsg = AppPrefs.getPreferences().getBoolean("isFriendCircleHadNewMsg", false);
				} catch (Throwable e) {
					// Any Throwable, errors included, yields a null result, so the listener must
					// cope with data being null.
					data = null;
				}
				final TempData result = data;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Checked on the main thread when the result is delivered, not when the
						// thread started.
						if (!isDestroy && listener != null) {
							listener.onUpdateComplete(result);
						}
					}
				});
			}
		}.start();
	}

	/**
	 * 按时间排序，最新的在前
	 */
	public static void sortMessage(List<ChatMessage> messages) {
		// A null list is left alone.
		if (messages != null) {
			Collections.sort(messages, new MessageComparator(false));
		}
	}

	/**
	 * 去掉不是好友的人的单聊会话（群聊和小秘书保留）
	 */
	public static void deleteStragerMessage(List<ChatMessage> messages, List<FriendItem> friends) {
		if (messages == null) {
			return;
		}
		// Walking from the end means remove(i) only shifts elements already checked, so no index
		// is skipped.
		for (int i = messages.size() - 1; i >= 0; i--) {
			ChatMessage message = messages.get(i);
			// Null entries are kept as well; only one-to-one sessions whose user name has no
			// matching friend are removed.
			if (message == null || message.isGroupChat() || UserItem.isSecretary(message.getUserName())) {
				continue;
			}
			if (ChatUtils.getFriendByUserName(friends, message.getUserName()) == null) {
				messages.remove(i);
			}
		}
	}
}
