/*
 * Handles a tap in ShareDialog by dismissing it and then starting the capture or picker screen
 * that matches the tapped list position.
 */
package net.quameto.guluguluapp.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.module.image.LocalImageActivity;
import net.quameto.guluguluapp.module.image.NetworkImageActivity2;
import net.quameto.guluguluapp.module.video.NetworkVideoActivity2;
import net.quameto.guluguluapp.util.MultimediaUtil;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
	final ShareDialog shareDialog;

	ShareItemClickListener(ShareDialog shareDialog) {
		super();
		this.shareDialog = shareDialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		shareDialog.dismiss();
		new Intent();
		// Position 0 calls takePhotoOrVideo with "image". Positions 1 to 3 open local images,
		// network images and network videos, where images use request code 10001 and video uses
		// 10002. Any other position only dismisses the dialog.
		switch (position) {
			case 0:
				MultimediaUtil.takePhotoOrVideo(shareDialog.context, "image");
				break;
			case 1:
				shareDialog.launchActivity(shareDialog.context, LocalImageActivity.class, 10001);
				break;
			case 2:
				shareDialog.launchActivity(shareDialog.context, NetworkImageActivity2.class, 10001);
				break;
			case 3:
				shareDialog.launchActivity(shareDialog.context, NetworkVideoActivity2.class, 10002);
				break;
			default:
				break;
		}
	}
}
