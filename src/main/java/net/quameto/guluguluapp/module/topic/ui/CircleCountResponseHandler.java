/*
 * Checks a reply giving how many circles the user manages and has joined. It either shows a limit
 * toast or opens the recruitment screen for the post's circle. onSuccess and onFailure forward to
 * the handleCount methods, and the failure path does nothing.
 */
package net.quameto.guluguluapp.module.topic.ui;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.CreateCircleCountModel;
import net.quameto.guluguluapp.module.settings.activity.CircleConservatorRecruitActivity;
import net.quameto.guluguluapp.util.YoYoEnum;
import net.quameto.guluguluapp.util.ToastUtil;

class CircleCountResponseHandler extends ResponeHandler<CreateCircleCountModel> {
	final TopicPostContentView contentView;

	CircleCountResponseHandler(TopicPostContentView contentView) {
		this.contentView = contentView;
	}

	public void handleCountSuccess(final CreateCircleCountModel response,
			final Object rawData) {
		// The manage limit is tested first, so a user at both limits sees only the manage message.
		// The join limit applies only when circleMemberType is at or below NoMember. For example,
		// joined 5 of 5 with a higher member type falls through to opening the screen.
		if (response.managePublicNCCount >= response.managePublicNCTCount) {
			ToastUtil.showToast(R.string.you_cannot_manager_more_gulu);
		} else if (response.joinPublicNCCount >= response.joinPublicNCTCount
				&& contentView.circleMemberType <= YoYoEnum.CircleMemberType.NoMember.value) {
			ToastUtil.showToast(R.string.you_cannot_joind_more_gulu);
		} else {
			CircleConservatorRecruitActivity.start(contentView.context,
					contentView.content.acr.cid, 19, 0, 0);
		}
	}

	public void handleCountFailure(final CreateCircleCountModel response,
			Object rawData) {
	}

	@Override
	protected boolean isCancelToast() {
		return true;
	}

	@Override
	public void onFailure(CreateCircleCountModel response, Object rawData) {
		handleCountFailure(response, rawData);
	}

	@Override
	public void onSuccess(CreateCircleCountModel response, Object rawData) {
		handleCountSuccess(response, rawData);
	}
}
