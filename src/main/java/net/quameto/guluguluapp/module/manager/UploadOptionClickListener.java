/*
 * Handles a choice in the photo-source dialog, which is dismissed before any action. Position 0
 * takes a photo. Positions 1 and 2 open the local or network image picker directly when
 * photoMaxCount is 1, and otherwise pass the position to onPhotoSourceChosen. Any other position
 * only dismisses the dialog.
 */
package net.quameto.guluguluapp.module.manager;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.util.ImagePickerUtil;

class UploadOptionClickListener implements AdapterView.OnItemClickListener{

	final UploadFileCommonFragment fragment;
	
	UploadOptionClickListener(UploadFileCommonFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		fragment.photoDialog.dismiss();
		switch (position) {
		case 0:
			ImagePickerUtil.takePhoto(fragment.getActivity());
			break;
		case 1:
			// With a limit of one photo the single-image picker is opened and the method returns,
			// skipping onPhotoSourceChosen.
			if (fragment.photoMaxCount == 1) {
				ImagePickerUtil.openLocalImagePicker(fragment.getActivity());
				return;
			}
			fragment.onPhotoSourceChosen(1);
			break;
		case 2:
			if (fragment.photoMaxCount == 1) {
				ImagePickerUtil.openNetworkImagePicker(fragment.getActivity());
				return;
			}
			fragment.onPhotoSourceChosen(2);
			break;

		default:
			break;
		}
	}

}
