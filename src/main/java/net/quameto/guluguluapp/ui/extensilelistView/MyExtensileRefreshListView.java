/*
 * Makes the inner area of every loading layout visible when it is created and keeps the first
 * pull-from-end layout. setCanPullFromEnd then shows that layout's inner area for 1 and hides it
 * for any other value.
 */
package net.quameto.guluguluapp.ui.extensilelistView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.Mode;
import com.example.refreshlistviewdemo.wRe.internal.LoadingLayout;

import net.quameto.guluguluapp.R;

public class MyExtensileRefreshListView extends ExtensileRefreshListView {

	private int canPullFromEnd=1;

	private LoadingLayout  loadingLayout;
	public MyExtensileRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected LoadingLayout createLoadingLayout(Context context,
                                                Mode mode, TypedArray attrs) {
		LoadingLayout layout = super.createLoadingLayout(context, mode, attrs);
		layout.findViewById(R.id.fl_inner).setVisibility(View.VISIBLE);
		if (mode == Mode.PULL_FROM_END) {
			// Only the first end layout is kept; later end layouts are not affected by
			// setCanPullFromEnd.
			if (loadingLayout == null) {
				this.loadingLayout = layout;
			}
		}
		return layout;
	}

	public void setCanPullFromEnd(int canPullFromEnd){
		this.canPullFromEnd = canPullFromEnd;

		if (canPullFromEnd == 1) {
			if (loadingLayout != null) {
				loadingLayout.findViewById(R.id.fl_inner).setVisibility(View.VISIBLE);
			}
		}else {
			if (loadingLayout != null) {
				// INVISIBLE rather than GONE keeps the area's space in the layout while hiding its
				// content.
				loadingLayout.findViewById(R.id.fl_inner).setVisibility(View.INVISIBLE);
			}
		}

	}

}
