/*
 * Sends the intro screen's back-button click to onBackPressed, so it acts like the system back
 * key.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.view.View;

class IntroBackClickListener implements View.OnClickListener {

    final HuodongIntroActivity activity;

    IntroBackClickListener(HuodongIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
