/*
 * Shows the page at a caller-given URL in a WebView wrapped by a pull-to-refresh container. setUrl
 * stores the address, findView takes the WebView out of the container, and bindData loads the
 * page. Both setUrl and findView must therefore come before bindData.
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

public class IntegraHtmlLeftFragment extends BaseFragment{
	private String url;
	private WebView webView;
	private PullToRefreshWebView webContainer;
	
	public void setUrl(String url) {
		this.url = url;
	}
	@Override
	protected void bindData() {
		super.bindData();
		// History, form data and the cache are wiped and caching is switched off, so each bind
		// fetches the page anew instead of showing a stored copy.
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
		// Pulling is allowed at both ends while both loading indicators stay hidden.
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
