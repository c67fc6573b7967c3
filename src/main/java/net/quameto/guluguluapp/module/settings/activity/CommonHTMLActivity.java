/*
 * Shows one of the server's static HTML pages in a pull-to-refresh WebView, chosen by an integer
 * type. launch sends the type as an extra and also stores it in the static field, and onCreate
 * reads the extra back with that field as the fallback. findView sets an event code for types 1
 * and 7. bindData shows the loading dialog, reads the current user's name and the server URL, and
 * calls setupPage. setupPage chooses the title and page path, and loadPage then clears the
 * WebView's caches and opens baseUrl plus that path.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;
import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.Mode;
import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.OnRefreshListener;
import com.example.refreshlistviewdemo.wRe.PullToRefreshWebView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.util.EventCodes;

public class CommonHTMLActivity extends BaseActivity implements OnRefreshListener<WebView> {
	private PullToRefreshWebView refreshView;
	private WebView webView;
	private Titlebar titlebar;
	private String userId;
	/**
	 * Static, so the value set by launch is shared by every instance and overwritten by the next
	 * launch; onCreate reloads it from the intent extra before findView and bindData read it.
	 */
	private static int type;
	private String baseUrl, pagePath;
	
	/**
	 * Types 1 and 2 load the same page under different titles; types 3, 8 and 9 share the help
	 * title, and 8 and 9 add a type query to the help page.
	 */
	private void setupPage(int type) {
		titlebar.setVisibility(View.VISIBLE);
		if (type == 1) {
			titlebar.setTitle(getString(R.string.relevant));
			pagePath = "static-userAgreement.html";
		} else if (type == 2) {
			titlebar.setTitle(getString(R.string.yoyo_protocol));
			pagePath = "static-userAgreement.html";
		} else if (type == 3) {
			titlebar.setTitle(getString(R.string.help));
			pagePath = "static-helpMain.html";
		} else if (type == 4) {
			titlebar.setTitle(getString(R.string.share_integral_title));
			pagePath = "static-getScoreShare.html";
		} else if (type == 5) {
			titlebar.setTitle(getString(R.string.karma_integral_title));
			pagePath = "static-getScoreFate.html";
		} else if (type == 6) {
			titlebar.setTitle(getString(R.string.interest_integral_title));
			pagePath = "static-getScoreInterest.html";
		} else if (type == 7) {
			titlebar.setTitle(getString(R.string.aggregate_score));
			pagePath = "static-getUserScore.html?userId=";
		}else if (type == 8) {
			titlebar.setTitle(getString(R.string.help));
			pagePath = "static-helpMain.html?type=createCircle";
		}else if (type == 9) {
			titlebar.setTitle(getString(R.string.help));
			pagePath = "static-helpMain.html?type=manageCircle";
		}
		
		// Type 7 appends the user name as the query value; for user abc it loads baseUrl followed
		// by static-getUserScore.html?userId=abc.
		if (type == 7) {
			loadPage(baseUrl + pagePath + userId);
		} else {
			loadPage(baseUrl + pagePath);
		}
	}
	
	public static void launch(Context context, int type) {
		Intent intent = new Intent(context, CommonHTMLActivity.class);
		intent.putExtra("type", type);
		context.startActivity(intent);
		CommonHTMLActivity.type = type;
	}
	
	/**
	 * Turns on JavaScript and installs the custom client, then clears history, form data and the
	 * cache. With caching off, each load goes back to the network, and an empty URL is requested
	 * before the real one.
	 */
	private void loadPage(String url) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new CommonHTMLWebViewClient(this));
		// 清除缓存
		webView.clearHistory();
		webView.clearFormData();
		webView.clearCache(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); 
		webView.loadUrl("");
		webView.loadUrl(url);
	}
	
	@Override
	protected void bindData() {
		super.bindData();
		LoadingDialog.showLoading(getContext());
		// The current user's name becomes userId, which only type 7 uses.
		userId = XmppUtils.getCurrentUser().getUsername();
		baseUrl = ApiConfig.serverUrl;
		setupPage(type);
		titlebar.setLeftButtonClickListener(new CommonHTMLBackClickListener(this));
	}
	
	@Override
	protected void findView() {
		super.findView();
		if (type == 1) {
			setEventCode(EventCodes.szGyA040);
		} else if (type == 7) {
			setEventCode(EventCodes.xzsJfzxA020);
		}
		titlebar = (Titlebar) findViewById(R.id.titlebar_common);
		refreshView = (PullToRefreshWebView) findViewById(R.id.web_view);
		// Pulling is enabled at both ends with the loading views hidden; onRefresh has no body, so
		// a pull does not reload the page.
		refreshView.setMode(Mode.BOTH);
		refreshView.setFooterLoadingViewVisible(false);
		refreshView.setHeaderLoadingViewVisible(false);
		webView = refreshView.getRefreshableView();
	}
	
	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		type = getIntent().getIntExtra("type", type);
		super.onCreate(savedInstanceState);
		setContentViewWithoutCheck(R.layout.activity_setting_about_common_yoyo);
	}

	@Override
	public void onRefresh(PullToRefreshBase<WebView> refreshView) {
		
	}
}
