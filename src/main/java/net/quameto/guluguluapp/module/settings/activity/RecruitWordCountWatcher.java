/*
 * Keeps the remaining-word counter for the reason field up to date. Only onTextChanged acts: it
 * measures the trimmed text with ContentTextUtils.getDisplayLength against a limit of 200.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.text.Editable;
import android.text.TextWatcher;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.ToastUtil;

class RecruitWordCountWatcher implements TextWatcher {
    final RecruitCentralityIndividualInfoActivity activity;

    RecruitWordCountWatcher(RecruitCentralityIndividualInfoActivity activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        int i = ContentTextUtils.getDisplayLength(charSequence.toString().trim());
        if (i <= 200) {
            // The counter shows half of what is left. A display length of 50 gives (200 - 50) / 2
            // = 75, and integer division drops a remainder of 1.
            this.activity.surplusCountText.setText((200 - i) / 2 + "x");
            return;
        }
        // Past 200, the counter stays at 0 and a toast built from the field's hint and the limit
        // strings appears on every further change.
        this.activity.surplusCountText.setText("0x");
        ToastUtil.showToast(this.activity.reasonEdit.getHint().toString() + this.activity.getResources().getString(R.string.length_limit) + "200" + this.activity.getResources().getString(R.string.words));
    }
}
