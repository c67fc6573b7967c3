/*
 * Plain holder that pairs an invited phone number with the receiver's invite code, both set by the
 * constructor.
 */
package net.quameto.guluguluapp.module.friend.been;

public class InviteFriendJoinBeen {

	
	public InviteFriendJoinBeen(String odn, String receiver) {
		super();
		this.odn = odn;
		this.receiver = receiver;
	}

	/**
	 * 被邀请的手机号码
	 */
	public String odn;
	
	/**
	 * 接受者的邀请码
	 */
	public String receiver;
}
