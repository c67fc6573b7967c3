/*
 * Listens for the send state of the message whose id is sentMessageId on
 * SeeConnectionsResultActivity. A failure shows a toast, any other non-null state requests the
 * personal results, and a null state is ignored.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.friend.utils.ChatUtils;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.YoYoEnum.MessageState;

class SeeConnectionsSendStateReceiver extends BroadcastReceiver
{
	final SeeConnectionsResultActivity activity;

	SeeConnectionsSendStateReceiver(SeeConnectionsResultActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		MessageState messageState = ChatUtils.getMessageSendStates(intent, this.activity.sentMessageId);

		if (messageState == null)
			return;

		if (messageState == MessageState.SendFail)
			ToastUtil.showToast(R.string.sent_fail);
		else
			this.activity.requestPersonalResults();
	}
}
