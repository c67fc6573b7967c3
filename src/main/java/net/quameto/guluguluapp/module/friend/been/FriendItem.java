/*
 * Holds a friend's user name together with a ban flag and an alias.
 */
package net.quameto.guluguluapp.module.friend.been;

import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;

public class FriendItem {
	private String userName ;
	public boolean isBan ;
	public String alias ;
	
	public FriendItem(String userName, boolean isBan, String alias) {
		super();
		this.userName = userName;
		this.isBan = isBan;
		this.alias = alias;
	}
	
	public FriendItem() {
		super();
	}

	public String getUserName() {
		// Secretary names are swapped for the id that matches the current user's gender; if that
		// lookup throws, the stored name is returned.
		if(UserItem.isSecretary(userName)){
			try {
				return UserItem.getSaveSexSecretaryUserId(XmppUtils.getCurrentUser().getGender());
			} catch (Exception e) {
			}
		}
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
