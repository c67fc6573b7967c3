/*
 * One group message id with the number of members who have read it.
 */
package net.quameto.guluguluapp.module.friend.been;

public class MucReadCountItem {
	public String msgid;
	public int count;// 阅读人数
}
