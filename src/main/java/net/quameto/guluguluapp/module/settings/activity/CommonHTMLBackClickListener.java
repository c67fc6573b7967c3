/*
 * Closes CommonHTMLActivity when its back control is clicked, by calling finish on it.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;

class CommonHTMLBackClickListener implements View.OnClickListener {
    final CommonHTMLActivity activity;

    CommonHTMLBackClickListener(CommonHTMLActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
