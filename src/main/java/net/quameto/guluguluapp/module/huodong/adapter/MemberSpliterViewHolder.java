/*
 * Holds the label text view of a splitter row in MemberListAdapter, looked up once when the row is
 * inflated.
 */
package net.quameto.guluguluapp.module.huodong.adapter;

import android.view.View;
import android.widget.TextView;

import net.quameto.guluguluapp.R;

class MemberSpliterViewHolder {

	final MemberListAdapter owner;

	public MemberSpliterViewHolder(MemberListAdapter owner, View view) {
		this.owner = owner;
		spliterText = (TextView) view.findViewById(R.id.txt_spliter);
	}

	TextView spliterText;
}
