/*
 * When clicked, copies the id and name of each label in the fragment's circle model into a new
 * InterestItem and opens the interest editing screen for a result with request code 10.
 */
package net.quameto.guluguluapp.module.manager;

import android.view.View;

import java.util.ArrayList;

import net.quameto.guluguluapp.module.circle.bean.GuluLabelItem;
import net.quameto.guluguluapp.module.friend.activity.EditInterestActivity;
import net.quameto.guluguluapp.module.friend.been.InterestItem;

class EditInterestClickListener implements View.OnClickListener {
    final CircleBasicInfoFragment fragment;

    EditInterestClickListener(CircleBasicInfoFragment circleBasicInfoFragment) {
        fragment = circleBasicInfoFragment;
    }

    @Override
    public void onClick(View v) {
        // 跳转到编辑标签的界面
        ArrayList<GuluLabelItem> labelList = fragment.circleModel.getLabelList();
        ArrayList<InterestItem> selectedInterestItems = new ArrayList<InterestItem>();
        // A null or empty label list still opens the editor, with an empty preselection.
        if (labelList != null && labelList.size() != 0) {
            for (int i = 0; i < labelList.size(); i++) {
                GuluLabelItem item = labelList.get(i);
                InterestItem interestItem = new InterestItem();
                interestItem.setId(item.getId());
                interestItem.setName(item.getName());
                selectedInterestItems.add(interestItem);
            }
        }
        // Request code 10 is the value a result handler must match to receive the edited
        // selection.
        EditInterestActivity.startForResult(fragment.getActivity(),
                selectedInterestItems, 10);
    }
}
