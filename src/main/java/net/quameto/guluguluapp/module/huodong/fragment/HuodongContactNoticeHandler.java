/*
 * Reply handler for HuodongContactFragment's notice posts. Success and failure both call
 * fragment.complete first. A successful page is merged into fragment.posts and the adapter is
 * notified. The handler reads pageIndex and writes bigintTime, so the fragment must set pageIndex
 * before each request.
 */
package net.quameto.guluguluapp.module.huodong.fragment;

import android.view.View;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.huodong.response.HuodongNoticePostRespone;

class HuodongContactNoticeHandler extends ResponeHandler<HuodongNoticePostRespone> {

	final HuodongContactFragment fragment;

	HuodongContactNoticeHandler(HuodongContactFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * A non-null response must carry a non-null post list, because its size is read at once.
	 */
	public void onPostsLoaded(HuodongNoticePostRespone response, Object userData) {
		fragment.complete();
		// An empty page with a non-null cursor falls into the first branch and does nothing, so
		// the no-content view shows only when there is no response, or the page is empty and the
		// cursor is null.
		if (response != null
				&& (response.getPostList().size() > 0 || fragment.bigintTime != null)) {
			if (response != null && response.getPostList().size() > 0) {
				// The last post's time becomes the cursor for the next page.
				fragment.bigintTime = response
						.getPostList()
						.get(response.getPostList().size() - 1)
						.getBigintTime();

				// Page 1 replaces the list; later pages append.
				if (fragment.pageIndex == 1) {
					fragment.posts.clear();
				}

				for (int i = 0; i < response.getPostList().size(); i++) {
					// Each post in the page gets floor index 1 before it is added, overwriting
					// what the reply held.
					response.getPostList().get(i).setFloorindex(1);
				}
				fragment.posts.addAll(response.getPostList());
				fragment.adapter.notifyDataSetChanged();
				fragment.refreshListData();
			}
		} else {
			// Example: a first request that returns zero posts while bigintTime is still null
			// shows the no-content view; an empty page after a cursor was set does not.
			fragment.noContentView.setVisibility(View.VISIBLE);
			fragment.setFooterDividersEnabled();
		}
	}

	@Override
	public void onFailure(HuodongNoticePostRespone response, Object userData) {
		// Both callbacks cast to the notice response type, so another response type here throws
		// ClassCastException.
		onPostsFailed(response, userData);
	}

	public void onPostsFailed(HuodongNoticePostRespone response,
			Object userData) {
		// Failure only ends the loading state; posts and the cursor stay as they were.
		fragment.complete();
	}

	@Override
	public void onSuccess(HuodongNoticePostRespone response, Object userData) {
		onPostsLoaded(response, userData);
	}
}
