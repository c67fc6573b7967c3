/*
 * Click listener that submits the create-result screen only once its huodongDetail is set; clicks
 * before then do nothing.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.view.View;

class ResultSubmitClickListener implements View.OnClickListener {
    final HuodongCreateResultActivity activity;

    ResultSubmitClickListener(HuodongCreateResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.huodongDetail != null) {
            activity.submit();
        }
    }
}
