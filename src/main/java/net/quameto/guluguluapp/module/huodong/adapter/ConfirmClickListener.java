/*
 * Runs the action chosen in ActionClickListener once the user confirms: flag 0, 1 or 2 picks exit,
 * cancel signup or cancel follow. The dialog then closes and a loading indicator shows until
 * MemberResponseHandler hides it.
 */
package net.quameto.guluguluapp.module.huodong.adapter;

import android.view.View;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;

class ConfirmClickListener implements View.OnClickListener {

	final ActionClickListener holder;
	final int flag;

	ConfirmClickListener(ActionClickListener holder, int flag) {
		this.holder = holder;
		this.flag = flag;
	}

	@Override
	public void onClick(View v) {
		switch (flag) {
			case 0:
				holder.requestExit(holder.adapter.activityId);
				break;
			case 1:
				holder.cancelSignup(holder.adapter.activityId);
				break;
			case 2:
				holder.cancelFollow(holder.adapter.activityId);
				break;
		}
		holder.adapter.dialog.dismiss();
		LoadingDialog.showLoading(holder.adapter.context);
	}
}
