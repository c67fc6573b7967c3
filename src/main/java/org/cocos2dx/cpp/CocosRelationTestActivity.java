/*
 * Hosts a Cocos relationship-test scene. onCreate reads the user and friend flag from the
 * launching intent and requests the test result for that user's username. When a reply succeeds,
 * its "op" object is handed to native code one second later, and its id and result message are
 * stored in static fields. When native code calls goToRelationTestResultActivity, those statics
 * are packed into an intent that a later go() call starts.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.friend.activity.TestConnectionsResultActivity;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.util.DebugLogcat;

public class CocosRelationTestActivity extends CocosActivity {
	/**
	 * Returned as-is by getUserParams and reset to null in onDestroy; nothing shown here assigns
	 * it.
	 */
	public static String[] Datas = null;

	private static UserItem userItem;
	private static boolean isFriend;
	/**
	 * Set by goToRelationTestResultActivity and consumed by go(), which starts it once and clears
	 * it, so repeated go() calls start nothing.
	 */
	static Intent intent;
	static String id;
	static String msg;

	public static native int pushBalloonJson(String json1);

	public native void setImage(String string, String bitmap);

	public static String[] getUserParams() {
		return Datas;
	}

	String json = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// userItem must be present, since getTestResult dereferences it immediately.
		userItem = (UserItem) getIntent().getParcelableExtra("userItem");
		isFriend = getIntent().getBooleanExtra("isFriend", false);
		getTestResult(userItem);
	}

	@Override
	protected void onDestroy() {
		userItem = null;
		Datas = null;
		id = null;
		msg = null;
		super.onDestroy();
	}
	
	public static void goToRelationTestResultActivity() {
		DebugLogcat.logDebug("osean", "goToRelationTestResultActivity");
		intent = new Intent(instance, TestConnectionsResultActivity.class);
		intent.putExtra("userItem", userItem);
		intent.putExtra("id", id);
		intent.putExtra("msg", msg);
		intent.putExtra("isFriend", isFriend);
		closeCocosScene();
	}

	@Override
	public void loadingComplete(String tag, String url) {
		super.loadingComplete(tag, url);
		// Forwards the loaded image's tag and url to native code.
		setImage(tag, url);
	}

	@Override
	public void go() {
		super.go();
		if (intent != null) {
			instance.startActivity(intent);
			intent = null;
		}
	};

	private void getTestResult(UserItem userItem) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userItem.getUsername());

		YoYoClient.startRequestHadId(ApiConfig.relationshipTest(),
				params, handler);
	}

	ResponeHandler<Response> handler = new ResponeHandler<Response>() {
		@Override
		public void onSuccess(Response reqItem, Object obj) {

		};

		@Override
		public void onFailure(Response reqItem, Object obj) {

		};

		@Override
		public void onDispatchResponse(String src, Response data, Object lastTag) {
			try {
				JSONObject jsonObject = new JSONObject(src);

				// Stays 0 when "code" is missing or not an integer, so such replies are ignored
				// like failures.
				int status = 0;
				try {
					status = Integer.valueOf(jsonObject.get("code").toString());
				} catch (Exception ex) {
				}

				// Only a positive code goes on, e.g. code 1. Code 0 or -1 skips the balloon push
				// and leaves id and msg unchanged.
				if (status > 0) {
					Handler sendhandler = new Handler();
					jsonObject = jsonObject.getJSONObject("op");
					json = jsonObject.toString();
					// The callback is posted before "data" is read. A reply lacking data.id or
					// data.testResultMsg still pushes the balloon JSON after one second, while the
					// JSONException leaves the following fields unassigned.
					sendhandler.postDelayed(callback, 1000);

					JSONObject json_dada = jsonObject.getJSONObject("data");
					id = json_dada.getString("id");
					msg = json_dada.getString("testResultMsg");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// Reads the shared json field when it runs, so a second reply arriving within the second
		// replaces what the first callback sends.
		private Runnable callback = new Runnable() {

			@Override
			public void run() {
				pushBalloonJson(json);
			}
		};
	};
}
