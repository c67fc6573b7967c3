/*
 * A refresh drag-sort list that hides the inner content of the loading layout it builds for the
 * end mode and leaves the start-mode layout as the parent makes it. Both constructors only forward
 * to the parent.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;
import com.example.refreshlistviewdemo.wRe.RefreshDragSortListView;
import com.example.refreshlistviewdemo.wRe.internal.LoadingLayout;

import net.quameto.guluguluapp.R;

public class LeftRefreshDragSortListView extends RefreshDragSortListView {

    public LeftRefreshDragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftRefreshDragSortListView(Context context) {
        super(context);
    }

    @Override
    protected LoadingLayout createLoadingLayout(Context context, PullToRefreshBase.Mode mode, TypedArray attrs) {
        LoadingLayout layout = super.createLoadingLayout(context, mode, attrs);
        if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
            // INVISIBLE rather than GONE keeps the hidden content's size, so the layout's
            // dimensions stay the same.
            layout.findViewById(R.id.fl_inner).setVisibility(View.INVISIBLE);
        }
        return layout;
    }
}
