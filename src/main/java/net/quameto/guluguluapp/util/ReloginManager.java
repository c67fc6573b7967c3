/*
 * Lazily created singleton that logs back in to XMPP with the stored login record. tryRelogin does
 * nothing while loginInProgress is set or when already connected. Otherwise it reads the record,
 * gets the password by decrypting imageUrl with DesUtil and the record's name, sets the flag and
 * passes the login to XmppTaskRunner with a ReloginCallback. That callback broadcasts success and
 * clears the flag.
 */
package net.quameto.guluguluapp.util;

import android.content.Intent;
import android.text.TextUtils;

import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.module.main.TimedEntry;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;

public class ReloginManager {

	private static ReloginManager instance;

	/**
	 * Shared with ReloginCallback, which clears it when an attempt reports back; resetLoginFlag
	 * also clears it.
	 */
	public static boolean loginInProgress;

  LoginCallback loginCallback = new ReloginCallback(this);
	
	/**
	 * One Intent is reused for every broadcast, and only its action changes per call.
	 */
	private static Intent intent;
	
	private ReloginManager(){}
	
	public static void resetLoginFlag(){
		loginInProgress = false;
	}
	
	final void sendBroadcastAction(String action){
		
		if(intent == null){
			intent = new Intent();
		}
		intent.setAction(action);
		YoYoApplication.getInstance().sendBroadcast(intent);
	}
	
	public static ReloginManager getInstance(){
		
		if(instance == null){
			instance = new ReloginManager();
		}
		return instance;
	}
	
	public static void relogin(){
		getInstance().tryRelogin();
	}
	
	public void tryRelogin(){
		
		// Locks on the singleton, which is always set here because the private constructor is
		// called only from getInstance.
		synchronized(instance){
			//防止同时执行多次
			
			if(loginInProgress){
				return;
			}
			
			
			if(XmppUtils.isConnected()){
				
				loginInProgress = false;
			
			}else{
				
				TimedEntry loginRecord = AppPrefs.getLoginInfo();
				// All three record fields must be non-empty; otherwise the flag stays cleared and
				// no login is attempted.
				if (loginRecord != null  && !TextUtils.isEmpty(loginRecord.getLabel()) 
						&& !TextUtils.isEmpty(loginRecord.imageUrl) && !TextUtils.isEmpty(loginRecord.getName())) {
					
					if(DebugLogcat.DEBUG){
						
						DebugLogcat.logDebug("relogin", "登录：" + DateUtils.getCurrentDateTime());
					}
					
					loginInProgress = true;
					
					String label = loginRecord.getLabel();
					String password = DesUtil.decrypt(loginRecord.imageUrl, loginRecord.getName());
					
					// Without a connection object the plain task is run; with an existing one, the
					// synchronized variant is used.
					if(XmppUtils.getConnection() == null){
						XmppTaskRunner.runXmppTask(loginCallback, label, password);
					}else{
						XmppTaskRunner.runXmppTaskSynchronized(loginCallback, label, password);
					}
				}else{
					
					loginInProgress = false;
				}
			}
		}
	}
}
