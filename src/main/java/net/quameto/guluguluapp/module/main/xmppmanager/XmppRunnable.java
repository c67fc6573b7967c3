/*
 * Runs an XMPP login or reconnect on its own thread and reports the outcome to a Handler. The
 * constructor starts the thread. run() picks either a fresh login through XmppUtils, which
 * creates, authenticates and stores the shared connection, or a reconnect of the connection
 * already stored there. Any failure turns into LOGIN_ERROR. The result code, the callback and the
 * credentials are then posted as one Message, so the outcome is handled on the Handler's thread.
 */
package net.quameto.guluguluapp.module.main.xmppmanager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;

import net.quameto.guluguluapp.util.LoginCallback;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.sasl.SASLErrorException;

public class XmppRunnable extends Thread
{
	public static final int LOGIN_SUCCEED = 200;
	public static final int LOGIN_ERROR = 404;
	
	private LoginCallback callback;
	private String userId;
	private String password;
	/**
	 * Starts as success and is overwritten only on failure, so a reconnect that finds no stored
	 * connection does nothing and still reports LOGIN_SUCCEED.
	 */
	private int loginCode =LOGIN_SUCCEED;
	private boolean isLogin;
	private Handler loginHandler;	

	public XmppRunnable(Handler handler,LoginCallback callback, String userId, String password)
	{
		this(handler,callback, userId, password,true);
	}

	public XmppRunnable(Handler handler,LoginCallback callback, String userId, String password,boolean isLogin)
	{
		
		loginHandler = handler;
		this.callback = callback;
		this.userId = userId;
		this.password = password;
		this.isLogin = isLogin;
		// The thread starts inside the constructor, so callers must not call start() again; a
		// second start throws IllegalThreadStateException.
		start();
	}

	@Override
	public void run()
	{
		try
		{
			// With an empty id or password no network work is done, and the Handler still gets
			// LOGIN_ERROR.
			if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(password))
			{
				loginCode = LOGIN_ERROR;				
			}
			else
			{
				if(isLogin)		//第一次登录
				  login();
				else           //重连
				  reconnection();
			}
		}
		catch (SASLErrorException e)		
		{	
			// A SASL rejection means the credentials were refused, so no stack trace is printed.
			loginCode = LOGIN_ERROR;		//登录失败
		}
		catch (Exception e)
		{	
			e.printStackTrace();
			loginCode = LOGIN_ERROR;
		}	
		
		// The Message carries what = result code, obj = callback (only when non-null), and a
		// Bundle holding userName and password for the receiver.
		if(loginHandler!=null)
		{
		  Message msg = new Message();	
		  if(callback!=null)			   
		   msg.obj = callback;
		   Bundle data = new Bundle();
		   data.putString("userName",userId);
		   data.putString("password",password);		 
		   msg.setData(data);
		   msg.what = loginCode;
		   loginHandler.sendMessage(msg);
		}			
	}
	

	

	private void login() throws IOException, InterruptedException, SmackException, SASLErrorException, XMPPException
	{
		// If the stored connection is already logged in as this user with this password, a new
		// login is skipped and only presence is re-sent.
		if (XmppUtils.isCurrentUserLogining(userId, password))
		{
			//当前用户已登录的处理
			reconnection();
		}
		else
		{
			XmppUtils.disconnect();
			// Waits 300 ms after dropping the old connection before opening a new one.
			sleep(300);
			XMPPConnection conn = XmppUtils.newConnection();
			boolean loggedIn = false;
			try
			{
				conn.login(userId, password, XmppUtils.RESOURCE);
				loggedIn = true;
			}
			finally
			{
				// When login throws, the fresh connection is closed here and the exception goes on
				// to run(); setConnection is never reached, so XmppUtils keeps the null left by
				// disconnect().
				if (!loggedIn)
				{
					try
					{
						conn.disconnect();
					}
					catch (Exception e)
					{
					}
				}
			}
			// The connection is stored only after authentication, and sendOnLine() depends on
			// that, because it throws unless the stored connection is authenticated.
			XmppUtils.setConnection(conn);
			XmppUtils.sendOnLine();
		}
		try
		{
			// Caches the service name while the connection is fresh; failures are ignored because
			// getServiceName falls back to the domain.
			XmppUtils.getServiceName();
		}
		catch (Exception e)
		{
		}
	}
	
	private void reconnection() throws IOException, SmackException, SASLErrorException, XMPPException
	{
		XMPPConnection connection = XmppUtils.getConnection();
		// With no stored connection nothing happens. If it exists but is not authenticated,
		// sendOnLine throws a RuntimeException, which run() turns into LOGIN_ERROR.
		if (connection != null)
		{
			if (!connection.isConnected())
			{
				connection.connect();//重新连接
			}
			XmppUtils.sendOnLine();
		}
	}
}
