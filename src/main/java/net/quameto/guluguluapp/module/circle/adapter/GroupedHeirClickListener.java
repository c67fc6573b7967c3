/*
 * Opens the personal zone of the heir at a fixed group and child position of a GroupedHeirAdapter
 * when a row is tapped.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.view.View;

import net.quameto.guluguluapp.module.circle.bean.SelectHeirModel;
import net.quameto.guluguluapp.module.friend.activity.PersonalZoneActivity;

class GroupedHeirClickListener implements View.OnClickListener {

    final GroupedHeirAdapter adapter;
    final int groupPosition;
    final int childPosition;

    GroupedHeirClickListener(GroupedHeirAdapter adapter, int groupPosition, int childPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View v) {
        // The model is looked up at click time from the positions captured at bind, so it reflects
        // the adapter's current data at those positions.
        SelectHeirModel model =
                adapter.childrenMap.get(adapter.groups.get(groupPosition)).get(childPosition);
        // 进入个人空间
        PersonalZoneActivity.startWithUserName(adapter.context, model.getUsername());
    }
}
