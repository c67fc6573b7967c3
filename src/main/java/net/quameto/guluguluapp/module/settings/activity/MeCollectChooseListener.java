/*
 * Toggles the chosen flag of one collected item and swaps the tapped checkbox image to match,
 * where 0 means not chosen and 1 means chosen.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.adapter.CircleManageClickListener;

class MeCollectChooseListener implements CircleManageClickListener {
    final MeCollectActivity activity;

    MeCollectChooseListener(MeCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCircleMangeClickListenter(View view, int type, int position) {
        // The type argument, not position, is the index into collectList. Any flag other than 0
        // counts as chosen and flips back to 0.
        if (activity.collectList.get(type).getIsChoose() == 0) {
            activity.collectList.get(type).setIsChoose(1);
            ((ImageView) view).setImageResource(R.drawable.toupiao_duoxuan2);
        } else {
            activity.collectList.get(type).setIsChoose(0);
            ((ImageView) view).setImageResource(R.drawable.toupiao_duoxuan1);
        }
    }

    @Override
    public void onCircleManageCLickListener(View view, int position, ArrayList<Integer> arrayList) {
    }
}
