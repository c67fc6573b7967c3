/*
 * Response carrying a single privilege shop entry in a public field.
 */
package net.quameto.guluguluapp.module.discovery.been;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class PrivilegeShopModelResponse extends Response {
	public PrivilegeShopModel data;
}
