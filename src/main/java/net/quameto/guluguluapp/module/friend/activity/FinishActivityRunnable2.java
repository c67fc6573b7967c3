package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;

class FinishActivityRunnable2 implements Runnable{
	final ChatMessageSaveThread thread;
	FinishActivityRunnable2(ChatMessageSaveThread thread){
		this.thread = thread;
	}
	@Override
	public void run() {
		LoadingDialog.hideLoading();
		thread.handler.activity.finish();
	}
}
