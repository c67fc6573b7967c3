/*
 * Yes-button handler of the upgrade dialog. It opens the member introduction screen with a
 * "circle" extra of "huodong", then dismisses the dialog that the owning response handler built.
 */
package net.quameto.guluguluapp.module.circle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.quameto.guluguluapp.module.settings.activity.MemberIntroduceActivity;

class MemberIntroClickListener implements View.OnClickListener {
	final AddActivityResponseHandler handler;

	MemberIntroClickListener(AddActivityResponseHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(handler.fragment.getActivity(), MemberIntroduceActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("circle", "huodong");
		intent.putExtras(bundle);
		handler.fragment.startActivity(intent);
		handler.upgradeDialog.dismiss();
	}
}
