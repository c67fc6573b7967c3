/*
 * Keeps the app's single shared XMPP connection and its configuration in static fields, together
 * with cached session data: current user, user name, request JID, service name and token.
 * newConnection builds and connects an unauthenticated connection; the caller logs in and then
 * hands it over with setConnection, and only after that can sendOnLine publish presence. exit()
 * tears a session down in order: it stops the message centres and client, optionally wipes stored
 * login data, then closes the connection on a background thread. clearData nulls the cached
 * values, so the getters reload them from preferences or the database on next use.
 */
package net.quameto.guluguluapp.module.main.xmppmanager;

import android.content.SharedPreferences;

import java.io.IOException;

import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.db.ChatMessageDbHelper;
import net.quameto.guluguluapp.common.db.UserDbUtils;
import net.quameto.guluguluapp.common.protocol.util.UpdateTokenUtil;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.MainActivity;
import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.friend.utils.MessageProcessingCenter;
import net.quameto.guluguluapp.module.friend.utils.MessageReceiveCenter;
import net.quameto.guluguluapp.module.friend.utils.MessageSendingCenter;
import net.quameto.guluguluapp.module.friend.utils.MessageUploadFileCenter;
import net.quameto.guluguluapp.module.friend.utils.roomImage.LoadingRoomPortrait;
import net.quameto.guluguluapp.ui.mytextview.EmojiTextLayout;
import net.quameto.guluguluapp.util.AppPrefs;
import net.quameto.guluguluapp.util.BroadcastActions;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.DebugLogcat;
import net.quameto.guluguluapp.util.NotificationHelper;
import net.quameto.guluguluapp.util.ReloginManager;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.sasl.SASLErrorException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.ping.PingManager;

public class XmppUtils
{
	/**
	 * Read only by newConnection, so a change made through updateIpPort takes effect on the next
	 * connection, not the open one.
	 */
	public static int SERVER_PORT = 5222;			// XMPP协议端口号
	private static String DOMAIN_NAME = "im.messaging.example";
	public static final String RESOURCE = "android";

	/**
	 * Cached from the user name; setCurrentUserName resets it to null so it is rebuilt.
	 */
	private static String REQUSET_JID;
	private static String SERVICE_NAME;				// 服务

	private static UserItem currentUser;			// 当前登录用户信息
	private static String USER_NAME;				// 当前登录用户名

	private static ConnectionConfiguration config;
	private static XMPPConnection conn;
	
	public static int xmppCloseCount = 0;			//xmpp连接通道被关闭的次数
	
	private static String TOKEN;
	/**
	 * TOKEN is set only by updateToken, while TEMP_TOKEN also caches the value read from
	 * preferences when TOKEN is unset.
	 */
	private static String TEMP_TOKEN;

	public static void clearData()
	{
		xmppCloseCount = 0;
		MainActivity.isLoginInToAPP = false;
		MainActivity.isAppInForeground = true;
		// Errors, including NoClassDefFoundError, are swallowed here so that the static caches
		// below are still cleared.
		try
		{
			LoadingRoomPortrait.clearBitmaps();			//清除群头像Bitmap缓存
			NotificationHelper.reset();
			MessageProcessingCenter.clearDatas();
		} catch (NoClassDefFoundError | Exception e) {
		}
		REQUSET_JID = null;
		SERVICE_NAME = null;
		currentUser = null;
		USER_NAME = null;
	}

	public static void updateIpPort(Integer port)
	{
		SERVER_PORT = port;
	}

	// 关闭当前连接资源
	public static void closeConn()
	{
		// Runs on a new thread so network teardown and the database update don't block the caller;
		// the method returns before the connection is closed.
		new Thread(){
			@Override
			public void run() {
				XmppUtils.disconnect();
				try {
					// 将发送中的消息都置成发送失败
					ChatMessageDbHelper.putAllSendingMessageToSendFail();
				} catch (Exception e) {
				}
			}
		}.start();
	}

	public static void disconnect()
	{
		// Each step is guarded on its own, so a null config or conn skips only that step.
		// Reconnection is turned off before disconnecting so the dropped connection is not
		// reopened automatically. config is kept while conn is always nulled.
		try
		{
			config.setReconnectionAllowed(false);
		}
		catch (Exception e)
		{
		}
		try
		{
			conn.disconnect();
		}
		catch (Exception e)
		{
		}
		conn = null;
	}

	public static void doAfterHttpLoginSucceed()
	{
		SharedPreferences.Editor editor = AppPrefs.getPreferences().edit();
		editor.putBoolean("isHadLogin", true);
		editor.putLong("loginTime", System.currentTimeMillis());		
		// commit() writes synchronously, so the flag and time are saved before returning.
		editor.commit();
	}

	public static void exit(boolean isFromLoginout)
	{
		// Sending stops first so no message goes out while the rest shuts down. Any Throwable ends
		// the sequence silently, so a failing step skips all the later ones, including closeConn.
		try
		{
			UpdateTokenUtil.setDatas(null, null, null);
			MessageSendingCenter.loginOut();	//首先停止发送消息
			MessageReceiveCenter.loginOut();
			MessageUploadFileCenter.loginOut();
			
			YoYoClient.shutdown();
			ReloginManager.resetLoginFlag();				
			MessageProcessingCenter.removeListeners();
			// Only a manual logout clears the stored login info and broadcasts the logged-out
			// state.
			if (isFromLoginout)    //由loginOut()手动登出
			{
				AppPrefs.clearLoginInfo();					
				MessageProcessingCenter.sendBroadcast(BroadcastActions.loginState,BroadcastActions.loginState, false);
			}
			
			XmppUtils.closeConn();
			EmojiTextLayout.clearCache(); // 清除表情大小数据
		
			// Cached session data is cleared only when the app is in the foreground; otherwise the
			// cached values survive this exit.
			if(YoYoApplication.getInstance().isForeground())
			  XmppUtils.clearData();
		} 
		catch(Throwable throwable) {
		}
	}

	public static XMPPConnection getConnection()
	{
		return conn;
	}

	public static long getCurrentTime()
	{
		return AppPrefs.getServerTime();
	}

	/** 获取当前登录用户信息 */
	public static UserItem getCurrentUser()
	{
		// Never returns null: on a cache miss it queries the database by user name, and if no row
		// exists it caches a new UserItem holding only that name.
		if (currentUser != null)
		{
			return currentUser;
		}
		else
		{
			currentUser = UserDbUtils.queryUser(getCurrentUserName());
			if (currentUser == null)
			{
				currentUser = new UserItem();
				currentUser.setUsername(getCurrentUserName());
			}
			return currentUser;
		}
	}

	public static String getCurrentUserName()
	{
		// Returns "" while no name is known; a null label is re-read from preferences on every
		// call because USER_NAME stays null.
		if (USER_NAME == null)
		{
			USER_NAME = AppPrefs.getLoginInfo().getLabel();
		}
		return USER_NAME == null ? "" : USER_NAME;
	}

	public static String getRequsetJid()
	{
		// For user name u1 this builds and caches "u1$android".
		if (REQUSET_JID == null)
			REQUSET_JID = getCurrentUserName()+"$"+RESOURCE;
		return REQUSET_JID;
	}

	public static String getServiceName()
	{
		// With a connected connection whose service name is host, this caches "host/android". If
		// reading it throws, "DOMAIN_NAME/android" is cached instead. If the connection is absent
		// or disconnected, nothing is cached and the bare DOMAIN_NAME is returned, so a later call
		// tries again.
		if (SERVICE_NAME != null)
			return SERVICE_NAME;
		try
		{
			XMPPConnection connection = getConnection();
			if (connection != null && connection.isConnected())
				SERVICE_NAME = connection.getServiceName() + "/" + RESOURCE;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			SERVICE_NAME = DOMAIN_NAME + "/" + RESOURCE;
		}
		return SERVICE_NAME == null ? DOMAIN_NAME : SERVICE_NAME;
	}
	
	public static String getToken() {
		// TOKEN wins when set. Otherwise the preference value, or its fixed default when none is
		// stored, is read once and cached in TEMP_TOKEN.
		if (null == TOKEN) {
			if (null == TEMP_TOKEN) {
				TEMP_TOKEN = AppPrefs.getPreferences().getString("TOKEN",
						"token");
			}
			return TEMP_TOKEN;
		}
		return TOKEN;
	}

	public static boolean isConnected()
	{
		// Being connected is not enough; the connection must also be authenticated.
		return conn != null && conn.isConnected() && conn.isAuthenticated();
	}

	public static boolean isCurrentUserLogining(String userId, String password)
	{
		XMPPConnection connection = getConnection();
		// Any missing piece counts as not logged in. Otherwise the connection's user, cut at "@"
		// by substringByLast, must equal userId and the password held by config must equal
		// password.
		if (connection == null || config == null || !connection.isConnected() ||
				connection.getUser() == null || config.getPassword() == null) {
			return false;
		}
		return ContentTextUtils.substringByLast(connection.getUser(),"@",true).equals(userId) &&
				config.getPassword().equals(password);
	}

	/** 用户手动登出应用 */
	public static void loginOut()
	{
		exit(true);
	}

	public static XMPPConnection newConnection() throws IOException,
			SmackException, SASLErrorException, XMPPException
	{
		// This sets a library-wide default reply timeout of 20000 ms for every later request, not
		// just this connection.
		SmackConfiguration.setDefaultPacketReplyTimeout(20000);// 设置超时时间
		// Replaces the static config, so a later disconnect() and isCurrentUserLogining act on
		// this connection's settings.
		config = new ConnectionConfiguration(ApiConfig.imHost, SERVER_PORT);
		config.setReconnectionAllowed(true);
		// Presence is not sent on login; sendOnLine publishes it explicitly once the connection is
		// stored.
		config.setSendPresence(false);
		config.setDebuggerEnabled(DebugLogcat.DEBUG);
		config.setRosterLoadedAtLogin(false);

		SASLAuthentication.supportSASLMechanism("PLAIN", 0);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
		config.setCompressionEnabled(true);
		XMPPTCPConnection conn = new XMPPTCPConnection(config);
		PingManager.getInstanceFor(conn);
		PingManager.setDefaultPingInterval(30);
		// Connects but does not log in, and the result is not stored; the caller must call login
		// and then setConnection.
		conn.connect();
		return conn;
	}

	public static void sendOnLine()
	{
		// Throws unless the stored connection is connected and authenticated. A
		// NotConnectedException raised while sending is only printed.
		if (conn == null || !conn.isConnected() || !conn.isAuthenticated())
			throw new RuntimeException("连接有问题");
		Presence presence = new Presence(Presence.Type.available);
		presence.setMode(Presence.Mode.chat);
		try
		{
			conn.sendPacket(presence);
		}
		catch (SmackException.NotConnectedException e)
		{
			e.printStackTrace();
		}
	}

	public static void setConnection(XMPPConnection connection)
	{
		conn = connection;
	}

	public static void setCurrentUser(UserItem currentUser)
	{
		XmppUtils.currentUser = currentUser;
	}

	public static void setCurrentUserName(String userName)
	{
		XmppUtils.USER_NAME = userName;
		// Resets the cached JID so it picks up the new name; the cached currentUser is left
		// untouched.
		XmppUtils.REQUSET_JID = null;
	}
	
	public static void updateToken(String token) {
		TOKEN = token;
		TEMP_TOKEN = token;
		// A null token clears both in-memory values but leaves the saved preference, so the next
		// getToken reads the old stored token back into TEMP_TOKEN.
		if (null != token) {
			SharedPreferences.Editor editor = AppPrefs.getPreferences().edit();
			editor.putString("TOKEN", token);
			editor.commit();
		}
	}
}
