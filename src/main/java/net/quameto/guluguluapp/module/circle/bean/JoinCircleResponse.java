/*
 * Response whose integer isMember flag reads as true only when it equals 1.
 */
package net.quameto.guluguluapp.module.circle.bean;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class JoinCircleResponse extends Response {
	private int isMember;

	public boolean isMember() {
		return isMember == 1;
	}
}
