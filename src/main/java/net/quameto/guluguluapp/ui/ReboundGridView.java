/*
 * Builds a pull-to-refresh grid that can be pulled at both ends, with the loading layout's inner
 * content hidden. A pull therefore shows only the stretch and bounce of the grid and no refresh
 * indicator.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.AnimationStyle;
import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.Mode;
import com.example.refreshlistviewdemo.wRe.PullToRefreshGridView;
import com.example.refreshlistviewdemo.wRe.internal.LoadingLayout;

import net.quameto.guluguluapp.R;

public class ReboundGridView extends PullToRefreshGridView {

	public ReboundGridView(Context context) {
		super(context);
		setupMode();
	}

	public ReboundGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupMode();
	}

	public ReboundGridView(Context context, Mode mode) {
		super(context, mode);
		setupMode();
	}

	public ReboundGridView(Context context, Mode mode, AnimationStyle animStyle) {
		super(context, mode, animStyle);
		setupMode();
	}

	private void setupMode() {
		// Runs after the superclass constructor, so BOTH replaces any mode passed in.
		setMode(Mode.BOTH);
	}

	@Override
	protected LoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
		LoadingLayout layout = super.createLoadingLayout(context, mode, attrs);

		View innerView = layout.findViewById(R.id.fl_inner);
		// INVISIBLE rather than GONE, so the loading layout keeps its measured space while nothing
		// in it shows.
		innerView.setVisibility(View.INVISIBLE);

		return layout;
	}

}
