/*
 * Holds a header row's views, found once at inflation. MemberAdapter.bindTip sets the icon, label
 * and count, shows approvalView only for the signup header, and hides dividerView for the follow
 * header.
 */
package net.quameto.guluguluapp.module.huodong.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.quameto.guluguluapp.R;

class TipHolder {

	final MemberAdapter adapter;
	ImageView iconView;
	TextView tipView;
	TextView approvalView;
	TextView numView;
	View dividerView;

	public TipHolder(MemberAdapter adapter, View root) {
		this.adapter = adapter;
		iconView = (ImageView) root.findViewById(R.id.img_icon);
		tipView = (TextView) root.findViewById(R.id.txt_member_tip);
		approvalView = (TextView) root.findViewById(R.id.txt_member_shenpi);
		numView = (TextView) root.findViewById(R.id.txt_member_num);
		dividerView = root.findViewById(R.id.tip_diver);
	}
}
