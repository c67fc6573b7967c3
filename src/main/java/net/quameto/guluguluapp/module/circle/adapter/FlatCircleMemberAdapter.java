/*
 * Binds CircleMemberModel rows into UserItemView: avatar, nickname, badges, remarks and a second
 * line. The remarks depend on circleType, and the second line depends on signatureMode and
 * displayMode. setSignatureMode redraws at once, while setDisplayMode waits for the next bind.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.bean.CircleMemberModel;
import net.quameto.guluguluapp.ui.UserItemView;
import net.quameto.guluguluapp.util.YoYoEnum;

/**
 * Member list rows; remarks and the second line depend on the circle type and display mode.
 */
public class FlatCircleMemberAdapter extends BaseCircleAdapter<CircleMemberModel> {
	private boolean signatureMode;
	private int displayMode = 0;
	/**
	 * Private is the default until the constructor sets the real type.
	 */
	private int circleType = YoYoEnum.CircleType.PRIVATE.value;
	/**
	 * Kept here because the constructor uses the list-only super form; getView builds new rows
	 * with it.
	 */
	private Context context;

	public FlatCircleMemberAdapter(Context context, List<CircleMemberModel> list,
			int circleType, int displayMode) {
		super(list);
		this.context = context;
		this.circleType = circleType;
		this.displayMode = displayMode;
	}

	private void bindMember(UserItemView view, CircleMemberModel member) {
		view.setAvatar(member.portraitUrl);
		view.setTitle(member.nickname);
		// The talent badge is on only when circleTalentStatus is 1, and memberGrade is converted
		// through MemberGradeEnum before it is shown.
		view.setBadges(member.gender, member.circleTalentStatus == 1,
				YoYoEnum.MemberGrade.MemberGradeEnum(member.memberGrade),
				member.pointGrade);

		// Public circles show the member's impression; all other types show the alias.
		if (circleType == YoYoEnum.CircleType.PUBLIC.value) {
			view.setRemarks(member.getImpression());
		} else {
			view.setRemarks(member.getAlias());
		}

		// Signature mode is ignored when the display mode is 2; that mode always shows the
		// grade-based second line.
		if (signatureMode && displayMode != 2) {
			view.updateSecondLine(false, member.signature);
		} else {
			// The landlord mark is shown only when isLandlord is 1. For example, signatureMode
			// true with displayMode 2 still reaches this branch and shows the grade-based line.
			view.updateSecondLine(member.isLandlord == 1,
					member.getCircleMemberSecondString(displayMode));
		}
	}

	/**
	 * No refresh happens here; the new mode shows on the next bind or refresh.
	 */
	public void setDisplayMode(int circleModeEnum) {
		displayMode = circleModeEnum;
	}

	public void setSignatureMode(boolean signatureMode) {
		this.signatureMode = signatureMode;
		// Redraws immediately, unlike setDisplayMode.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		// Only new rows get padding and height; recycled rows keep what they were given.
		if (convertView == null) {
			view = new UserItemView(context);
			int a_10 = (int) context.getResources().getDimension(R.dimen.a_10);
			// Horizontal padding is three times a_10 on both sides, with no vertical padding.
			view.setPadding(a_10 * 3, 0, a_10 * 3, 0);
			
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					(int) context.getResources().getDimension(R.dimen.a_130)));
		}

		bindMember((UserItemView) view, list.get(position));

		return view;
	}
}
