/*
 * Serializable bucket record with id, name and added and modified times as public fields; the
 * fixed serialVersionUID keeps stored forms compatible.
 */
package net.quameto.guluguluapp.module.image.model;

import java.io.Serializable;

public class ImageBurketModel implements Serializable{

	private static final long serialVersionUID = 2997951252508614066L;

	public String id;
	
	public String name;
	
	public long dateAdded;
	
	public long dateModified;
}
