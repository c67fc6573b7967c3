/*
 * Sends a row tap back to UserTipAdapter.onTipClicked with the position captured when the row was
 * bound.
 */
package net.quameto.guluguluapp.module.manager;

import android.view.View;

class UserTipItemClickListener implements View.OnClickListener {
    final UserTipAdapter adapter;
    final int position;

    UserTipItemClickListener(UserTipAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.onTipClicked(v, position);
    }
}
