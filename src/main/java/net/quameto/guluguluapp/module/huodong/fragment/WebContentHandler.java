/*
 * Takes messages whose obj is an HTML string and loads that string into the manage fragment's
 * notice WebView as UTF-8 text/html, with no base URL.
 */
package net.quameto.guluguluapp.module.huodong.fragment;

import android.os.Handler;
import android.os.Message;

class WebContentHandler extends Handler {
	final HuodongManageFragment fragment;

	WebContentHandler(HuodongManageFragment manageFragment) {
		super();
		fragment = manageFragment;
	}

	@Override
	public void handleMessage(Message msg) {

		fragment.noticeWebView.loadDataWithBaseURL(null, (String) msg.obj,
				"text/html", "utf-8", null);
	}
}
