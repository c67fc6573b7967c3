/*
 * Caches one album grid cell's views and its owning adapter, stored as the cell's tag so that
 * recycled cells skip the view lookups.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.widget.ImageView;

import net.quameto.guluguluapp.ui.ScaleImageView;

class CircleAlbumViewHolder {

	/** 所在的Adapter */
	final CircleAlbumAdapter owner;
	
	ScaleImageView image;
	ImageView selectView;
	ImageView videoView;
	
	
	CircleAlbumViewHolder(CircleAlbumAdapter adapter) {
		this.owner = adapter;
	}
}
