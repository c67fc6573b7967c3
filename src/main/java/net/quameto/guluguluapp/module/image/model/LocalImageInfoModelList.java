/*
 * Serializable album record with id, name, photo count, cover URL and an AttachImageItem list;
 * coverUrl starts non-null while data starts null.
 */
package net.quameto.guluguluapp.module.image.model;

import java.io.Serializable;
import java.util.List;

import net.quameto.guluguluapp.module.settings.entity.AttachImageItem;

public class LocalImageInfoModelList implements Serializable{

	private static final long serialVersionUID = 1576090412509062428L;
	
	public String id;
	
	public String name;
	
	public int photoCount;
	
	public String coverUrl = "";
	
	public List<AttachImageItem> data;
	
	
}
