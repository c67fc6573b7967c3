/*
 * Pairs an image URL with the view showing it. Both fields are public and set in the constructor.
 */
package net.quameto.guluguluapp.module.image;

import android.view.View;

import java.io.Serializable;

public class ViewHolder implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public ViewHolder(String url,View v){
		this.url=url;
		this.view=v;
	}
	
	public String url;
	public View view;
	
}
