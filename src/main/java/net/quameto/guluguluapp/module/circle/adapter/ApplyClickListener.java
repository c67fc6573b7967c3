/*
 * Handles a tap on the join control of a circle ranking row, and does nothing once the user has
 * applied or is already a member. An uninvited user tapping a private circle is sent to that
 * circle's card. Every other case borrows the adapter's CircleOperator: requestCircleJoin when an
 * invitation is pending, operateCircle when it is not.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.view.View;

import net.quameto.guluguluapp.module.CircleOperator;
import net.quameto.guluguluapp.module.circle.activity.CircleCardActivity;
import net.quameto.guluguluapp.module.circle.bean.PublicCircleModel;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.util.YoYoEnum;

//点击加入圈子
class ApplyClickListener implements View.OnClickListener {
	final CircleRankingAdapter outer;
	final PublicCircleModel model;
	final int position;

	ApplyClickListener(CircleRankingAdapter outer, PublicCircleModel model,
			int position) {
		this.outer = outer;
		this.model = model;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		// 未申请且不是成员时：未受邀的私密圈子打开圈子名片，其余的进行申请或确认邀请
		if (!model.getIsApply()
				&& YoYoEnum.CircleMemberType.isNoMember(model.memberType)) {
			// Only a private circle with no invitation takes this branch. A public circle, or an
			// invited user, always falls to the request path below.
			if (model.circleType == YoYoEnum.CircleType.PRIVATE.getValue()
					&& !model.isBeInvited()) {
				CircleCardActivity.startWithPosition(outer.context, position,
						model.id, XmppUtils.getCurrentUserName(), "", "",
						0);
			} else {
				CircleOperator operateUtils = outer.getOpeateUtils();
				// The operator is bound to the adapter's context and operateHandler immediately
				// before use, so whichever request follows runs against the current adapter.
				operateUtils.initialize(outer.context, outer.operateHandler);

				if (model.isBeInvited()) {
					// The row position is passed along with the circle id and the circle type
					// converted to its enum.
					operateUtils
							.requestCircleJoin(
									position,
									38,
									model.id,
									YoYoEnum.CircleType
											.CircleTypeEnum(model.circleType));
				} else {
					// This goes to operateCircle with the model's memberType, which the outer
					// check has already confirmed is a non-member type.
					operateUtils.operateCircle(
							0,
							position, model.memberType, model.id);
				}
			}
		}
	}
}
