/*
 * Holds the header views shared by collection rows: avatar, name, time and choose image, looked up
 * once for each inflated row. PostHolder and CommentHolder extend it with their own views.
 */
package net.quameto.guluguluapp.module.topic.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.ui.roundedimageview.RoundedImageView;

public class CollectionHolder {
    final CollectionAdapter adapter;
	public RoundedImageView headImage;
	public TextView nameText;
	public TextView timeText;
	public ImageView chooseImage;

	/**
	 * The row layout must contain all four ids; if head_imageview is missing, setCornerRadius
	 * throws NullPointerException.
	 */
	public CollectionHolder(CollectionAdapter adapter, View convertView) {
	    this.adapter = adapter;
		headImage = (RoundedImageView) convertView.findViewById(R.id.head_imageview);
		nameText = (TextView) convertView.findViewById(R.id.name_textview);
		timeText = (TextView) convertView.findViewById(R.id.time_textview);
		chooseImage = (ImageView) convertView.findViewById(R.id.choose_imageview);
		headImage.setCornerRadius(R.dimen.a_5);
	}

}
