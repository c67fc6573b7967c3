/*
 * Passes each loaded GIF movie to the chat list refresher so rows showing that url pick up the
 * animation; static face loads are ignored.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import android.graphics.Movie;

import net.quameto.guluguluapp.module.friend.utils.RefreshChatAdapterUtil;
import net.quameto.guluguluapp.ui.faceview.FaceLoadCallback;

class GifListener implements FaceLoadCallback {

    final ChatConversationAdapter owner;

    GifListener(ChatConversationAdapter owner) {
        this.owner = owner;
    }

	@Override
	public void onFaceLoaded(String url, String filePath) {
		
	}

	@Override
	public void onMovieLoaded(String url, String filePath, Movie movie) {
		RefreshChatAdapterUtil.refreshGifMovie(owner.listView, owner, url, movie);
	}
}
