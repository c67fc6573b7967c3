/*
 * Handles the reply to the inviter request. On success it turns each invited user into an
 * InviteUserModel, builds a RecommendInfo describing the activity, and opens the share-to-friend
 * screen in invite mode. On failure, codes -316 and -508 open the fragment's sign-up dialog, and
 * any other code with a message shows that message as a toast. Both paths first hide the loading
 * dialog.
 */
package net.quameto.guluguluapp.module.huodong.fragment;

import android.text.TextUtils;

import java.util.ArrayList;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.InviteUserModel;
import net.quameto.guluguluapp.module.friend.activity.ShareContentToFriendActivity;
import net.quameto.guluguluapp.module.friend.been.RecommendInfo;
import net.quameto.guluguluapp.module.huodong.bean.InvitedUserBean;
import net.quameto.guluguluapp.module.huodong.response.getActivityInviterResponse;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.YoYoEnum;

class HuodongInviteHandler extends ResponeHandler<getActivityInviterResponse> {

	final HuodongDetailFragment fragment;

	HuodongInviteHandler(HuodongDetailFragment fragment) {
		this.fragment = fragment;
	}

	public void onInviterLoaded(getActivityInviterResponse response,
			Object userData) {
		LoadingDialog.hideLoading();
		if (response != null) {
			// The list is built and the screen opened only while the fragment's useInviterHandler
			// flag is set; this handler does not clear the flag.
			if (fragment.useInviterHandler) {
				ArrayList<InviteUserModel> models = new ArrayList<InviteUserModel>();
				// response.getData() must be non-null here, or the loop throws.
				for (InvitedUserBean bean : response.getData()) {
					InviteUserModel model = new InviteUserModel();
					model.setUserId(bean.getUserId());
					model.status = bean.getInvitStatus();
					// Status 1 gets one hint text; every other status value gets the other.
					model.setInviteHint(bean.getInvitStatus() == 1 ? "已加入"
							: "已邀请");
					models.add(model);
				}

				RecommendInfo recommendInfo = new RecommendInfo();
				recommendInfo.setPrivateCircle(true);
				recommendInfo.setId(fragment.activityId);
				// The message fills the circle name and the activity title, in that order, into
				// the two %s slots.
				recommendInfo.setContent(String.format(
						"我邀请你参加“%s”活动“%s”",
						fragment.huodongDetail.getCircleName(),
						fragment.huodongDetail.getTitle()));
				String url = fragment.huodongDetail.getPosterUrl();
				recommendInfo
						.setRecommendType(TextUtils.isEmpty(url) ? YoYoEnum.RecommendType.HuodongNoPortrait
								: YoYoEnum.RecommendType.Huodong);
				recommendInfo.setImageUrl(url);

				ShareContentToFriendActivity.startInvite(fragment.getActivity(),
						recommendInfo, YoYoEnum.ChooseContactType.Default, "邀请家人",
						models, 2312);
			}
		}
	}

	public void onInviterFailed(getActivityInviterResponse response,
			Object userData) {
		LoadingDialog.hideLoading();
		// A null response or one with an empty message shows nothing beyond hiding the loading
		// dialog.
		if (response != null
				&& !TextUtils.isEmpty(response.getMsg())) {
			if (response.getCode() == -316) {
				// Only code -316 calls setCancelToast(true) before the sign-up dialog; code -508
				// opens the dialog with argument 2 and does not call it.
				setCancelToast(true);
				fragment.showSignUpDialog(1);
			}else if(response.getCode() == -508){
				fragment.showSignUpDialog(2);
			}else {
				ToastUtil.showToast(response.getMsg());
			}
		}
	}

	@Override
	protected boolean isCancelToast() {
		// Always returns true, overriding the base class's toast choice for this handler.
		return true;
	}

	@Override
	public void onFailure(getActivityInviterResponse response, Object userData) {
		onInviterFailed(response, userData);
	}

	@Override
	public void onSuccess(getActivityInviterResponse response, Object userData) {
		onInviterLoaded(response, userData);
	}
}
