/*
 * Closes the photo source dialog and starts image picking: row 0 takes a camera photo and row 1
 * opens the local image picker. Other rows only close the dialog.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.util.ImagePickerUtil;

class PhotoSourceItemClickListener implements AdapterView.OnItemClickListener{
	final ModifyPersonalInfoActivity activity;
	PhotoSourceItemClickListener(ModifyPersonalInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int index, long id) {
		activity.photoSourceDialog.dismiss();
		// userId is overwritten with XmppUtils.getCurrentTime() before either source starts, even
		// for rows that start nothing.
		activity.userId = XmppUtils.getCurrentTime();
		if (index == 0) {
			/** 系统拍照 */
			ImagePickerUtil.takePhoto(activity.getContext());
		} else if (index == 1) {
			/** 系统相册 */
			ImagePickerUtil.openLocalImagePicker(activity.getContext());
		}
	}
}
