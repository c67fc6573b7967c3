/*
 * Routes taps on the secondary info list. Positions 2 to 5 open the interests, joined circles,
 * joined activities and joined topics screens. Positions 0, 1 and any others do nothing.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class PersonalInfoSecondaryClickListener implements AdapterView.OnItemClickListener {

    final PersonalInfoActivity activity;

    PersonalInfoSecondaryClickListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle extras = activity.intent.getExtras();
        if (extras != null) extras.clear();
        // These positions sit one above the same actions in the primary list; for example,
        // interests is 2 here and 1 there.
        switch (position) {
            case 2:
                activity.openInterests();
                break;
            case 3:
                activity.openJoinedCircles();
                break;
            case 4:// 参与的活动
                activity.openJoinedObjects();
                break;
            case 5:// 参与的话题
                activity.openJoinedTopics();
                break;
            default:
                break;
        }
    }
}
