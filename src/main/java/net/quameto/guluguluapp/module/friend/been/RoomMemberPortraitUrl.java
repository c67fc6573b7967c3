/*
 * Serializable pair of a member id and a portrait URL, both public fields.
 */
package net.quameto.guluguluapp.module.friend.been;

import java.io.Serializable;

public class RoomMemberPortraitUrl implements Serializable {

	private static final long serialVersionUID = 1L;
	public String id;
	public String portraitUrl;
}
