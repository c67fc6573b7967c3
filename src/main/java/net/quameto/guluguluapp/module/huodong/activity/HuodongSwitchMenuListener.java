/*
 * Opens MembersActivity from the detail screen's bottom filter menu. It passes the huodongId, a
 * switch type and the tapped position, and dismisses the menu before starting.
 */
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
    public void onItemSelected(View view, int position, int id, BottomMenuItem menuItem) {
        // Positions 0 to 4 map to switch types 1 to 5; for example, position 2 sends 3. Any other
        // position leaves passedParam at its earlier value, which is still put into the intent.
        switch (position) {
            case 0:
                activity.passedParam = 1;
                break;
            case 1:
                activity.passedParam = 2;
                break;
            case 2:
                activity.passedParam = 3;
                break;
            case 3:
                activity.passedParam = 4;
                break;
            case 4:
                activity.passedParam = 5;
                break;
            default:
                break;
        }

        Intent intent = new Intent(activity, MembersActivity.class);
        intent.putExtra("huodongId", activity.huodongId);
        intent.putExtra("switchtype", activity.passedParam);
        intent.putExtra("pos", position);
        activity.filterMenu.dismiss();
        activity.startActivity(intent);
    }

}
