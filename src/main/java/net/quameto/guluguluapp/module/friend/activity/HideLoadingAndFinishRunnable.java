/*
 * Posted step that hides the shared loading dialog and then finishes the activity, which it
 * reaches through the save thread's handler.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;

class HideLoadingAndFinishRunnable implements Runnable{
	final ChatMessageSaveThread thread;
	HideLoadingAndFinishRunnable(ChatMessageSaveThread thread){
		this.thread = thread;
	}
	@Override
	public void run() {
		LoadingDialog.hideLoading();
		thread.handler.activity.finish();
	}
}
