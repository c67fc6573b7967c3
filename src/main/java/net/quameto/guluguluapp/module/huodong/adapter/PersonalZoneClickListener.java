/*
 * Opens the personal zone of the applicant whose row was tapped, passing the id of the item
 * captured when the row was bound.
 */
package net.quameto.guluguluapp.module.huodong.adapter;

import android.view.View;

import net.quameto.guluguluapp.module.friend.activity.PersonalZoneActivity;
import net.quameto.guluguluapp.module.huodong.bean.HuodongJoininApplyItem;

class PersonalZoneClickListener implements View.OnClickListener {
    final HuodongJoininApplyAdapter owner;
    final HuodongJoininApplyItem item;

    PersonalZoneClickListener(HuodongJoininApplyAdapter owner,
            HuodongJoininApplyItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The item is fixed at construction, so the target stays the same even after the adapter's
        // fields move on to another row.
        PersonalZoneActivity.startWithUserName(owner.context,
                item.getId());
    }
}
