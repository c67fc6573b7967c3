/*
 * Holds the label text view of a splitter row in HuodongCentralityAdapter, looked up once when the
 * row is inflated.
 */
package net.quameto.guluguluapp.module.huodong.adapter;

import android.view.View;
import android.widget.TextView;

import net.quameto.guluguluapp.R;

class HuodongSpliterViewHolder {
	final HuodongCentralityAdapter owner;

	public HuodongSpliterViewHolder(HuodongCentralityAdapter owner, View view) {
		this.owner = owner;
		// getChildView fills this view with the bean's label title for type 0 rows.
		spliterText = (TextView) view.findViewById(R.id.txt_spliter);
	}

	TextView spliterText;
}
