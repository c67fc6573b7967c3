/*
 * Posted to the UI thread by TokenBroadcastThread to finish the authorization activity once the
 * result broadcast has been sent.
 */
package net.quameto.guluguluapp.module.oauth;

class FinishActivityRunnable implements Runnable {

	final TokenBroadcastThread sourceThread;

	FinishActivityRunnable(TokenBroadcastThread sourceThread) {
		this.sourceThread = sourceThread;
	}

	@Override
	public void run() {
		sourceThread.activity.finish();
	}

}
