/*
 * Handles taps on the no-authority menu of the circle-creation step. It picks the action by
 * comparing the tapped row's left_textview label with the step view's noAuthorityTexts. The first
 * label opens the member introduction. The second opens the privilege detail page, with the card
 * type chosen from the circle type.
 */
package net.quameto.guluguluapp.module.circle.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.discovery.activity.PrivilegeDetailActivity;
import net.quameto.guluguluapp.util.YoYoEnum;

class PrivilegeMenuItemClickListener implements AdapterView.OnItemClickListener {
    final CreateCircleStep2View stepView;
    final int circleType;

    PrivilegeMenuItemClickListener(CreateCircleStep2View stepView, int circleType) {
        this.stepView = stepView;
        this.circleType = circleType;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        TextView textView = (TextView) view.findViewById(R.id.left_textview);
        // Rows without a left_textview are ignored, and so are labels that match neither entry.
        if (null != textView) {
            String title = textView.getText().toString();
            if (stepView.noAuthorityTexts[0].equals(title)) {
                stepView.openMemberIntroduce();
            } else if (stepView.noAuthorityTexts[1].equals(title)) {
                YoYoEnum.PrivilegeCardType privilegeCardType = YoYoEnum.PrivilegeCardType.PrivateCircle;
                // PRIVATE circles get CreatePrivateCircle; any other type keeps PrivateCircle.
                if (circleType == YoYoEnum.CircleType.PRIVATE.value) {
                    privilegeCardType = YoYoEnum.PrivilegeCardType.CreatePrivateCircle;
                }
                PrivilegeDetailActivity.startWithPageType(stepView.context, privilegeCardType,
                        1, 1);
            }
        }
    }
}
