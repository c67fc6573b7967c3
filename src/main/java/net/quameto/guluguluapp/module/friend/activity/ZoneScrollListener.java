/*
 * On every scroll, moves the related layout along with the cover header. Its top margin is
 * relatedBaseTopMargin plus how far the header now sits from extraOffset; a header at 200 with
 * extraOffset 300 and base 40 gives -60.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.widget.AbsListView;

class ZoneScrollListener implements AbsListView.OnScrollListener {

	final FriendCircleActivity activity;
	
	ZoneScrollListener(FriendCircleActivity activity) {
		this.activity=activity;
		location = new int[2];
	}
	
	/**
	 * This buffer is reused for getLocationOnScreen, so scroll events do not allocate a new array.
	 */
	private int[] location ;
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		activity.coverHeaderView.getLocationOnScreen(location);
		activity.setRelatedTopMargin((location[1] - activity.extraOffset)
				+ activity.relatedBaseTopMargin);
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
	

}
