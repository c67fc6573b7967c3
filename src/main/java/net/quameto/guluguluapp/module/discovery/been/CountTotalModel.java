/*
 * Response payload holding one item's name, price, total count, image URL and description as
 * public fields.
 */
package net.quameto.guluguluapp.module.discovery.been;

import java.io.Serializable;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class CountTotalModel extends Response implements Serializable{
	public String name;
	public double price;
	public int total;
	public String ognUrl;
	public String description;
}
