package net.quameto.guluguluapp.module.friend.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import net.quameto.guluguluapp.R;

/**
 * Puts the default background image in place when the zone image can't be shown.
 */
class ZoneImageLoadingListener implements ImageLoadingListener {

	final FriendCircleActivity activity;
	
	ZoneImageLoadingListener(FriendCircleActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
	
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A completed load can still yield no bitmap, so the default is needed here too.
		if (loadedImage == null) {
			activity.zoneBackgroundView
					.setImageResource(R.drawable.room12);
		}
	}
	
	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
		activity.zoneBackgroundView.setImageResource(R.drawable.room12);
	}


	@Override
	public void onLoadingStarted(String imageUri, View arg1) {
		
	}
	

}
