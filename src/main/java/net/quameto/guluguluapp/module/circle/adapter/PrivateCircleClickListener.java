/*
 * On tap, stores the row position in the adapter's selectedPosition and opens CircleDetailActivity
 * for the captured circle, passing the fixed source value 6 and false.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.view.View;

import net.quameto.guluguluapp.module.circle.activity.CircleDetailActivity;
import net.quameto.guluguluapp.module.circle.bean.PrivateCircleModel;

class PrivateCircleClickListener implements View.OnClickListener {
    final PrivateCircleAdapter adapter;
    final int position;
    final PrivateCircleModel model;

    PrivateCircleClickListener(PrivateCircleAdapter adapter, int position, PrivateCircleModel model) {
        this.adapter = adapter;
        this.position = position;
        this.model = model;
    }

    @Override
    public void onClick(View v)
    {
        // Written before the launch call, so the adapter holds the position by the time the detail
        // screen is requested.
        adapter.selectedPosition = this.position;
        CircleDetailActivity.startWithName(adapter.context, model.id, model.name, 6, false);
    }
}
