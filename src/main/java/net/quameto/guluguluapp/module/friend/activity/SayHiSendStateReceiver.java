/*
 * Watches message send-state broadcasts for the message id held by SayHiActivity. A null state
 * from ChatUtils is ignored. A failure hides the dialog and shows a failure toast. Any other state
 * shows success, sets result 1 and finishes the activity.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.module.friend.utils.ChatUtils;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.YoYoEnum.MessageState;

class SayHiSendStateReceiver extends BroadcastReceiver
{
	final SayHiActivity activity;

	SayHiSendStateReceiver(SayHiActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		MessageState messageState = ChatUtils.getMessageSendStates(intent, this.activity.messageId);

		if (messageState != null)
		{
			LoadingDialog.hideLoading();
			if (messageState == MessageState.SendFail)
			{
				ToastUtil.showToast(R.string.sent_fail);
			}
			else
			{
				ToastUtil.showToast(R.string.sent_success);
				this.activity.setResult(1);
				this.activity.finish();
			}
		}

	}
}
