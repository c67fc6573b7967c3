/*
 * Adapts the shared room-creation flow to InitiateChatActivity. After the base handling, a failure
 * tied to a VIP card that carries a message shows a yes/no prompt. Success runs doAfterCreate and
 * then closes the activity.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.app.Activity;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.friend.utils.CreateRoomUtil;
import net.quameto.guluguluapp.ui.YesNoDialog;

class InitiateChatRoomUtil extends CreateRoomUtil{
	final InitiateChatActivity activity;
	InitiateChatRoomUtil(InitiateChatActivity activity, Activity context, boolean isFemale){
		super(context, isFemale);
		this.activity = activity;
	}
	//vip卡的使用提示框 
	YesNoDialog dialog;
	@Override
	public void onFailure(boolean isFemale, boolean isVipCard, String msg) {
		super.onFailure(isFemale, isVipCard, msg);
		//活动结束的请求，handler里面的处理代码将忽略
		if(activity.finishRequested) return;
		if (isVipCard && msg != null) {
			// The dialog is built once and reused, so later failures only replace its text before
			// showing it again.
			if(dialog == null){
				dialog = new YesNoDialog(activity.getContext());
				CreateRoomDialogClickListener listener = new CreateRoomDialogClickListener(this);
				dialog.setYesButton(activity.getString(R.string.affirm), listener);
				dialog.setNoButton(activity.getString(R.string.cancel), listener);
			}
			dialog.setContent(msg);
			dialog.show();
		}
	}
	@Override
	public void onSuccess() {
		super.onSuccess();
		doAfterCreate();
		// The activity closes only after doAfterCreate has run.
		activity.finish();
	}
}
