// Small working replacement for the pull-to-refresh library's WebView variant
// (com.example.refreshlistviewdemo.wRe.PullToRefreshWebView), written from its callers.
package com.example.refreshlistviewdemo.wRe;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

	/**
	 * Unlike the library, nothing here reloads the page on refresh or completes it after loading.
	 */
	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected WebView createRefreshableView(Context context, AttributeSet attrs) {
		return new WebView(context, attrs);
	}

	@Override
	protected boolean isReadyForPullStart() {
		return mRefreshableView.getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		float contentHeight = mRefreshableView.getContentHeight()
				* getResources().getDisplayMetrics().density;
		return mRefreshableView.getScrollY() >= (int) Math.floor(contentHeight) - mRefreshableView.getHeight();
	}
}
