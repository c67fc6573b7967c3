/*
 * Serializable entry holding a type, a total count, a code, display texts and an image URL.
 */
package net.quameto.guluguluapp.module.discovery.been;

import java.io.Serializable;

public class MyAuthorityModel implements Serializable{
	public int type;
	public int total;
	public String code;
	public String now;
	public String explain;
	public String thmUrl;
}
