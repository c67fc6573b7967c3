/*
 * Creates XmppRunnable login tasks that all report through one shared LoginResultHandler.
 * initHandler must run first, on a thread with a Looper; otherwise the synchronized variant throws
 * NullPointerException when it locks a null handler.
 */
package net.quameto.guluguluapp.util;

import android.os.Handler;

import net.quameto.guluguluapp.module.main.xmppmanager.XmppRunnable;

public class XmppTaskRunner {
	private static Handler handler = null;
	
	public static void initHandler(){
		handler = new LoginResultHandler();
	}

	public static void runXmppTask(LoginCallback loginCb, String userName, String password) {
		new XmppRunnable(handler, loginCb, userName, password);
	}
	
	public static void runXmppTaskSynchronized(LoginCallback loginCb, String userName, String password) {
		synchronized(handler){
			new XmppRunnable(handler, loginCb, userName, password, false);
		}
	}
}
