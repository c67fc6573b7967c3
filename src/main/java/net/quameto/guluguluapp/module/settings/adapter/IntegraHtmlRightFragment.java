/*
 * Loads a caller-given URL into a WebView held inside a pull-to-refresh container. setUrl records
 * the address, findView extracts the WebView, and bindData clears state and loads the page.
 * bindData therefore depends on setUrl and findView having run earlier.
 */
package net.quameto.guluguluapp.module.settings.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;
import com.example.refreshlistviewdemo.wRe.PullToRefreshWebView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.BaseFragment;

public class IntegraHtmlRightFragment extends BaseFragment{
	private String url;
	private WebView webView;
	private PullToRefreshWebView webContainer;
	public void setUrl(String url) {
		this.url = url;
	}
	@Override
	protected void bindData() {
		super.bindData();
		// Clearing history, form data and the disk cache, then turning caching off, makes every
		// bind request the page fresh rather than reuse stored content.
		webView.clearHistory();
		webView.clearFormData();
		webView.clearCache(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("");
		webView.loadUrl(url);
	}

	@Override
	protected void findView(View headerView) {
		super.findView(headerView);
		webContainer = (PullToRefreshWebView)headerView.findViewById(R.id.web_view);
		// Pull gestures are enabled in both directions, yet neither the header nor the footer
		// loading view is shown.
		webContainer.setMode(PullToRefreshBase.Mode.BOTH);
		webContainer.setFooterLoadingViewVisible(false);
		webContainer.setHeaderLoadingViewVisible(false);
		webView = webContainer.getRefreshableView();
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_setting_about_common_yoyo, container, false);
	}
}
