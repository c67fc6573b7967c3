/*
 * Handles the server reply to a request to start an activity in the circle shown by
 * CircleHomeFragment, and hides the loading dialog first on every path. A success reply with code
 * 1 opens the creation screen for the fragment's current circle and passes it the reply's server
 * time. A success reply that is null or has any other code does nothing more. On failure, a chain
 * of code checks picks the reaction: a toast, a membership upgrade dialog, or the fragment's
 * apply-to-circle prompt. The upgrade dialog is kept in this handler, and its two button listeners
 * reach it through the handler to dismiss it.
 */
package net.quameto.guluguluapp.module.circle.fragment;

import android.content.Intent;
import android.text.TextUtils;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.huodong.activity.HuodongCreateActivity;
import net.quameto.guluguluapp.module.huodong.response.AddActivityResponse;
import net.quameto.guluguluapp.ui.YesNoDialog;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.ToastUtil;

class AddActivityResponseHandler extends ResponeHandler<AddActivityResponse> {
	final CircleHomeFragment fragment;

	AddActivityResponseHandler(CircleHomeFragment fragment) {
		this.fragment = fragment;
	}

	public void onAddActivitySuccess(AddActivityResponse t, Object requestArgs) {
		LoadingDialog.hideLoading();
		if (t != null) {
			if (t.getCode() == 1) {
				long systime = t.getSystime();
				openCreateActivity(systime);
			}
		}
	}

	public void onAddActivityFailure(AddActivityResponse t, Object requestArgs) {
		LoadingDialog.hideLoading();
					
		// A null reply or an opCode of -3 skips all the code checks and goes to
		// setCancelToast(false) instead.
		if(t != null && t.opCode != -3){
			String errops = t.getMsg();
			
			if(t.getCode() == -504 && !TextUtils.isEmpty(errops)){
				ToastUtil.showToast(errops);
			}else if (t.getCode() == -503) {
				showUpgradeDialog();
			}else if (t.getCode() == -316) {
				fragment.applyToCircle(TextUtils.isEmpty(errops) ? ContentTextUtils.getStringById(R.string.you_not_member_join_it) : errops);
			}else if (t.getCode() == 0) {
				ToastUtil.showToast(TextUtils.isEmpty(errops) ? ContentTextUtils.getStringById(R.string.user_talk_banned) : errops); 
			}else if (errops != null && errops.contains("Exception")) {
				ToastUtil.showToast(R.string.server_exception);
			}
		}else{
			setCancelToast(false);
		}
	}

	YesNoDialog upgradeDialog;

	private void showUpgradeDialog() {
		// The dialog is built once and its No listener is set only then. The Yes listener and the
		// text are set again on every show.
		if (upgradeDialog == null) {
			upgradeDialog = new YesNoDialog(fragment.getActivity());
			upgradeDialog.setNoButton("取消", new UpgradeDialogDismissListener(this));
		}

		upgradeDialog.setYesButton("确认", new MemberIntroClickListener(this));

		upgradeDialog.setContent("发起活动需要注册会员权限，请先升级会员");
		upgradeDialog.show();
	}

	private void openCreateActivity(long systime) {
		// With no current circle the success reply opens nothing. The circle type goes into the
		// intent under two keys, "is_public_circle" and "circleType".
		if (fragment.circle != null) {
			Intent intent = new Intent(fragment.getActivity(), HuodongCreateActivity.class);
			intent.putExtra("is_public_circle", fragment.circle.circleType);
			intent.putExtra("circleid", fragment.circle.id);
			intent.putExtra("modify_flag", false);
			intent.putExtra("circle_name", fragment.circle.name);
			intent.putExtra("systime", systime);
			intent.putExtra("circleType", fragment.circle.circleType);
			fragment.startActivity(intent);
		}
	}

	@Override
	public void onFailure(AddActivityResponse rb, Object requestArgs) {
		onAddActivityFailure(rb, requestArgs);
	}

	@Override
	public void onSuccess(AddActivityResponse rb, Object requestArgs) {
		onAddActivitySuccess(rb, requestArgs);
	}

}
