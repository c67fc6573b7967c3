/*
 * Pairs a code with an object ID, both defaulting to "".
 */
package net.quameto.guluguluapp.module.topic.bean;

import java.io.Serializable;

public class RequestCodeModel implements Serializable {
	
	private static final long serialVersionUID = 1091138867643133645L;
	
	public String code = "";
	public String objectId = "";
}
