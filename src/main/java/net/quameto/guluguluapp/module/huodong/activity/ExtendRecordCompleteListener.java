/*
 * Takes a finished voice recording for HuodongExtendActivity. It stores the path and length,
 * resets the voice row to its empty look, and shows the player only when the length is in range.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.view.View;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.ui.OnRecordCompleteListener;
import net.quameto.guluguluapp.util.ToastUtil;

class ExtendRecordCompleteListener implements OnRecordCompleteListener {
    final HuodongExtendActivity activity;

    ExtendRecordCompleteListener(HuodongExtendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRecordComplete(String path, int time) {
        // Path and length are stored before the range check, so they keep an out-of-range clip
        // even though the row shows the empty state.
        activity.voiceLength = time;
        activity.voicePath = path;
        // The reset runs first, so every case except the accepted range ends with the prompt text,
        // the record icon, and no player.
        activity.voiceText.setText("给活动加个口号");
        activity.deleteIcon.setVisibility(View.GONE);
        activity.voiceIcon.setVisibility(View.VISIBLE);
        activity.voicePlayer.setVisibility(View.GONE);

        // A length of zero gives no toast and keeps the reset state. Lengths 5 to 30 are accepted.
        // For example, 4 toasts the minimum, 31 toasts the maximum, and 12 shows "12" with the
        // delete icon and player and turns the right title button orange.
        if (activity.voiceLength != 0) {
            if (activity.voiceLength < 5) {
                ToastUtil.showToast(R.string.kouhao_hudong_min);
            } else if (activity.voiceLength > 30) {
                ToastUtil.showToast(R.string.kouhao_hudong_max);
            } else {
                activity.voiceText.setText(activity.voiceLength + "");
                activity.deleteIcon.setVisibility(View.VISIBLE);
                activity.voiceIcon.setVisibility(View.GONE);
                activity.voicePlayer.setVisibility(View.VISIBLE);
                activity.titleBar.setRightBtnTextColor(activity.getResources().getColor(
                        R.color.orange));
            }
        }
    }
}
