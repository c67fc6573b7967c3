/*
 * Wraps a pull-to-refresh expandable list in a frame and lays an ImageView over its top edge.
 * Every constructor runs initViews, which builds both children and strips the inner list's
 * dividers, fading edge, scroll bar and group indicator. It also attaches a scroll listener built
 * on the application's shared image loader and a group-click listener, both given this view.
 * Callers reach the inner list and the refresh wrapper through the getters, and set which ends
 * start a refresh with setMode.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;
import com.example.refreshlistviewdemo.wRe.PullToRefreshExpandableListView;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.HashMap;
import java.util.Map;

import net.quameto.guluguluapp.module.YoYoApplication;

public class PHExpandableListView extends FrameLayout {
	
	private PullToRefreshExpandableListView refreshView = null;
	ExpandableListView expandableListView = null;

	int lastGroupPosition = -1;

	Rect clipRect = new Rect();

	Bitmap cachedBitmap = null;
	Map<Integer, Bitmap> bitmapCache = new HashMap<Integer, Bitmap>();

	ImageView imageView = null;

	/**
	 * Field initializers run before any constructor body, so this listener already exists when
	 * initViews hands it to the list.
	 */
	private PauseOnScrollListener scrollListener = new PHExpandableScrollListener(this,
			YoYoApplication.getInstance().imageLoader, true, true);

	public PHExpandableListView(Context context) {
		super(context);
		initViews();
	}

	public PHExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public PHExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		// Clears any earlier children so the frame holds only the refresh view and the image.
		removeAllViews();
		
		imageView = new ImageView(getContext());
		// Full width and its own height; with the frame's default gravity the image sits at the
		// top.
		LayoutParams imageParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		imageView.setLayoutParams(imageParams);
		
		
		refreshView = new PullToRefreshExpandableListView(getContext());
		refreshView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		// The list that the refresh wrapper scrolls; every list setting below goes to it, not to
		// the wrapper.
		expandableListView = refreshView.getRefreshableView();

		expandableListView.setFadingEdgeLength(0);
		expandableListView.setHeaderDividersEnabled(false);
		expandableListView.setFooterDividersEnabled(false);
		expandableListView.setOnScrollListener(scrollListener);
		// A zero cache colour hint is transparent, so no solid colour is painted behind rows while
		// scrolling.
		expandableListView.setCacheColorHint(0);
		expandableListView.setVerticalScrollBarEnabled(false);
		expandableListView.setDivider(null);
		expandableListView.setDividerHeight(0);
		expandableListView.setGroupIndicator(null);
		expandableListView.setOnGroupClickListener(new PHExpandableGroupClickListener(this));
		
		// Child order sets drawing order: the refresh view at index 0 is drawn first and the image
		// at index 1 on top of it.
		addView(refreshView, 0);
		addView(imageView, 1);
	}

	public ExpandableListView getExpandableListView() {
		return expandableListView;
	}
	
	public PullToRefreshExpandableListView getPullToRefreshView() {
		return refreshView;
	}

	/**
	 * Passed straight to the wrapper, which uses it to decide from which ends a pull starts a
	 * refresh.
	 */
	public final void setMode(PullToRefreshBase.Mode mode) {
		refreshView.setMode(mode);
	}
}
