/*
 * Handles rows of the detail activity's image chooser dialog: row 0 takes a photo and row 1 opens
 * the local image picker.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.util.ImagePickerUtil;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
    final HuodongDetailActivity activity;
    
    ShareItemClickListener(HuodongDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            ImagePickerUtil.takePhoto(activity);
        } else if (position == 1) {
            ImagePickerUtil.openLocalImagePicker(activity, true);
        }
        // The dialog is dismissed after every row, including positions other than 0 and 1.
        activity.imageChooserDialog.dismiss();
    }
}
