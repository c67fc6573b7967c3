/*
 * A web view client for CommonHTMLActivity. It loads every tapped link in the same view and ends
 * the loading dialog each time a page finishes.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;

/**
 * Keeps the page's links inside the web view and hides the loading dialog once a page is loaded.
 */
class CommonHTMLWebViewClient extends WebViewClient {
	final CommonHTMLActivity activity;

	CommonHTMLWebViewClient(CommonHTMLActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The URL is loaded in this view and true is returned, so navigation stays inside it.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// This runs after every finished page, including pages reached through links.
		LoadingDialog.hideLoading();
	}
}
