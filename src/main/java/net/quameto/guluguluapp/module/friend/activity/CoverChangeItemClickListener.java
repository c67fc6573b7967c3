/*
 * Whatever item is clicked in the background chooser dialog, closes the dialog and opens
 * ChangeCoverActivity for a result, using zoneBackgroundRequestCode so the activity can match the
 * reply.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CoverChangeItemClickListener implements AdapterView.OnItemClickListener {

	final FriendCircleActivity activity;
	
	CoverChangeItemClickListener(FriendCircleActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.backgroundChooserDialog.dismiss();
		Intent intent = new Intent(activity.getContext(),
				ChangeCoverActivity.class);
		activity.startActivityForResult(intent, activity.zoneBackgroundRequestCode);
	}
	

}
