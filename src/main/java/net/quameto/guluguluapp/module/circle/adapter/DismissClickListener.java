/*
 * Click listener that closes the adapter's confirmDialog; that dialog must already exist when the
 * click arrives.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.view.View;

class DismissClickListener implements View.OnClickListener{
    final FriendJoinCircleAdapter outer;

    DismissClickListener(FriendJoinCircleAdapter outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        outer.confirmDialog.dismiss();
    }
}
