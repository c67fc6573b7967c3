/*
 * Saves an outgoing connection-result message to the local database on a worker thread, after
 * first checking whether the recipient is a friend. For a friend it also sends the temp-chat
 * refresh broadcast. Whatever happens, exactly one SendResultRunnable is then posted to the
 * activity's UI thread, with its sendFailed flag set if any of those steps threw.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.utils.ChatActivityEnterclose;
import net.quameto.guluguluapp.module.friend.utils.ChatMessageUtil;
import net.quameto.guluguluapp.module.friend.utils.ChatUtils;

/**
 * Stores an outgoing message off the UI thread, then reports on the UI thread.
 */
class ConnectionsSendMessageThread extends Thread
{
	final SeeConnectionsResultActivity activity;
	final String userId;
	final ChatMessage message;

	ConnectionsSendMessageThread(SeeConnectionsResultActivity activity, String userId,ChatMessage message)
	{
		this.activity = activity;
		this.userId = userId;
		this.message = message;
	}

	@Override
	public void run()
	{
		// Built before the try so that the catch block can flag it and the same object is posted
		// afterwards.
		SendResultRunnable runnable = new SendResultRunnable(this.activity);

		try
		{
			boolean isFriend = ChatUtils.isFriend(this.userId);
			// The message is stored as sending before any broadcast goes out.
			ChatMessageUtil.insertMySendingMessageToSql(this.message, isFriend);
			if (isFriend) {
				ChatActivityEnterclose.sendRefreshTempChatBroadcast();
			}
		} catch (Exception e) {
			// Any failure makes the UI step show a send-failed toast instead of sending.
			runnable.sendFailed =true;
		}

		// Runs on both the success and the failure path, so the UI always gets exactly one report
		// per send.
		this.activity.runOnUiThread(runnable);
	}
}
