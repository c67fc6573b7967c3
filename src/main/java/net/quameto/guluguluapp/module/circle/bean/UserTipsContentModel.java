/*
 * Response carrying the reported speech text in txt, which starts as an empty string rather than
 * null.
 */
package net.quameto.guluguluapp.module.circle.bean;

import java.io.Serializable;

import net.quameto.guluguluapp.common.protocol.entity.Response;

/**
 * 用户发言内容接口
 */
public class UserTipsContentModel extends Response implements Serializable {
	private static final long serialVersionUID = 2344580645866797930L;
	public String txt=""; 
}
