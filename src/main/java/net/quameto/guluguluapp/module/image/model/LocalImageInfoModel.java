/*
 * Serializable record of one local image with ids, file paths, names, size and list index;
 * isSelected is an int flag that starts at 0.
 */
package net.quameto.guluguluapp.module.image.model;

import java.io.Serializable;

public class LocalImageInfoModel implements Serializable{

	private static final long serialVersionUID = -4282756751134091730L;
	
	public int id = 0;
	
	public int bruckId  = 0;
	
	public String thumbnailPath;
	
	public String imagePath;
	
	public String imageName;

	public String bruckName;
	
	public int isSelected = 0;
	
	public int width;
	
	public int height;
	
	public int index;
}
