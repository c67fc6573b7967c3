/*
 * Shows the yes/no prompt for joining a circle, and returns the dialog so the caller can pass it
 * back next time. The join and apply entry points both go through showDialog. showDialog returns
 * early with a toast when an application is already pending. Otherwise it makes a new dialog only
 * when none is given or the given one belongs to another Context. It then sets new listeners, a
 * tag and content on each call, so a reused dialog always acts for the latest circle.
 */
package net.quameto.guluguluapp.module.circle;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.CircleOperator;
import net.quameto.guluguluapp.module.circle.activity.CircleCardActivity;
import net.quameto.guluguluapp.ui.YesNoDialog;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.YoYoEnum;

/**
 * Confirm dialogs that ask a non-member to join a circle. The dialog passed in is reused while it
 * belongs to the same Context; the one shown is returned so the caller can keep it. On yes, a
 * public circle is joined through CircleOperator (its reply goes to the given handler); any other
 * circle opens the name card page, which sends the join application.
 */
public class CircleDialogs {

	/**
	 * Same behaviour as showApplyDialog; both delegate to showDialog with the same arguments.
	 */
	public static YesNoDialog showJoinDialog(Context context, YesNoDialog dialog, Handler handler,
			String circleId, YoYoEnum.CircleType circleType, int actionType, String content,
			boolean isApply) {
		return showDialog(context, dialog, handler, circleId, circleType, actionType, content, isApply);
	}

	public static YesNoDialog showApplyDialog(Context context, YesNoDialog dialog, Handler handler,
			String circleId, YoYoEnum.CircleType circleType, int actionType, String content,
			boolean isApply) {
		return showDialog(context, dialog, handler, circleId, circleType, actionType, content, isApply);
	}

	private static YesNoDialog showDialog(final Context context, YesNoDialog dialog,
			final Handler handler, final String circleId, final YoYoEnum.CircleType circleType,
			final int actionType, String content, boolean isApply) {
		// A pending join application blocks a second one.
		if (isApply) {
			ToastUtil.showToast(R.string.gulu_is_applyjoin);
			// Returns the dialog passed in, which may be null, and shows nothing.
			return dialog;
		}
		if (dialog == null || context != dialog.getContext()) {
			dialog = new YesNoDialog(context);
			dialog.setYesText(context.getResources().getString(R.string.affirm));
		}
		final YesNoDialog shown = dialog;
		// Listeners are replaced on each call, so a reused dialog never keeps the previous
		// circle's handlers.
		shown.setNoButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shown.dismiss();
			}
		});
		shown.setYesListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shown.dismiss();
				if (circleType != YoYoEnum.CircleType.PUBLIC) {
					CircleCardActivity.startWithPosition(context, 0, circleId, null, null, null, 0);
				} else {
					// The join request is sent as a non-member with flag false, and its reply goes
					// to the handler passed in.
					new CircleOperator(context, handler).operateCircleWithFlag(0, actionType,
							YoYoEnum.CircleMemberType.NoMember.value, false, circleId);
				}
			}
		});
		// The yes button's tag carries the circle id, action type and circle type for code that
		// reads the button later.
		shown.getYesButton().setTag(new CircleTag(circleId, actionType, circleType));
		shown.setContent(content);
		shown.show();
		return shown;
	}
}
