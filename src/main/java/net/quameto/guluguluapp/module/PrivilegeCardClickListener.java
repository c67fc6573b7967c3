/*
 * Click handler for the privilege-card dialog's button. It first dismisses the owning
 * CircleOperator's confirmDialog, then by actionType opens MemberIntroduceActivity for 0, or the
 * PrivilegeDetailActivity page for privilegeType for 1.
 */
package net.quameto.guluguluapp.module;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import net.quameto.guluguluapp.module.discovery.activity.PrivilegeDetailActivity;
import net.quameto.guluguluapp.module.settings.activity.MemberIntroduceActivity;
import net.quameto.guluguluapp.util.YoYoEnum.PrivilegeCardType;

class PrivilegeCardClickListener implements View.OnClickListener {
	
	final CircleOperator owner;
	final int actionType;
	final Context context;
	final PrivilegeCardType privilegeType;
	
	PrivilegeCardClickListener(CircleOperator circleOperator, int clickAction, Context context, PrivilegeCardType privilegeType) {
		this.owner = circleOperator;
		this.actionType = clickAction;
		this.context = context;
		this.privilegeType = privilegeType;
	}

	@Override
	public void onClick(View v) {
		owner.confirmDialog.dismiss();
		// Any other actionType only closes the dialog.
		if (actionType == 0) {
			Intent intent = new Intent(context, MemberIntroduceActivity.class);
			context.startActivity(intent);
		} else if (actionType == 1) {
			// The two 1 arguments are passed through unchanged; what they select is decided inside
			// startWithPageType.
			PrivilegeDetailActivity.startWithPageType(context, privilegeType, 1, 1);
		}
	}
}
