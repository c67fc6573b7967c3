/*
 * Tracks the display length of the trimmed text as it changes and stores it in
 * HuodongEndSubmitActivity.textLength. It then shows the room left, or a length-limit toast once
 * the length is past 120.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.text.Editable;
import android.text.TextWatcher;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.ToastUtil;

class DescriptionLengthWatcher implements TextWatcher {
    final HuodongEndSubmitActivity activity;

    DescriptionLengthWatcher(HuodongEndSubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 实际输入文字长度
        activity.textLength = ContentTextUtils.getDisplayLength((CharSequence) s.toString().trim());
        // 若输入内容未超过60字，则继续显示可输入文字数
        if (activity.textLength <= 120) {
            // The remaining count is halved with integer division. For a display length of 20 it
            // shows (120 - 20) / 2 = 50, and for 119 it shows 0.
            activity.centralityText.setText((120 - activity.textLength) / 2 + "");
        } else {
            // Past 120 the counter is blanked, and a toast appears again on every further change.
            activity.centralityText.setText("");
            ToastUtil.showToast(activity.getResources().getString(
                    R.string.length_limit)
                    + "60"
                    + activity.getResources().getString(R.string.words));
        }

    }
}
