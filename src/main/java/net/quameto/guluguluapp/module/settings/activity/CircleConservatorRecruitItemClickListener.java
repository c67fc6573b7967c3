/*
 * Reacts to taps on the list of CircleConservatorRecruitActivity. Only the row at position 6 does
 * anything: it opens CircleConservatorApplyForRuleActivity with the activity's approval state,
 * page type and circle id.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class CircleConservatorRecruitItemClickListener implements AdapterView.OnItemClickListener {
    final CircleConservatorRecruitActivity activity;

    CircleConservatorRecruitItemClickListener(CircleConservatorRecruitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent;
        Bundle bundle;
        switch (position) {
            case 6: {
                intent = new Intent(this.activity, CircleConservatorApplyForRuleActivity.class);

                bundle = new Bundle();
                // The approval state is sent under the key isShow, not under a key named after it.
                bundle.putInt("isShow", this.activity.approvalState);
                bundle.putInt("switchFromPageType", this.activity.pageType);
                bundle.putString("circleId", this.activity.circleId);
                intent.putExtras(bundle);
                // Request code 10 lets the activity tell this screen's result apart from others in
                // its onActivityResult.
                this.activity.startActivityForResult(intent, 10);
                break;
            }
        }
    }
}
