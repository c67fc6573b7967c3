/*
 * Builds a refresh list that can be pulled from both ends, with its header and footer loading
 * views hidden. A blank, clickable spacer is added as a footer at the end of the list, and
 * getFooterView returns it.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.AnimationStyle;
import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.Mode;
import com.example.refreshlistviewdemo.wRe.RefreshListView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.util.DeviceUtil;

public class ReboundListView extends RefreshListView {

	private View footerView;

	public ReboundListView(Context context) {
		super(context);
		setupListView();
	}

	public ReboundListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupListView();
	}

	public ReboundListView(Context context, Mode mode) {
		super(context, mode);
		setupListView();
	}

	public ReboundListView(Context context, Mode mode, AnimationStyle animStyle) {
		super(context, mode, animStyle);
		setupListView();
	}

	private void setupListView() {
		// Applied after the superclass constructor, so it replaces any mode passed in.
		setMode(Mode.BOTH);

		getRefreshableView().setHeaderDividersEnabled(false);
		getRefreshableView().setFooterDividersEnabled(false);
		
		setHeaderLoadingViewVisible(false);
		setFooterLoadingViewVisible(false);
		
		addFooterSpacer();
	}

	public void addFooterSpacer() {
		AbsListView.LayoutParams footerLayoutParams = new AbsListView.LayoutParams(
	            AbsListView.LayoutParams.MATCH_PARENT,
				(int) getResources().getDimension(R.dimen.a_40));
		footerView = new View(getContext());
		footerView.setLayoutParams(footerLayoutParams);
		// A clickable footer handles its own taps, so they do not arrive as list item clicks.
		footerView.setClickable(true);
		footerView.setBackgroundResource(DeviceUtil.getTransparentColor());
		
		// Each call adds another spacer, and footerView then points to the newest one.
		getRefreshableView().addFooterView(footerView);
	}
	
	public View getFooterView() {
		return footerView;
	}
}
