/*
 * Circle entry carrying a sample list of friends together with a separate friend count.
 */
package net.quameto.guluguluapp.module.circle.bean;

import java.util.List;

public class FriendJoinCircleModel3 extends BaseCircleModel {

	private static final long serialVersionUID = 5826837301116421916L;

	public List<MemberBaseModel> friendList;
	
	public int friendCount;

	/**
	 * Returns the larger of the list size and friendCount, so 3 listed friends with friendCount 1
	 * give 3, and a null list gives friendCount.
	 */
	public int getCount() {
		if (friendList != null && friendList.size() > friendCount) {
			return friendList.size();
		} else {
			return friendCount;
		}
	}

}
