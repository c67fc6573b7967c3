/*
 * Pull-to-refresh scroll view set to pull at both ends (Mode.BOTH) whose loading layouts are built
 * as usual but have their fl_inner child made invisible, so pulling shows an empty stretch rather
 * than header content.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.Mode;
import com.example.refreshlistviewdemo.wRe.PullToRefreshScrollView;
import com.example.refreshlistviewdemo.wRe.internal.LoadingLayout;

import net.quameto.guluguluapp.R;

public class ReboundScrollView extends PullToRefreshScrollView {

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMode(Mode.BOTH);
    }
    
    @Override
    protected LoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
    	LoadingLayout layout = super.createLoadingLayout(context, mode, attrs);
    	// INVISIBLE rather than GONE keeps the inner view's space in the layout, so the loading
    	// layout keeps its size while showing nothing.
    	layout.findViewById(R.id.fl_inner).setVisibility(View.INVISIBLE);
    	return layout;
    }
}
