/*
 * Holds a face cell's icon and label views, stored as the cell's tag for reuse.
 */
package net.quameto.guluguluapp.ui.faceview;

import android.widget.ImageView;
import android.widget.TextView;

class FaceViewHolder {

	final FaceGridAdapter adapter;
	TextView label;
	ImageView icon;

	FaceViewHolder(FaceGridAdapter adapter) {
		this.adapter = adapter;
	}

}
