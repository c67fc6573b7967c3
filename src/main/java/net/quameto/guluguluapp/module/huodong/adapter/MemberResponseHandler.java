/*
 * Handles the result of each exit, cancel signup and cancel follow request sent from
 * ActionClickListener. Both outcomes hide the loading indicator that ConfirmClickListener showed.
 * On success it broadcasts two refresh actions. When the request carries the exitHuodong marker,
 * it also leaves the activity's chat room and broadcasts exit_huodong.
 */
package net.quameto.guluguluapp.module.huodong.adapter;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.utils.ChatRoomUtil;
import net.quameto.guluguluapp.util.BroadcastUtil;

class MemberResponseHandler extends ResponeHandler<Response> {

	final MemberAdapter memberAdapter;

	MemberResponseHandler(MemberAdapter adapter) {
		this.memberAdapter = adapter;
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}

	@Override
	public void onSuccess(Response tData, Object requstObj) {
		LoadingDialog.hideLoading();
        BroadcastUtil.sendBroadcast(memberAdapter.context, "people2detail_and_members");
        BroadcastUtil.sendBroadcast(memberAdapter.context, "detail2members");

        if (getMapRequstObj(requstObj).get("[key]").equals("exitHuodong")) {
			ChatRoomUtil.kickOutRoom(memberAdapter.activityId, false);
            BroadcastUtil.sendBroadcast(memberAdapter.context, "exit_huodong");
        }

    }

	@Override
	public void onFailure(Response tData, Object requstObj) {
		LoadingDialog.hideLoading();
	}
}
