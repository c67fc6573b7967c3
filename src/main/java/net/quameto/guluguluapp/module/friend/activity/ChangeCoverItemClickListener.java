/*
 * Routes taps in the cover-change option list to an image source. The list position picks the
 * network picker, the local picker, the camera, or the background chooser activity, each launched
 * from the owning ChangeCoverActivity's context.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import net.quameto.guluguluapp.util.ImagePickerUtil;

class ChangeCoverItemClickListener implements OnItemClickListener {
    final ChangeCoverActivity activity;

    ChangeCoverItemClickListener(ChangeCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                ImagePickerUtil.openNetworkImagePicker(activity.getContext());
                break;
            case 1:
                ImagePickerUtil.openLocalImagePicker(activity.getContext());
                break;
            case 2:
                ImagePickerUtil.takePhoto(activity.getContext());
                break;
            case 3:
                // Position 3 passes the current cover URL, the chooser title, the activity's
                // defaultType and REQUEST_CODE_COVER. Any position above 3 does nothing.
                ChooseNetBackgroundsActivity.start(activity.getContext(),
                        activity.getCurrentCoverUrl(), true,
                        activity.getChooseCoverTitle(), activity.defaultType,
                        ChangeCoverActivity.REQUEST_CODE_COVER);
                break;
        }
    }
}
