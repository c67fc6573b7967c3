/*
 * Holds the two header text views shared by every tip row layout; they are looked up once per
 * inflated row and filled by UserTipAdapter.bindHeader.
 */
package net.quameto.guluguluapp.module.manager;

import android.view.View;
import android.widget.TextView;

import net.quameto.guluguluapp.R;

public class UserTipBaseHolder {
	final UserTipAdapter adapter;
	public TextView leftText;
	public TextView rightText;
	
	public UserTipBaseHolder(UserTipAdapter adapter,View convertView){
		this.adapter = adapter;
		leftText = (TextView) convertView.findViewById(R.id.left_textview);
		rightText = (TextView) convertView.findViewById(R.id.right_textview);
	}
}
