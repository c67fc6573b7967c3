/*
 * Holds a user's message-reminder settings as integer flags plus an anti-disturb start and end
 * time. Each flag is stored as an int, and there are two ways to set it: an int overload that
 * stores the value as given, and a boolean overload that stores 1 or 0. The is... methods read a
 * flag back as a boolean, while the get... methods return the raw int. Each time is kept twice: as
 * the string passed in, and as a long from DateUtils.parseTimeOfDay, which only the anti-disturb
 * setters compute.
 */
package net.quameto.guluguluapp.module.settings.entity;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.util.DateUtils;

public class MessageReminder extends Response{
	
	public MessageReminder(){
		
	}
	
	private int canReceivePushMsg;
	private int canReceiveNotifyMsg;
	private int isCanSound;
	private int isCanVibrate;
	private int isCanReminderTime;
	private int isLEDLamp;
	private String receiveStartTime;
	private String receiveEndTime;
	/**
	 * Both stay 0 until setAntiDisturbStartTime/EndTime or setStartLongTime/EndLongTime write
	 * them. The string constructor leaves them at 0.
	 */
	private long startLongTime = 0;
	private long endLongTime = 0;
	
	/**
	 * Stores the strings without parsing them, so getStartLongTime and getEndLongTime still return
	 * 0. The push and LED flags are not parameters and keep their default of 0.
	 */
	public MessageReminder(int canReceiveNotifyMsg, int isCanSound, int isCanVibrate, int isCanReminderTime,String receiveStartTime,String receiveEndTime){
		this.canReceiveNotifyMsg = canReceiveNotifyMsg;
		this.isCanSound = isCanSound;
		this.isCanVibrate = isCanVibrate;
		this.isCanReminderTime = isCanReminderTime;
		this.receiveStartTime = receiveStartTime;
		this.receiveEndTime = receiveEndTime;
	}
	
	public String getAntiDisturbEndTime() {
		return receiveEndTime;
	}
	
	public String getAntiDisturbStartTime() {
		return receiveStartTime;
	}

	public int getCanReminderTime() {
		return isCanReminderTime;
	}

	public int getCanSound() {
		return isCanSound;
	}

	public int getCanVibrate() {
		return isCanVibrate;
	}
	
	public long getEndLongTime() {
		return endLongTime;
	}

	public int getLEDLamp() {
		return isLEDLamp;
	}

	public int getRecNewMsg() {
		return canReceiveNotifyMsg;
	}

	public int getRecPushMsg() {
		return canReceivePushMsg;
	}

	public long getStartLongTime() {
		return startLongTime;
	}

	public boolean isCanReminderTime() {
		return getBoolean(isCanReminderTime);
	}

	public boolean isCanSound() {
		return getBoolean(isCanSound);
	}

	public boolean isCanVibrate() {
		  return getBoolean(isCanVibrate);
	}

	public boolean isLEDLamp() {
		return getBoolean(isLEDLamp);
	}

	public boolean isRecNewMsg() {
		return getBoolean(canReceiveNotifyMsg);
	}
	
	public boolean isRecPushMsg() {
		return getBoolean(canReceivePushMsg);
	}
	
	/**
	 * Only exactly 1 reads as true. For example 0, 2 and -1 all give false, so an int setter given
	 * 2 makes the matching is... method return false.
	 */
	private boolean getBoolean(int value) {
		return value==1?true:false;
	}
	
	/**
	 * Turns true into 1 and false into 0. For those two values it undoes getBoolean.
	 */
	private int getInt(boolean value) {
		return value?1:0;
	}

	/**
	 * The parse runs before either assignment, so if parseTimeOfDay throws, neither the long nor
	 * the string changes.
	 */
	public void setAntiDisturbEndTime(String receiveEndTime) {
		this.endLongTime = DateUtils.parseTimeOfDay(receiveEndTime);
		this.receiveEndTime = receiveEndTime;
	}
	
	public void setAntiDisturbStartTime(String receiveStartTime) {
		this.startLongTime = DateUtils.parseTimeOfDay(receiveStartTime);
		this.receiveStartTime = receiveStartTime;
	}

	public void setCanReminderTime(int isCanReminderTime) {
		this.isCanReminderTime = isCanReminderTime;
	}

	/**
	 * Gives the same 1/0 mapping as getInt, written inline.
	 */
	public void setCanReminderTime(boolean isCanReminderTime) {
		this.isCanReminderTime = isCanReminderTime?1:0;
	}

	public void setCanSound(int isCanSound) {
		this.isCanSound = isCanSound;
	}

	public void setCanSound(boolean isCanSound) {
		this.isCanSound = getInt(isCanSound);
	}

	public void setCanVibrate(int isCanVibrate) {
		this.isCanVibrate = isCanVibrate;
	}

	public void setCanVibrate(boolean isCanVibrate) {
		this.isCanVibrate = getInt(isCanVibrate);
	}

	/**
	 * Writes only the numeric end time. The string returned by getAntiDisturbEndTime keeps
	 * whatever it held before.
	 */
	public void setEndLongTime(long endLongTime) {
		this.endLongTime = endLongTime;
	}

	public void setRecNewMsg(int canReceiveNotifyMsg) {
		this.canReceiveNotifyMsg = canReceiveNotifyMsg;
	}
	
	public void setRecNewMsg(boolean canReceiveNotifyMsg) {
		this.canReceiveNotifyMsg = getInt(canReceiveNotifyMsg);
	}

	public void setRecPushMsg(int canReceivePushMsg) {
		this.canReceivePushMsg = canReceivePushMsg;
	}

	public void setRecPushMsg(boolean canReceivePushMsg) {
		this.canReceivePushMsg = getInt(canReceivePushMsg);
	}

	/**
	 * Like setEndLongTime, this leaves the stored start string unchanged.
	 */
	public void setStartLongTime(long startLongTime) {
		this.startLongTime = startLongTime;
	}
	
}
