/*
 * Holds the left text, the right text and the arrow icon of a tip row in HuodongTipAdapter, looked
 * up once when the row is inflated.
 */
package net.quameto.guluguluapp.module.huodong.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.quameto.guluguluapp.R;

class TipViewHolder {
	final HuodongTipAdapter owner;

	public TipViewHolder(HuodongTipAdapter owner, View view) {
		this.owner = owner;
		leftText = (TextView) view.findViewById(R.id.left_txt);
		rightText = (TextView) view.findViewById(R.id.right_txt);
		// The adapter shows or hides this arrow according to the bean's right-icon flag.
		arrowIcon = (ImageView) view.findViewById(R.id.right_arraw);
	}

	TextView leftText;
	TextView rightText;
	ImageView arrowIcon;
}
