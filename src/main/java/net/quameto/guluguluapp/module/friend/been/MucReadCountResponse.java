/*
 * Response listing read counts for group messages in a public data field.
 */
package net.quameto.guluguluapp.module.friend.been;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class MucReadCountResponse extends Response{
	public List<MucReadCountItem> data;
}
