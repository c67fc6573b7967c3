/*
 * Response carrying a title and the id of the circle it belongs to.
 */
package net.quameto.guluguluapp.module.circle.bean;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class AuthorityModel extends Response {
	public String title;
	public String circleId;
}
