/*
 * Notification message with a type code, a message id, a last id, text, an rpt string, a
 * TraversingUserInfo and a room id. The same code string feeds two YoYoEnum lookups, one for the
 * general notify type and one for the red point type.
 */
package net.quameto.guluguluapp.module.friend.been;

import net.quameto.guluguluapp.util.YoYoEnum;


/**
 * 通知消息
 */
public class NotifyMessage {
	private String code ;//通知消息类型
	private String msgid ;//消息ID
	private String lastid;
	//消息内容
	private String txt;
	private String rpt;
	private TraversingUserInfo adf;
	private String roomid;
	public TraversingUserInfo getAdf() {
		return adf;
	}

	public String getCode() {
		return code;
	}

	public String getLastid() {
		return lastid;
	}

	public String getMsgid(){
		return msgid ;
	}

	public YoYoEnum.NotifyMsgType getNotifyMsgType(){
		return YoYoEnum.NotifyMsgType.NotifyMsgTypeEnum(code);
	}

	public YoYoEnum.RedPointNotifyMsgType getRedPointNotifyMsgType(){
		return YoYoEnum.RedPointNotifyMsgType.RedPointNotifyMsgTypeEnum(code);
	}
	
	public String getRoomId(){
		return roomid;
	}

	public String getRpt() {
		return rpt;
	}

	public String getTxt(){
		return txt ;
	}

	public void setAdf(TraversingUserInfo adf) {
		this.adf = adf;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setLastid(String lastid){
		this.lastid = lastid;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}
	
	/**
	 * setRoomId and getRoomId read and write the field named roomid.
	 */
	public void setRoomId(String roomid) {
		this.roomid = roomid;
	}

	public void setRpt(String rpt) {
		this.rpt = rpt;
	}

	public void setTxt(String txt) {
		this.txt = txt;
	}
}
