/*
 * Pull-to-refresh grid that keeps the library's loading layouts but hides the inner content of the
 * layout used when pulling from the end.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;
import com.example.refreshlistviewdemo.wRe.PullToRefreshGridView;
import com.example.refreshlistviewdemo.wRe.internal.LoadingLayout;

import net.quameto.guluguluapp.R;

public class MyRefreshGridView extends PullToRefreshGridView {

	public MyRefreshGridView(Context context) {
		super(context);
	}

	public MyRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected LoadingLayout createLoadingLayout(Context context, PullToRefreshBase.Mode mode,
			TypedArray attrs) {
		LoadingLayout layout = super.createLoadingLayout(context, mode, attrs);
		if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
			// INVISIBLE rather than GONE, so that loading layout keeps its size while its inner
			// view is not drawn.
			layout.findViewById(R.id.fl_inner).setVisibility(View.INVISIBLE);
		}
		return layout;
	}
}
