/*
 * Handles the response of the member-center request started by
 * MessageProcessingCenter.updateMemberGrade. On success with a Request tag, it broadcasts the
 * has-me-message action and maps the rank flags to a grade on the current user. It then stores
 * that user and broadcasts the grade change on a new thread. Failures are ignored.
 */
package net.quameto.guluguluapp.module.friend.utils;

import net.quameto.guluguluapp.common.db.UserDbUtils;
import net.quameto.guluguluapp.common.protocol.entity.Request;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.settings.entity.UserRankItem;
import net.quameto.guluguluapp.util.BroadcastActions;

final class MemberGradeResponseHandler extends ResponeHandler<UserRankItem> {

	private void doMemberGradeChange(UserRankItem item) {

		final UserItem currentUser = XmppUtils.getCurrentUser();
		// The flags are checked in priority order: senior gives 4, identification gives 3 and also
		// sets identified, ordinary gives 2, and none gives 1. For example, an item with both the
		// senior and the ordinary flag set to 1 ends with grade 4.
		if (item.getIsSeniorMember() == 1) {
			currentUser.setMemberGradeInt(4);
		} else if (item.getIsIdentificationMember() == 1) {
			currentUser.setIsIdentified(true);
			currentUser.setMemberGradeInt(3);
		} else if (item.getIsOrdinaryMember() == 1) {
			currentUser.setMemberGradeInt(2);
		} else {
			currentUser.setMemberGradeInt(1);
		}
		// The database insert and the broadcast run off the caller's thread, and the broadcast is
		// sent only after insert returns, so receivers can read the saved grade.
		Thread thread = new Thread() {
			public void run() {
				UserDbUtils.insert(currentUser);
				MessageProcessingCenter.sendBroadcast(
						BroadcastActions.memberGradeChange, null, null);
			};
		};
		thread.start();
	}

	@Override
	protected boolean isCancelToast() {
		return true;
	}

	@Override
	public void onFailure(UserRankItem responce, Object tag) {
	}

	@Override
	public void onSuccess(UserRankItem responce, Object tag) {

		// Responses whose tag is not a Request are dropped without any broadcast or grade change.
		if (tag != null && tag instanceof Request) {
			MessageProcessingCenter.sendBroadcast(
					BroadcastActions.getHasMeMessageAction(), null, null);

			doMemberGradeChange(responce);
		}
	}
}
