/*
 * Mutable scratch holder: both lists start empty rather than null, while the count starts at 0 and
 * both flags start false.
 */
package net.quameto.guluguluapp.module.friend.been;

import java.util.ArrayList;
import java.util.List;

public class TempData {
	public int redPointCount;
	public boolean isFriendCircleHadNewMsg;
	public boolean isStrangerHadRedPoint;
	public List<FriendItem> friends = new ArrayList<FriendItem>();
	public ArrayList<ChatMessage> tempMessages = new ArrayList<ChatMessage>();
}
