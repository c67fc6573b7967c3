/*
 * Wraps a public list of SendState entries that is null until assigned.
 */
package net.quameto.guluguluapp.module.friend.been;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class SendStateListResponse extends Response {
	public List<SendState> data;
}
