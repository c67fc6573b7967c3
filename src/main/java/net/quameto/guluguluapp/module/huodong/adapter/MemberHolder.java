/*
 * Holds one member row's views, found once by id at inflation and kept in the row's tag, so
 * MemberAdapter.bindMember can rebind a recycled row without searching again. For the current
 * user, bindMember shows hiddenNameView and redTextView. For everyone else, it shows detailLayout
 * with the name, impression and score views. dividerView is the line whose margins and visibility
 * the adapter changes per list type.
 */
package net.quameto.guluguluapp.module.huodong.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.ui.BadgeView;
import net.quameto.guluguluapp.ui.roundedimageview.RoundedImageView;

class MemberHolder {

	final MemberAdapter adapter;
	LinearLayout detailLayout;
	RoundedImageView iconView;
	TextView nameView;
	TextView hiddenNameView;
	BadgeView badgeView;
	TextView impressionView;
	TextView scoreView;
	TextView redTextView;
	View dividerView;
	RelativeLayout fillLayout;

	public MemberHolder(MemberAdapter adapter, View root) {
		this.adapter = adapter;
		detailLayout = (LinearLayout) root.findViewById(R.id.member_detail);
		iconView = (RoundedImageView) root
				.findViewById(R.id.member_icon);
		nameView = (TextView) root.findViewById(R.id.member_name);
		hiddenNameView = (TextView) root.findViewById(R.id.member_name_hide);
		badgeView = (BadgeView) root.findViewById(R.id.user_badgeView);
		impressionView = (TextView) root.findViewById(R.id.member_impression);
		redTextView = (TextView) root.findViewById(R.id.red_txt);
		scoreView = (TextView) root.findViewById(R.id.score_txt);
		dividerView = root.findViewById(R.id.common_diver);
		fillLayout = (RelativeLayout) root.findViewById(R.id.fill_huodong_relative);
	}
}
