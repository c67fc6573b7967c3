/*
 * Opens the common HTML page, passing the value 1 and the context of the given
 * AboutCircleActivity, whenever the bound view is clicked.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;

class AboutCircleClickListener implements View.OnClickListener {
    final AboutCircleActivity activity;

    AboutCircleClickListener(AboutCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommonHTMLActivity.launch(this.activity.getContext(), 1);
    }
}
