/*
 * Tells the LargeImageView it serves when its web page has finished loading: it sets that view's
 * webHidden flag, then invalidates the view so the next draw reflects the flag.
 */
package net.quameto.guluguluapp.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Until the page with the image has loaded, LargeImageView paints its bitmap over the web
 * content; once loaded, the zoomable page shows instead.
 */
class ImageWebViewClient extends WebViewClient {
	final LargeImageView imageView;

	ImageWebViewClient(LargeImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		imageView.webHidden = true;
		imageView.invalidate();
	}
}
