/*
 * Runnable that acts on the result of a send: when sendFailed is set it hides the loading dialog
 * and shows a failure toast, otherwise it calls MessageSendingCenter.sendMessage.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.module.friend.utils.MessageSendingCenter;
import net.quameto.guluguluapp.util.ToastUtil;

class SendResultRunnable implements Runnable
{
	/**
	 * Defaults to false, so unless it is set before run, the send path is taken.
	 */
	public boolean sendFailed = false;
	final SeeConnectionsResultActivity activity;

	SendResultRunnable(SeeConnectionsResultActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		if (this.sendFailed)
		{
			LoadingDialog.hideLoading();
			ToastUtil.showToast(R.string.sent_fail);
		}
		else
		{
			MessageSendingCenter.sendMessage();
		}
	}
}
