/*
 * Response subtype whose public int data holds a count and stays 0 until assigned.
 */
package net.quameto.guluguluapp.module.settings.entity;

import java.io.Serializable;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class BlackListSizeModel extends Response implements Serializable {
	private static final long serialVersionUID = 8371311852461695116L;
	public int data = 0;
}
