// Small working replacement for the header-less pull-to-refresh list
// (com.telrara.pulltorefresh.widget.NoHeaderListView), written from its callers: an XListView
// whose pull header never shows, for parents that draw their own (TimeAxisRefreshListView).
package com.telrara.pulltorefresh.widget;

import android.content.Context;
import android.util.AttributeSet;

public class NoHeaderListView extends XListView {

	public NoHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCanUpdateHeaderView(false);
	}
}
