/*
 * Shows the user's aggregate score chart as a web page. bindData builds the URL from the server
 * root, a fixed page path and the current user's username, and loadPage configures the WebView and
 * loads that URL. findView must run before bindData and setListener, because both use the title
 * bar and WebView it looks up. The back button gets a FinishPieClickListener bound to this
 * activity.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.ui.Titlebar;

/**
 * 综合积分—饼状图
 */
public class IntegralCentralityPieHTMLActivity extends BaseActivity {
	private Titlebar titlebar;
	private WebView webView;
	private String baseUrl;
	private String pagePath;
	private String username;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_centrality_pie_html_yoyo);
	}
	
	@Override
	protected void findView() {
		super.findView();
		titlebar = (Titlebar) findViewById(R.id.integral_pie_titlebar);
		webView = (WebView) findViewById(R.id.integral_pie_webview);
	}
	
	/**
	 * 配置网页视图，不缓存，加载传入的url
	 */
	private void loadPage(String url) {
		
		WebSettings settings = webView.getSettings();
		// The chart page depends on scripts, so JavaScript is turned on before any load.
		settings.setJavaScriptEnabled(true);				
		webView.setWebViewClient(new PieWebViewClient(IntegralCentralityPieHTMLActivity.this));
		webView.setInitialScale(39);
		webView.clearHistory();
		webView.clearFormData();
		// Clearing the cache and then setting LOAD_NO_CACHE makes every open fetch the page from
		// the server.
		webView.clearCache(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.loadUrl("");
		// This replaces the empty load just before it.
		webView.loadUrl(url);
	}
	
	@Override
	protected void bindData() {
		super.bindData();
		titlebar.setTitle(getString(R.string.aggregate_score));
		username = XmppUtils.getCurrentUser().getUsername();
		baseUrl = ApiConfig.serverUrl;
		pagePath = "static-getUserScore.html?userId=";
		// The username is appended without URL encoding; for user "abc" the URL is serverUrl +
		// "static-getUserScore.html?userId=abc".
		loadPage(baseUrl+pagePath+username);
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		titlebar.setLeftButtonClickListener(new FinishPieClickListener(this));
	}
}
