/*
 * Routes taps on the personal info list by row position. Row 0 opens the profile editor, rows 1 to
 * 3 open interests or test results, row 4 opens impressions and rows 5 to 7 open joined circles,
 * activities and topics. Any other position does nothing.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class PersonalInfoItemClickListener implements AdapterView.OnItemClickListener {

    final PersonalInfoActivity activity;

    PersonalInfoItemClickListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle extras = activity.intent.getExtras();
        if (extras != null) extras.clear();
        switch (position) {
            case 0:
                // Row 0 reuses the activity's shared intent, after clearIntentExtras, to open the
                // modify screen.
                activity.clearIntentExtras();
                activity.intent.setClass(activity.getContext(), ModifyPersonalInfoActivity.class);
                activity.startActivity(activity.intent);
                break;
            case 1:// 兴趣爱好
                activity.openInterests();
                break;
            // Rows 2 and 3 open test results with codes 2 and 1 respectively, the reverse of their
            // row order.
            case 2:
                activity.startTestResult(2);
                break;
            case 3:
                activity.startTestResult(1);
                break;
            case 4:// 印象
                // Impressions open for the activity's current userItem, whoever's page this is.
                PersonalImpressionActivity.startWithUserItem(activity.getContext(), activity.userItem);
                break;
            case 5:// 加入的圈子
                activity.openJoinedCircles();
                break;
            case 6:// 参与的活动
                activity.openJoinedObjects();
                break;
            case 7:// 参与的话题
                activity.openJoinedTopics();
                break;
            default:
                break;
        }
    }
}
