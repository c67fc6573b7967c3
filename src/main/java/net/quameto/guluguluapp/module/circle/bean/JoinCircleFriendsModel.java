/*
 * Response with two UserItem lists, friend members and concern members, each paired with its own
 * count field that starts at 0.
 */
package net.quameto.guluguluapp.module.circle.bean;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.module.friend.been.UserItem;

public class JoinCircleFriendsModel extends Response {

	private static final long serialVersionUID = 8409390650092241329L;

	public List<UserItem> friendmemberlist;

	public List<UserItem> concernmemberlist;

	public int friendmembercount = 0;

	public int concernmembercount = 0;
}
