/*
 * Row click callback in select mode that flips its position's stored check state through the
 * adapter.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import android.view.View;

class TestResultClickListener implements View.OnClickListener {
    final TestResultAdapter adapter;
    final int position;

    TestResultClickListener(TestResultAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.toggleItem(position);
    }
}
