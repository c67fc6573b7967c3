/*
 * Serializable holder for a voice clip's len and url strings.
 */
package net.quameto.guluguluapp.module.topic.bean;

import java.io.Serializable;

public class Voice implements Serializable {
	public String len;
	public String url;
}
