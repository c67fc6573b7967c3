/*
 * Serializable pair of two public strings, nck and sid, with no behaviour.
 */
package net.quameto.guluguluapp.module.friend.been;

import java.io.Serializable;

public class RoomMemberNewNick implements Serializable {

	private static final long serialVersionUID = 1L;
	public String nck;
	public String sid;
}
