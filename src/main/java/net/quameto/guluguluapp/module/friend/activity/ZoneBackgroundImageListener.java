package net.quameto.guluguluapp.module.friend.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;

/**
 * Hides the loading dialog once the background image load ends, whatever the outcome.
 */
class ZoneBackgroundImageListener implements ImageLoadingListener {

	final ZoneBackgroundResponseHandler outer;
	
	
	ZoneBackgroundImageListener(ZoneBackgroundResponseHandler outer){
		this.outer=outer;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View arg1) {
		LoadingDialog.hideLoading();
	}

	@Override
	public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
		LoadingDialog.hideLoading();
	}

	@Override
	public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
		LoadingDialog.hideLoading();
	}

	/**
	 * The dialog stays up while loading, so the start event needs no action.
	 */
	@Override
	public void onLoadingStarted(String arg0, View arg1) {
	}
	

}
