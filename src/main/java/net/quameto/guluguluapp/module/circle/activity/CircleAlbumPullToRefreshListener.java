/*
 * Forwards pulls on the album grid to the activity, with no state of its own: a downward pull
 * calls reload and an upward pull calls refresh.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.widget.GridView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;
import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.OnRefreshListener2;

class CircleAlbumPullToRefreshListener implements OnRefreshListener2<GridView> {
	
	final CircleAlbumActivity activity;
	
	CircleAlbumPullToRefreshListener(CircleAlbumActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		activity.reload();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		activity.refresh();
	}
	
}
