/*
 * Reacts to lifecycle events of the XMPP connection. Most callbacks only log when
 * DebugLogcat.DEBUG is set. A close with an error whose message contains "conflict" asks
 * UpdateTokenUtil for a new token. A successful reconnection broadcasts the reconnection action
 * and then has MessageProcessingCenter send the online presence on a background thread.
 */
package net.quameto.guluguluapp.module.friend.utils;

import net.quameto.guluguluapp.common.protocol.util.UpdateTokenUtil;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.util.BroadcastActions;
import net.quameto.guluguluapp.util.DebugLogcat;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;

final class ChatConnectionListener implements ConnectionListener {

	@Override
	public void authenticated(XMPPConnection connection) {

	}

	@Override
	public void connected(XMPPConnection connection) {
		if (DebugLogcat.DEBUG) {
		}
	}

	@Override
	public void connectionClosed() {
		if (DebugLogcat.DEBUG) {
			DebugLogcat.logDebug("来自连接监听,conn正常关闭");
		}
	}

	@Override
	public void connectionClosedOnError(Exception e) {
		if (DebugLogcat.DEBUG) {
			// This counter is only incremented in debug runs, so non-debug runs never change it
			// here.
			XmppUtils.xmppCloseCount++;
		}
		// The error is classified by a substring of its message, so a null exception or a null
		// message skips both cases below.
		if (e != null && e.getMessage() != null) {
			if (DebugLogcat.DEBUG) {
				DebugLogcat.logDebug("connectionClosedOnError:" + e.getMessage());
			}
			// Only "conflict" leads to an action; a "Connection timed out" message is logged but
			// otherwise ignored.
			if (e.getMessage().contains("conflict")) {
				// 被挤掉
				if (DebugLogcat.DEBUG) {
					DebugLogcat.logDebug("relogin", "来自连接监听,被挤掉线");
				}
				UpdateTokenUtil.updateToken();
			} else if (e.getMessage().contains("Connection timed out")) {
				if (DebugLogcat.DEBUG) {
					DebugLogcat.logDebug("relogin", "来自连接监听,连接超时");
				}
			}
		}
	}

	@Override
	public void reconnectingIn(int seconds) {
		if (DebugLogcat.DEBUG) {
			DebugLogcat.logDebug("relogin", "来自连接监听,conn重连中..." + seconds);
		}
	}

	@Override
	public void reconnectionFailed(Exception e) {
		if (e != null && e.getMessage() != null) {
			if (DebugLogcat.DEBUG) {
				DebugLogcat.logDebug("relogin", "来自连接监听,conn失败：" + e.getMessage());
			}
		}
	}

	@Override
	public void reconnectionSuccessful() {
		if (DebugLogcat.DEBUG) {
			DebugLogcat.logDebug("relogin", "来自连接监听,conn重连成功");
		}
		// The broadcast goes out before the online presence is sent, and sendOnLine returns at
		// once because it works on its own thread.
		MessageProcessingCenter.sendBroadcast(BroadcastActions
				.getReconnectionSuccessfulAction(), null, null);

		MessageProcessingCenter.sendOnLine();
	}
}
