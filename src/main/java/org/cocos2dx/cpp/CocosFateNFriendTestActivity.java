/*
 * Hosts a Cocos2d-x scene that shows a fate or family test result for one user, with scores and
 * the user taken from the launching intent. The native side reads the static jsonData through
 * getFateTestJson and calls sendFateTestResult either to upload the result image or to send it to
 * that user. An upload stores its URL in imageUrl and reports it to the server. A send queues a
 * text and an image chat message and records their ids in messageIds. The broadcast receiver
 * collects their send states in sendeMessages until all have reported, then sendHandler calls
 * setSended, which marks the result as sent and closes the scene whether or not the request
 * succeeds.
 */
package org.cocos2dx.cpp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.common.db.FriendDb;
import net.quameto.guluguluapp.common.upload.FileUploader;
import net.quameto.guluguluapp.common.upload.UploadCallback;
import net.quameto.guluguluapp.common.upload.UploadResult;
import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.friend.utils.ChatActivityEnterclose;
import net.quameto.guluguluapp.module.friend.utils.ChatMessageUtil;
import net.quameto.guluguluapp.module.friend.utils.ChatUtils;
import net.quameto.guluguluapp.module.friend.utils.MessageRelayCenter.MyHandler;
import net.quameto.guluguluapp.module.friend.utils.MessageSendingCenter;
import net.quameto.guluguluapp.module.friend.utils.MessageUploadFileCenter;
import net.quameto.guluguluapp.util.BroadcastActions;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.ToastUtil;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class CocosFateNFriendTestActivity extends CocosActivity {

	// 返回给Cocos2d-x的json数据
	public static String jsonData;
	static Intent intent;
	boolean isFriend;

	// 关闭加载框并退出场景
	final void colose() {
		LoadingDialog.hideLoading();
		imageUrl = null;
		closeCocosScene();
	}

	// cocos2d-x的入口方法
	public static String getFateTestJson() {
		// Called from native code; it returns whatever jsonData holds at that moment, including
		// the rewrite made by the family rate button.
		hideLoadingView();
		Log.d("", jsonData);
		return jsonData;
	}

	private String resultId;
	int type;
	String imageUrl;
	UserItem userItem;
	int fateScore;
	int friendScore;
	/**
	 * Receives the updateFateTest response from uploadTestResult; both outcomes are ignored.
	 */
	private ResponeHandler<Response> handler = new ResponeHandler<Response>() {
		@Override
		public void onSuccess(Response response, Object extra) {

		}

		@Override
		public void onFailure(Response response, Object extra) {

		}

	};

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each tracked id whose send state appears in this broadcast is recorded in
			// sendeMessages, which works as a set because key and value are the same id.
			if (messageIds != null) {
				for (int i = 0; i < messageIds.size(); i++) {
					String messageId = messageIds.get(i);
					if (messageId != null) {
						if (ChatUtils.getMessageSendStates(intent, messageId) != null) {
							// 发送成功
							sendeMessages.put(messageId, messageId);
						}
					}
				}
				// sendMessage adds two ids per call, text then image; this holds only once every
				// tracked id has reported a send state, and a list of one never triggers it.
				if (messageIds.size() > 1 && sendeMessages.keySet().containsAll(messageIds)) {
					sendHandler.sendEmptyMessage(1);
				}
			}
		}
	};
	/**
	 * Registered in onCreate and unregistered in onDestroy, so the receiver lives exactly as long
	 * as the activity.
	 */
	private void registerBoradcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.sendStateChangeAction);
        registerReceiver(receiver, filter);
    }

	/**
	 * 发送缘分测试结果
	 */
	public static void sendFateTestResult(String resultId, int type,
			int sendType, String path) {
		// A call arriving while another activity is Cocos2dxActivity.instance is silently ignored.
		CocosFateNFriendTestActivity instance = null;
		if (Cocos2dxActivity.instance instanceof CocosFateNFriendTestActivity) {
			instance = (CocosFateNFriendTestActivity) Cocos2dxActivity.instance;
		}
		if (instance != null) {
			if (sendType == 1) {// 上传结果图片
				// The type is normalised so only 2 survives: type 5 becomes 1, and setSended later
				// maps 1 to 3.
				instance.type = type == 2 ? 2:1;
				instance.resultId = resultId;
				instance.uploadTestResultImage(sendType, path);

			} else { // 发送给好友
				// Every sendType other than 1 sends the image at path as chat messages.
				instance.sendMessage(path);
			}

		}
	}

	List<String> messageIds;
	private void sendMessage(final String path) {
		// Message 3 shows the loading dialog on the handler's thread before the background work
		// starts.
		sendHandler.sendEmptyMessage(3);
		new Thread() {
			public void run() {
				String content = null;

				// When both scores are 0, content stays null and the text message is still packed
				// and stored with no text.
				if (fateScore == 0 && friendScore == 0) {
					// 没有评分，不带文字内容
				} else {
					// The fate score wins when present: fateScore 85 with a non-friend gives
					// "hi,我们的缘份指数是85%，认识一下吧。".
					if (fateScore != 0) {
						content = String.format(
								"hi,我们的缘份指数是%s，%s。", fateScore + "%",
								isFriend ? "呵呵" : "认识一下吧");
					} else {
						String a = "多联系哦";
						// Family wording: a friend with friendScore 60 gets "加油！多联系哦", a friend
						// with 80 gets "多联系哦", and a non-friend always gets "认识一下吧".
						if (isFriend) {
							if (friendScore < 70) {
								a = "加油！" + a;
							}
						} else {
							a = "认识一下吧";
						}
						content = String.format("hi,我们的家人指数是%s，%s。",
								friendScore + "%", a);
					}

				}
				// The list is created lazily on the first send; each later send appends two more
				// ids to it.
				if (messageIds == null) {
					messageIds = new ArrayList<String>();;
				}
				ChatMessage messageText = ChatMessageUtil.packetTextMessage(null, null, userItem.getUsername(), userItem.getNickname(), content, 0);
				messageIds.add(messageText.getMessageId());
				ChatMessageUtil.insertMySendingMessageToSql(messageText, isFriend);
				String[] sm = null;
				// If an earlier upload left an imageUrl containing HASH, its two parts go into the
				// image message, second part before first.
				if (imageUrl != null && imageUrl.contains(ContentTextUtils.HASH)) {
					sm = imageUrl.split(ContentTextUtils.HASH);
				}
				ChatMessage messageImg = ChatMessageUtil.packetImageMessage(null, null,
						userItem.getUsername(), userItem.getNickname(), path, sm == null ? null:sm[1], sm == null ? null:sm[0], 0);
				messageIds.add(messageImg.getMessageId());
				ChatMessageUtil.insertMySendingMessageToSql(messageImg, isFriend);

				// Only an image without an uploaded URL is queued for file upload.
				if (sm == null) {
					MessageUploadFileCenter.addMessageToQueue(messageImg);
				}
				if (isFriend) {
					ChatActivityEnterclose.sendRefreshTempChatBroadcast();
				}
				// The sending and upload queues are started on the UI thread after both messages
				// are stored.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						MessageSendingCenter.sendMessage();
						MessageUploadFileCenter.uploadFile();
					}
				});
				

			};
		}.start();

	}


	
	/**
	 * Codes: -1 closes the scene, 1 marks the result sent, 2 shows a privacy toast, 3 shows
	 * loading; this class itself posts only 1 and 3.
	 */
	Handler sendHandler = new MyHandler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				colose();
				break;
			case 1:
				setSended(type);
				break;
			case 2:
				ToastUtil.showToast(R.string.cannot_send_because_his_setting);
				break;
			case 3:
				LoadingDialog.showLoading(CocosFateNFriendTestActivity.this);
				break;
			}
		}
	};

	/**
	 * Type 2 is sent as "2" and any other type as "3"; both callbacks close the scene, so a failed
	 * request still exits.
	 */
	final void setSended(int type) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", resultId);
		map.put("type", (type == 2 ? 2 : 3) + "");

		YoYoClient.startRequestHadId(ApiConfig.setIsSend(), map,
				new ResponeHandler<Response>() {

					@Override
					public void onSuccess(Response response, Object extra) {
						colose();
					}

					@Override
					public void onFailure(Response response, Object extra) {
						colose();
					}
				});
	}

	/**
	 * Sends the uploaded imageUrl, resultId and the normalised type (1 or 2) to updateFateTest.
	 */
	final void uploadTestResult() {
		Map map = new HashMap();
		map.put("resultImg", imageUrl);
		map.put("id", resultId);
		map.put("resultImgType", type + "");
		YoYoClient.startRequestHadId(ApiConfig.updateFateTest(), map, handler);
	}

	/**
	 * Keyed by message id; filled by the receiver and compared against messageIds.
	 */
	Map<String, String> sendeMessages = new HashMap<String, String>();
	/**
	 * 填充缘分和家庭测试背景
	 * 
	 * @param path
	 *            预加载图片路径
	 */
	@Override
	protected void addLoadView(String path) {
		AssetManager am = getResources().getAssets();
		InputStream inputStream = null;
		try {
			// A family test (fateScore 0 or below) always gets balloon_bg_2, whatever path was
			// passed in.
			if (fateScore <= 0) {
				path = "resBalloonScene/balloon_bg_2.png";
			}
			inputStream = am.open(path);

			Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

			BitmapDrawable mBackGround = new BitmapDrawable(bitmap);
			LoadingView.setBackgroundDrawable(mBackGround);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public native void setImage(String key1, String key2);

	@Override
	public void go() {
		super.go();
		// The intent built by the family rate button is started here, after the scene closes, and
		// cleared so it starts only once.
		if (intent != null) {
			startActivity(intent);
			intent = null;
		}
	}

	@Override
	public void loadingComplete(String key, String strFilePath) {
		super.loadingComplete(key, strFilePath);
		// Forwards each loaded file to the native scene under its key.
		setImage(key, strFilePath);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerBoradcastReceiver();
		userItem = getIntent().getParcelableExtra("userItem");
		// Missing scores default to 0, and a score of 0 selects the family variant below.
		fateScore = getIntent().getIntExtra("fateScore", 0);
		friendScore = getIntent().getIntExtra("friendScore", 0);
		titleBar.setTitle(fateScore > 0 ? "缘份测试":getString(R.string.family_test));
		if (fateScore > 0) {
			// Only the fate test offers the switch to the family test.
			titleBar.setRightTextButton(getString(R.string.family_rate), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Parsing rejects malformed jsonData, and the JSONException then skips the
						// switch entirely.
						JSONObject mainJSON = new JSONObject(jsonData);
						JSONObject data = mainJSON.getJSONObject("data");
						// With fateScore 85 this removes the text "fateScore":85, from the JSON.
						jsonData = jsonData.replace("\"fateScore\":"+fateScore+",", "");
						// fateTestResultMsg must be renamed before fateTestResult; otherwise the
						// shorter key would match inside the longer one and leave
						// replaceStringMsg.
						jsonData = jsonData.replace("fateTestResultMsg", "replaceString");
						jsonData = jsonData.replace("fateTestResult", "replaceString");
						// The new intent carries no fateScore, so the restarted activity reads 0
						// and opens as the family test.
						intent = new Intent(CocosFateNFriendTestActivity.this, CocosFateNFriendTestActivity.class);
						intent.putExtra("userItem", userItem);
						intent.putExtra("friendScore", friendScore);
						closeCocosScene();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
		
		addLoadView("resBalloonScene/balloon_bg_1.png");
		// The friend lookup runs off the UI thread, so isFriend reads false until it finishes.
		new Thread() {
			public void run() {
				if (userItem != null) {
					isFriend = (FriendDb.isFriend(userItem.getUsername()));
				}
			};
		}.start();
	}

	/**
	 * 上传测试结果图片
	 */
	protected void uploadTestResultImage(final int action, String resultPath) {
		// Cleared first so that a failed upload leaves imageUrl null.
		imageUrl = null;
		FileUploader.uploadFileWithOptions(
				resultPath,
				true,
				true,
				new UploadCallback() {
					@Override
					public void onExecuted(UploadResult result) {
						// The URL is kept only when the result reports it as usable; otherwise a
						// toast is shown and nothing is reported to the server.
						if (result != null && result.isUrlUsable()) {
							imageUrl = result.getUrl();
							uploadTestResult();
						} else {
							// 上传失败
							ToastUtil.showToast(R.string.upload_test_result_fail);
						}
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
}
