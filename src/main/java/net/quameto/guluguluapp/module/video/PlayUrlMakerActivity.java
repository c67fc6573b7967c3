/*
 * Screen that turns a page address, passed in the launching intent, into a playable address, then
 * hands off to the video player and closes itself. onCreate reads the extra and, if it is present,
 * shows a progress dialog and calls getVideoPlayUrl. Both request callbacks dismiss that dialog,
 * so the dialog must exist before the request starts. Without an address the activity finishes at
 * once.
 */
package net.quameto.guluguluapp.module.video;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.util.ActivityLauncher;

public class PlayUrlMakerActivity extends BaseActivity {
	String orurl;
	String playurl;
	ProgressDialog progressDialog;

	public void getVideoPlayUrl(String pageurl) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("url", pageurl);
		YoYoClient.startRequestHadId(ApiConfig.getRealPlayUrlByPageUrl(),
				params, new ResponeHandler<RealUrlResponse>() {

					@Override
					protected boolean isCancelToast() {
						return true;
					}

					@Override
					public void onSuccess(RealUrlResponse response, Object context) {
						progressDialog.dismiss();
						// The resolved address is stored and passed straight to the player. This
						// activity then finishes so that it does not stay behind the player.
						playurl = response.getRealUrl();

						ActivityLauncher.openVideo(PlayUrlMakerActivity.this, playurl);
						PlayUrlMakerActivity.this.finish();
					}

					@Override
					public void onFailure(RealUrlResponse response, Object context) {
						// On failure nothing is played: the dialog goes away and the screen
						// closes.
						progressDialog.dismiss();

						PlayUrlMakerActivity.this.finish();

					}
				});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playurlmaker);

		orurl = getIntent().getStringExtra(CircleConstants.ooUrlKey());
		if (!TextUtils.isEmpty(orurl)) {
			if(progressDialog == null){
				progressDialog = ProgressDialog.show(
						PlayUrlMakerActivity.this, null, "正在解析播放地址...");
				progressDialog.setCancelable(true);
			}
			progressDialog.show();
			getVideoPlayUrl(orurl);
		}else {
			this.finish();
		}

	}

	
}
