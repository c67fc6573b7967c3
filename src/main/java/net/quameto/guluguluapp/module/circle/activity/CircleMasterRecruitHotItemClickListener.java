/*
 * Opens the detail screen for a tapped hot-recruit circle, passing the circle's id and name along
 * with fixed values.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.module.circle.bean.CircleMasterRecruitHotModel;

class CircleMasterRecruitHotItemClickListener implements AdapterView.OnItemClickListener {

    final CircleMasterRecruitHotActivity activity;

    CircleMasterRecruitHotItemClickListener(CircleMasterRecruitHotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The header row at position 0 has no circle.
        if (position < 1) {
            return;
        }
        // The list position is one ahead of hotModels because of the header, so tapping position 3
        // opens hotModels.get(2); hotModels must hold at least position entries.
        CircleMasterRecruitHotModel model = activity.hotModels.get(position - 1);
        
        CircleDetailActivity.startWithName(activity, model.id, model.name, 18, false);
    }
}
