/*
 * Response whose data field wraps a single InterestKindModel, not a list.
 */
package net.quameto.guluguluapp.module.circle.bean;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class InterestKindModelList extends Response
{

	public InterestKindModel data;
}
