/*
 * Opens the detail screen for a tapped public circle and records that circle as the adapter's
 * selected model.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.view.View;

import net.quameto.guluguluapp.module.circle.activity.CircleDetailActivity;
import net.quameto.guluguluapp.module.circle.bean.PublicCircleModel;

class PublicCircleItemClickListener implements View.OnClickListener {
    final PublicCircleAdapter adapter;
    final int groupPosition;
    final int childPosition;
    final PublicCircleModel model;

    PublicCircleItemClickListener(PublicCircleAdapter adapter, int groupPosition, int childPosition, PublicCircleModel model) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.model = model;
    }

    @Override
    public void onClick(View view)
    {
        // The selected model is looked up again in the current groups by the bound positions. The
        // launch below uses the model captured when the row was bound.
        adapter.selectedModel =  adapter.childrenMap.get(adapter.groups.get(groupPosition)).get(childPosition);
        // The hot style passes source value 17; the other style passes 18.
        if (adapter.displayMode == 1) {
            CircleDetailActivity.startWithName(adapter.context, model.id, model.name, 17, false);
        } else {
            CircleDetailActivity.startWithName(adapter.context, model.id, model.name, 18, false);
        }
    }
}
