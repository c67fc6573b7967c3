/*
 * Closes the stranger screen by calling finish on the activity when the back view is clicked.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;

class StrangerBackClickListener implements  View.OnClickListener{
    final StrangerActivity activity;

    StrangerBackClickListener(final StrangerActivity act) {this.activity = act;}

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
