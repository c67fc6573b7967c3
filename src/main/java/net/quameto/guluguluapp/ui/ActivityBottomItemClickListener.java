/*
 * Handles a tap on an item in the ActivityBottomView's dialog. It first dismisses affirmDialog,
 * then reads the CircleTag stored on the tapped view and picks an action from its actionType. Some
 * action types open a screen directly. Others go through the view's circleOperator, and
 * ensureCircleOperator is called right before each such use so that operator exists.
 */
package net.quameto.guluguluapp.ui;

import android.view.View;

import net.quameto.guluguluapp.module.circle.CircleTag;
import net.quameto.guluguluapp.module.circle.activity.CircleCardActivity;
import net.quameto.guluguluapp.module.discovery.activity.PrivilegeDetailActivity;
import net.quameto.guluguluapp.module.settings.activity.MemberIntroduceActivity;
import net.quameto.guluguluapp.util.ActivityLauncher;
import net.quameto.guluguluapp.util.YoYoEnum;

class ActivityBottomItemClickListener implements View.OnClickListener {
	final ActivityBottomView bottomView;
	final int type;

	ActivityBottomItemClickListener(ActivityBottomView bottomView, int type) {
		super();
		this.bottomView = bottomView;
		this.type = type;
	}

	@Override
	public void onClick(View view) {
		bottomView.affirmDialog.dismiss();
		// The tapped view must carry a CircleTag as its tag; any other tag makes this cast throw,
		// and a null tag throws on the next line.
		CircleTag tag = (CircleTag)view.getTag();
		int actionType = tag.actionType;
		if (actionType == 36) {
			// type comes from the constructor: 1 opens MemberIntroduceActivity, and any other
			// value opens the privilege detail page for private circles.
			if (type == 1) {
				ActivityLauncher.startActivity(bottomView.getContext(), MemberIntroduceActivity.class);
			} else {
				PrivilegeDetailActivity.startWithPageType(bottomView.getContext(), YoYoEnum.PrivilegeCardType.PrivateCircle, 1, 1);
			}
		} else if (actionType == 0) {
			// Non-members of a circle that is not public get the circle card for the tag's
			// circleId; everyone else goes to operateCircle with the view's own circleId.
			if (YoYoEnum.CircleMemberType.isNoMember(bottomView.memberType) && bottomView.circleType != YoYoEnum.CircleType.PUBLIC.value) {
				CircleCardActivity.startWithPosition(bottomView.getContext(), 0, tag.circleId, null, null, null, 0);
			} else {
				bottomView.ensureCircleOperator();
				bottomView.circleOperator.operateCircle(0, 0, bottomView.memberType, bottomView.circleId);
			}
		} else if (actionType != 43 && actionType != 47) {
			if (actionType == 37) {
				bottomView.ensureCircleOperator();
				bottomView.circleOperator.requestCircleDetail(bottomView.circleId, bottomView.uuid);
			} else if (actionType == 46) {
				bottomView.ensureCircleOperator();
				bottomView.circleOperator.requestCircleInfo(bottomView.circleId, 0);
			} else if (actionType == 51) {
				bottomView.ensureCircleOperator();
				bottomView.circleOperator.requestConcernChange(bottomView.circleId, bottomView.isConcern);
			}
		} else if (bottomView.circleType == YoYoEnum.CircleType.PRIVATE.value) {
			CircleCardActivity.startWithPosition(bottomView.getContext(), 0, bottomView.circleId, null, null, null, 0);
		} else {
			bottomView.ensureCircleOperator();
			bottomView.circleOperator.operateCircle(0, 0, bottomView.memberType, bottomView.circleId);
		}
	}
}
