/*
 * Opens the chat album screen with the window's image list. The shared action listener is created
 * on the first click, so later clicks and list updates reuse one instance.
 */
package net.quameto.guluguluapp.ui.showimage;

import android.view.View;

import net.quameto.guluguluapp.module.friend.activity.ChatAlbumActivity;

class SaveClickListener implements View.OnClickListener {
	final ShowImageWindow window;
	
	SaveClickListener(final ShowImageWindow window) {
		this.window = window;
	}
	
	@Override
	public void onClick(final View v) {
		if (window.actionListener == null) {
			window.actionListener = new AlbumListenerHolder(this);
		}
		ChatAlbumActivity.startChatAlbum(window, ShowImageWindow.requestCode, window.imageInfos, window.actionListener);
	}
}
