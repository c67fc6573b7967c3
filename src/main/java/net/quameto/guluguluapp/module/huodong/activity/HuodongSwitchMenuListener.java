package net.quameto.guluguluapp.module.huodong.activity;

import android.content.Intent;
import android.view.View;

import net.quameto.guluguluapp.ui.bottom_menu.BottomMenuItem;
import net.quameto.guluguluapp.ui.bottom_menu.BottomMenuItemListener;

class HuodongSwitchMenuListener implements BottomMenuItemListener {

    final HuodongDetailActivity activity;

    HuodongSwitchMenuListener(HuodongDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position, int id, BottomMenuItem menuItem) {
        switch (position) {
            case 0:
                activity.memberTypeFilter = 1;
                break;
            case 1:
                activity.memberTypeFilter = 2;
                break;
            case 2:
                activity.memberTypeFilter = 3;
                break;
            case 3:
                activity.memberTypeFilter = 4;
                break;
            case 4:
                activity.memberTypeFilter = 5;
                break;
            default:
                break;
        }

        Intent intent = new Intent(activity, MembersActivity.class);
        intent.putExtra("huodongId", activity.huodongId);
        intent.putExtra("switchtype", activity.memberTypeFilter);
        intent.putExtra("pos", position);
        activity.memberFilterMenu.dismiss();
        activity.startActivity(intent);
    }

}
