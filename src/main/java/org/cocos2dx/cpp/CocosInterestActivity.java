/*
 * Hosts a Cocos2d-x scene of suggested users and passes its JSON to the native side through the
 * static JSON_DATA, read by getFriendJson. requsetInteretUser and resetSceneAndTestUsers request
 * random users with the current searchType and set flag. The shared static handler keeps only the
 * response's "op" object. For a non-empty result while flag is set, it stores an intent for a
 * fresh instance of this activity and closes the scene. go() then starts either that intent or,
 * after goToUserTestActivity stored a user, TestActivity for that user. The title bar filter menu
 * changes searchType before requesting again.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.friend.activity.TestActivity;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.friend.been.UserListResponse;
import net.quameto.guluguluapp.module.friend.been.UserListResponseHandler;
import net.quameto.guluguluapp.ui.BottomDialog;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class CocosInterestActivity extends CocosActivity {

	/**
	 * Starts empty and is replaced by the "op" JSON of the last non-empty random-user response.
	 */
	public static String JSON_DATA = "";
	private static Map<String, String> requestObj;
	static Intent intent;
	String[] menus;
	String all = "全部";
	/**
	 * 1 for the first filter item, 0 for any other item, and -1 for "all" or after leaving for
	 * another screen.
	 */
	static int searchType = 1;
	/**
	 * Set when a request is sent and cleared in go(); a response arriving while it is false is
	 * dropped.
	 */
	static boolean flag = false;
	private static UserListResponseHandler handler = new UserListResponseHandler() {
		// Written by onDispatchResponse and read by onSuccess.
		private String content;
		@Override
		public void onFailure(UserListResponse response, Object extra) {
		}
		
		@Override
		public void onSuccess(UserListResponse response, Object extra) {
			super.onSuccess(response, extra);			
			// A null or empty result, or a cleared flag, leaves the current scene and JSON_DATA
			// untouched.
			if (response == null || response.getData() == null
					|| response.getData().size() == 0 || !flag) {
				return;
			} else {
				intent = new Intent(Cocos2dxActivity.instance, CocosInterestActivity.class);
				JSON_DATA = content;
				closeCocosScene();
			}
		}

		@Override
		public void onDispatchResponse(String json, Response response,
				Object extra) {
			// If the body cannot be parsed or has no "op" object, the raw json is kept as content.
			try {
				JSONObject jsonObject = new JSONObject(json);
				json = jsonObject.getJSONObject("op").toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			this.content = json;
			super.onDispatchResponse(json, response, extra);
		}
	};
	public native void setImage(String key1, String key2);

	
	// cocos2d-x的入口方法
	public static String getFriendJson() {
		hideLoadingView();
		return JSON_DATA;
	}

	@Override
	public void go() {
		super.go();
		// A pending random-user result restarts this activity, and both flag and intent are reset
		// so it happens only once.
		if (flag && instance != null && intent != null) {
			instance.startActivity(intent);
			flag = false;
			intent = null;
		} else {
			// cocos 出进入交友之后 返回进来的操作
			if (userItem != null && instance != null) {
				// A user chosen in the scene opens TestActivity once, with isConnectionTest set to
				// false.
				Intent intent = new Intent(instance, TestActivity.class);
				intent.putExtra("userItem", userItem);
				intent.putExtra("isConnectionTest", false);
				instance.startActivity(intent);
				userItem = null;
			}
			searchType = -1;
		}
	}

	@Override
	public void loadingComplete(String key, String strFilePath) {
		super.loadingComplete(key, strFilePath);
		setImage(key, strFilePath);
	}
	
	static UserItem userItem;

	/**
	 * Test user
	 * @param username
	 * @param nickname
	 * @param portraitUrl
	 * @param gender
	 * @param hasBirthday true有生日 false无生日
	 */
	public static void goToUserTestActivity(String username, String nickname,
			String portraitUrl, int gender, boolean hasBirthday) {
		userItem = new UserItem();
		userItem.setUsername(username);
		userItem.setNickname(nickname);
		userItem.setPortraitUrl(portraitUrl);
		userItem.setGender(gender);
		// The birthday is only a marker: "1" when one exists, otherwise null.
		userItem.setBirthday(hasBirthday  ? "1" : null);
		closeCocosScene();
	}

	final void requsetInteretUser() {
		if (requestObj == null) {
			requestObj = new HashMap<String, String>();
		}
		// The flag is set before the request, so the handler accepts its response.
		flag = true;
		requestObj.put("searchType", String.valueOf(searchType));
		YoYoClient.startRequestHadId(ApiConfig.getRandomUser(), requestObj,
				handler);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleBar.setRightButtonClickListener(this);
		titleBar.setRightImage(R.drawable.titlebar_btn_filter_selector_xml);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 16 is the id the title bar gives its right button.
		case 16: // 标题栏右按钮 (Titlebar gives its right button id 16)
			showMenuDialog();
			break;
		default:
			break;
		}
	}

	private void showMenuDialog() {
		final BottomDialog dialog = new BottomDialog(this);
		menus = getResources().getStringArray(R.array.fate_test_array);
		dialog.setItems(menus);
		dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dialog.dismiss();
				// Taps past the end of the menu are ignored.
				if (position > menus.length - 1) {
					return;
				}

				CharSequence text = dialog.getItemText(position);
				// Any item currently labelled "all" gets its own label back before the new choice
				// is applied.
				for (int i = 0; i < menus.length; i++) {
					if (all.equals(dialog.getItemText(i))) {
						dialog.setItemText(i, menus[i]);
					}
				}
				// Tapping item 1 sets searchType 0 and relabels it "all"; tapping that same item
				// again sets -1 and restores its label.
				if (all.equals(text)) {
					searchType = -1;
					dialog.setItemText(position, menus[position]);
				} else {
					searchType = position == 0 ? 1 : 0;
					dialog.setItemText(position, all);
				}

				requsetInteretUser();

			}
		});
		dialog.show();

	}
	
	/**
	 * Replaces requestObj with a new map holding the current searchType, then requests as the menu
	 * does.
	 */
	public static void resetSceneAndTestUsers(int sceneType) {
		flag = true;
		requestObj = new HashMap<String, String>();
		requestObj.put("searchType", searchType + "");
		YoYoClient.startRequestHadId(ApiConfig.getRandomUser(), requestObj,
				handler);
	}
	
}
