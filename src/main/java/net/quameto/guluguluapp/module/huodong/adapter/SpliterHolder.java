/*
 * Holds a section row's title view, which MemberAdapter.bindSpliter fills with a label and a
 * count.
 */
package net.quameto.guluguluapp.module.huodong.adapter;

import android.view.View;
import android.widget.TextView;

import net.quameto.guluguluapp.R;

class SpliterHolder {

	final MemberAdapter adapter;
	TextView titleView;

	public SpliterHolder(MemberAdapter adapter, View root) {
		this.adapter = adapter;
		titleView = (TextView) root.findViewById(R.id.txt_spliter);
	}
}
