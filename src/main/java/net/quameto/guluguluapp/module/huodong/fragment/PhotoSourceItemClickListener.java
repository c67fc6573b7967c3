/*
 * Maps the rows of the image-source dialog to a picker: row 0 takes a photo, row 1 opens the local
 * picker, and any other row opens the network picker. The dialog closes after each choice.
 */
package net.quameto.guluguluapp.module.huodong.fragment;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.util.ImagePickerUtil;

class PhotoSourceItemClickListener implements AdapterView.OnItemClickListener {
    final CreateStepOneFragment fragment;

    PhotoSourceItemClickListener(CreateStepOneFragment stepOneFragment) {
        super();
        fragment = stepOneFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0)
            ImagePickerUtil.takePhoto(fragment.getActivity());
        else if (position == 1)
			ImagePickerUtil.openLocalImagePicker(fragment.getActivity());
		else {
			ImagePickerUtil.openNetworkImagePicker(fragment.getActivity());
		}
		fragment.imageChooseDialog.dismiss();
	}
}
