/*
 * Handles taps in the step-two avatar menu: position 0 starts the camera and position 1 opens the
 * local image picker.
 */
package net.quameto.guluguluapp.module.main;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.util.ImagePickerUtil;

class ActionMenuListener implements AdapterView.OnItemClickListener {
    
    final RegisterStep02Activity activity;
    
    ActionMenuListener(RegisterStep02Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        switch (pos) {
            case 0:// 拍照
                ImagePickerUtil.takePhoto(activity.getContext());
                break;
            case 1:// 本地相片
                ImagePickerUtil.openLocalImagePicker(activity.getContext());
                break;
        }
        // This runs for every position, including ones outside 0 and 1, so the avatar dialog
        // always closes after a tap.
        activity.avatarDialog.dismiss();
    }
}
