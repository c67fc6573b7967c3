/*
 * Maps pull-to-refresh gestures onto a BaseImageFragment: pulling down calls refreshIfIdle,
 * pulling up calls refreshSilently, and neither uses the refreshView argument.
 */
package net.quameto.guluguluapp.module.image;

import android.widget.AbsListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;

class FragmentRefreshListener implements PullToRefreshBase.OnRefreshListener2<AbsListView> {
	final BaseImageFragment fragment;

	FragmentRefreshListener(BaseImageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<AbsListView> refreshView) {
		fragment.refreshIfIdle();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<AbsListView> refreshView) {
		fragment.refreshSilently();
	}
}
