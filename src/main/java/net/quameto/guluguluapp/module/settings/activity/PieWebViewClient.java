/*
 * A web view client for IntegralCentralityPieHTMLActivity. Each requested URL is loaded by the
 * same view and reported as handled by returning true.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the pie chart page's links inside the web view.
 */
class PieWebViewClient extends WebViewClient {
	final IntegralCentralityPieHTMLActivity activity;

	PieWebViewClient(IntegralCentralityPieHTMLActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
