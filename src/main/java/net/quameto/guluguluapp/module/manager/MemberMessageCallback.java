/*
 * Forwards each message to the static CircleMemberManageAdapter.dispatchMessage with the
 * fragment's adapter. The cast throws ClassCastException if the adapter is another type.
 */
package net.quameto.guluguluapp.module.manager;

import android.os.Message;

import net.quameto.guluguluapp.module.circle.adapter.MessageListener;

class MemberMessageCallback implements MessageListener{

	final ManagePublicCircleMemberFragment fragment;
	
	MemberMessageCallback(ManagePublicCircleMemberFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onMessageResult(Message msg) {
		CircleMemberManageAdapter.dispatchMessage((CircleMemberManageAdapter)fragment.getAdapter(), msg);
	}

}
