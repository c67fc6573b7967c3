/*
 * Holds the single centred text view of a going row in HuodongTipAdapter, looked up once when the
 * row is inflated.
 */
package net.quameto.guluguluapp.module.huodong.adapter;

import android.view.View;
import android.widget.TextView;

import net.quameto.guluguluapp.R;

class GoingViewHolder {
	final HuodongTipAdapter owner;

	public GoingViewHolder(HuodongTipAdapter owner, View view) {
		this.owner = owner;
		centerText = (TextView) view.findViewById(R.id.center_txt);
	}

	TextView centerText;
}
