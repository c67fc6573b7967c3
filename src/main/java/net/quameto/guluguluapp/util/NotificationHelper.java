package net.quameto.guluguluapp.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.text.TextUtils;
import android.widget.RemoteViews;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.db.ChatSettingsDb;
import net.quameto.guluguluapp.common.db.DbHelper;
import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.utils.ChatMessageUtil;
import net.quameto.guluguluapp.module.friend.utils.ChatUtils;
import net.quameto.guluguluapp.module.settings.entity.MessageReminder;

/**
 * 本地通知帮助类
 */
@SuppressWarnings("deprecation")
public class NotificationHelper {

	private static String defaultRoomId = "";

	private static CharSequence title;
	private static CharSequence text = null;
	private static CharSequence ticker = null;

	private static PendingIntent pendingIntent;
	private static RemoteViews remoteViews;

	private static SoundPool soundPool;

	private static Notification notification;
	private static Notification chatNotification;

	private static HashMap<String, Integer> unreadCounts = new HashMap<String, Integer>();
	private static MessageReminder reminder;// 消息提醒设置

	private static String unreadFormat = "%d个联系人给你发来%d条消息";
	private static HashMap<String, Boolean> userNotifyMap;

	private static boolean muted;
	private static boolean canSound;
	private static boolean canVibrate;
	private static boolean recNewMsg;
	private static String antiDisturbStart;
	private static String antiDisturbEnd;

	private static NotificationManager notificationManager;

	private static int soundId;

	/**
	 * Vibrate immediately for 200 ms.
	 */
	private static long vibratePattern[] = { 0, 200 };

	public static String getRoomKey(ChatMessage msg) {
		return resolveRoomKey(msg);
	}

	public static void playSound() {

		loadSound();
		soundPool.play(soundId, 1, 1, 0, 0, 1);
	}

	/**
	 * Sound depends on both the global setting and the per-room check; canSound and canVibrate
	 * must already be refreshed by resolveRoomKey.
	 */
	public static void notifyForUser(String chatRoomId) {

		boolean shouldPlaySound = false;

		if (chatRoomId != null) {

			if (canSound) {
				shouldPlaySound = ChatUtils.isNeedNotify(chatRoomId);
			}

			postNotification(shouldPlaySound, canVibrate);
		}
	}

	public static void setMuted(boolean value) {

		muted = value;
		if (muted) {
			clearNotifications();
		}
	}

	/**
	 * Always reuses notification id 10; defaults are cleared so only the explicit vibrate and
	 * sound apply.
	 */
	private static void postNotification(boolean shouldPlaySound, boolean shouldVibrate) {

		if (notification == null) {
			notification = new Notification();
		}

		notification.defaults = 0;

		notification.vibrate = shouldVibrate ? vibratePattern : null;

		if (shouldPlaySound) {
			playSound();
		}

		notificationManager.notify(10, notification);
	}

	public static void loadSound() {
		if (soundPool == null) {
			soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
		}
		// soundId 0 means not yet loaded; load is asynchronous, so the first play may be silent.
		if (soundId == 0) {
			soundId = soundPool.load(YoYoApplication.getInstance(),
					R.raw.msg_notify, 1);
		}
	}

	/**
	 * Per-room counters; the map size is the number of senders and the sum is the total unread.
	 */
	private static void incrementUnread(String roomKey) {

		if (!TextUtils.isEmpty(roomKey)) {
			synchronized (unreadCounts) {
				try {
					Integer count = unreadCounts.get(roomKey);
					if (count == null) {
						count = 0;
					}
					count += 1;
					unreadCounts.put(roomKey, count);
				} catch (Exception ex) {
					unreadCounts.put(roomKey, 1);
				}
			}
		}
	}

	/**
	 * resolveRoomKey must run first: it refreshes the sound, vibrate and receive flags used below
	 * and returns null when the user opts out or during quiet hours.
	 */
	public static void notifyNewMessage(ChatMessage message) {

		String roomKey = resolveRoomKey(message);

		if (roomKey == null) {
			return;
		}

		if (!recNewMsg) {// 不接收新消息
			return;
		}

		if (muted) {
			return;
		}

		if (!TextUtils.isEmpty(roomKey)) {

			incrementUnread(roomKey);

			// Built once and reused, so the same entry under id 1 updates instead of stacking.
			if (chatNotification == null) {
				chatNotification = new Notification();
				chatNotification.flags |= Notification.FLAG_AUTO_CANCEL;
				chatNotification.icon = R.drawable.xiaoxitixing;
				chatNotification.tickerText = YoYoApplication.getInstance()
						.getString(R.string.app_name);

				remoteViews = new RemoteViews(YoYoApplication.getInstance()
						.getPackageName(), R.layout.notification_view_yoyo);
				final Intent intent = YoYoApplication.getInstance()
						.getPackageManager()
						.getLaunchIntentForPackage(
								YoYoApplication.getInstance().getPackageName());

				pendingIntent = PendingIntent.getActivity(
						YoYoApplication.getInstance(), 0, intent, 0);

				chatNotification.contentIntent = pendingIntent;
				chatNotification.contentView = remoteViews;

			}

			chatNotification.when = System.currentTimeMillis();

			// For example, 3 rooms with 2, 1 and 4 messages give "3个联系人给你发来7条消息".
			final int unreadCount = unreadCounts.size();
			// 说明不止一个人发消息
			if (unreadCount > 1) {

				title = YoYoApplication.getInstance().getString(
						R.string.app_name);
				text = String.format(unreadFormat, unreadCounts.size(),
						getUnreadTotal());

				ticker = text;
			} else {
				// 有效分组为一的，只会有群或个人，显示对象名称
				// 个人，显示对方昵称
				title = message.isGroupChat() ? message.getRoomName() : message
						.getNickName();

				text = ChatMessageUtil.getText(message);
				ticker = message.isGroupChat() ? text : String.format(
						"%s:%s", message.getNickName(), text);
			}

			chatNotification.tickerText = ticker;

			remoteViews.setTextViewText(R.id.notification_title, title);
			remoteViews.setTextViewText(R.id.notification_msg, text);
			remoteViews.setTextViewText(R.id.notification_time,
					DateUtils.formatRelativeTime(message.getTime()));

			notificationManager.notify(1, chatNotification);
		}
	}

	/**
	 * Besides resolving the key, this resets and recomputes the static flags; falls back to the
	 * user name when there is no room id, and to defaultRoomId for a null message.
	 */
	private static String resolveRoomKey(ChatMessage msg) {

		String roomKey = defaultRoomId;
		if (msg != null) {
			roomKey = msg.getRoomId();
			if (roomKey == null) {
				roomKey = msg.getUserName();
			}
		}

		ensureNotificationManager();

		if (reminder == null) {
			loadReminder();
		}

		canSound = true;
		canVibrate = true;
		recNewMsg = true;
		antiDisturbStart = null;
		antiDisturbEnd = null;

		if (reminder != null) {
			if (reminder.isRecNewMsg() == false) {// 不接收新消息
				return null;
			}

			canSound = reminder.isCanSound();
			canVibrate = reminder.isCanVibrate();
			antiDisturbStart = reminder.getAntiDisturbStartTime();
			antiDisturbEnd = reminder.getAntiDisturbEndTime();
			recNewMsg = reminder.isRecNewMsg();
		}

		if (userNotifyMap == null) {
			loadUserNotifySettings();
		}

		if (userNotifyMap != null) {
			// Per-room setting can only turn flags off, never re-enable a globally disabled one.
			if (userNotifyMap.containsKey(roomKey)) {
				boolean value = userNotifyMap.get(roomKey);
				canSound = canSound ? value : false;
				canVibrate = canVibrate ? value : false;
				recNewMsg = recNewMsg ? value : false;
			}
		}

		if (reminder != null && reminder.isCanReminderTime()) {

			if (antiDisturbStart != null && antiDisturbEnd != null) {

				long startLongTime = reminder.getStartLongTime();
				long endLongTime = reminder.getEndLongTime();
				long now = DateUtils.getCurrentTimeOfDay();

				// Quiet-hours window, inclusive at both ends; when end < start it wraps past
				// midnight, e.g. 22:00 to 07:00.
				if (endLongTime > startLongTime && now >= startLongTime
						&& now <= endLongTime) {
					roomKey = null;
				} else if (endLongTime < startLongTime
						&& (now >= startLongTime || now <= endLongTime)) {
					roomKey = null;
				}
			}
		}
		return roomKey;
	}

	public static void loadReminder() {

		reminder = DbHelper.queryMessageReminder();
	}

	public static void loadUserNotifySettings() {
		userNotifyMap = ChatSettingsDb.queryAllUserMessageNotify();
	}

	public static HashMap<String, Boolean> getUserNotifyMap() {

		return userNotifyMap;
	}

	/**
	 * Resets unread counts and removes the chat notification (id 1), not the id 10 one.
	 */
	public static void clearNotifications() {

		unreadCounts.clear();
		ensureNotificationManager();
		notificationManager.cancel(1);
	}

	/**
	 * Forces settings to be reloaded from the database on the next message.
	 */
	public static void reset() {
		reminder = null;
		userNotifyMap = null;
	}

	private static int getUnreadTotal() {
		int count = 0;

		synchronized (unreadCounts) {
			try {
				Set<Map.Entry<String, Integer>> entries = unreadCounts.entrySet();
				for (Map.Entry<String, Integer> entry : entries) {
					count += entry.getValue();
				}
			} catch (Exception ex) {
				return count;
			}
			return count;
		}
	}

	private static void ensureNotificationManager() {

		if (notificationManager == null) {
			notificationManager = (NotificationManager) YoYoApplication
					.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		}
	}
}
