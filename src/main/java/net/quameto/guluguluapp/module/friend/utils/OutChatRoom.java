/*
 * Lets the current user leave a group chat room, optionally after a confirmation dialog.
 * showLeftRoomDialog stores the room, destroy flag and new owner. yesToOutRoom then posts either
 * an owner-leave request carrying the new owner's id or a plain member-leave request. On success a
 * worker thread deletes the room's temporary entry, group history and room row. Back on the UI
 * thread it broadcasts the kick-out action, then runs the registered callback, returns a result to
 * the calling activity, or reopens GroupChatActivity; context must be an Activity because this
 * path casts it.
 */
package net.quameto.guluguluapp.module.friend.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.HashMap;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.db.ChatMessageDbHelper;
import net.quameto.guluguluapp.common.db.ChatRoomDbUtils;
import net.quameto.guluguluapp.common.db.TemporaryChatDb;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.friend.activity.ChatRoomListActivity;
import net.quameto.guluguluapp.module.friend.activity.GroupChatActivity;
import net.quameto.guluguluapp.ui.YesNoDialog;
import net.quameto.guluguluapp.util.BroadcastActions;

public class OutChatRoom {

	private String outRoomHint = "退出后，将不再接收此群聊信息";
	private String destroyRoomHint = "此群解散";
	
	Context context;
	private boolean isCanDestroy;
	private String newOwner;
	YesNoDialog roomDialog;
	boolean isGoToRoomList;
	String roomId;
	
	/**
	 * Shared request body; roomId is overwritten on every leave call.
	 */
	private HashMap<String, String> requestObj = new HashMap<String, String>();
	
	public OutChatRoom(Context context){
		this.context = context;
	}
	
	public OutChatRoom(Context context, boolean isGoToRoomList){
		this.context = context;
		this.isGoToRoomList = isGoToRoomList;
	}
	
	private void initRoomDialog() {
		// The dialog and its listeners are built once per instance; only the text is refreshed on
		// each show.
		if (roomDialog == null) {
			roomDialog = new YesNoDialog(context);
			roomDialog.setYesButton(context.getString(R.string.affirm), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					roomDialog.dismiss();
					yesToOutRoom();
				}
			});
			roomDialog.setNoButton(context.getString(R.string.cancel), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					roomDialog.dismiss();
				}
			});
		}
		// isCanDestroy only changes the hint text. Which request is sent depends on newOwner
		// alone.
		roomDialog.setContent(isCanDestroy ? destroyRoomHint : outRoomHint);
	}

	public void showLeftRoomDialog(boolean isCanDestroy, String roomId, String newOwner, boolean isShowDialog) {
		this.isCanDestroy = isCanDestroy;
		this.roomId = roomId;
		this.newOwner = newOwner;
		if (isShowDialog) {
			initRoomDialog();
			roomDialog.show();
		} else {
			// With isShowDialog false, the leave request is sent at once without confirmation.
			yesToOutRoom();
		}
	}

	public void yesToOutRoom() {
		LoadingDialog.showLoading(context);
		// A non-null newOwner selects the owner path, which sends that user id along; null means a
		// plain member leave.
		if (newOwner != null) {
			ownerLeaveMucRoom();
		} else {
			memberLeaveMucRoom();
		}
	}

	private void memberLeaveMucRoom() {
		requestObj.put("roomId", roomId);
		YoYoClient.startRequestHadId(ApiConfig.leaveMucRoom(), requestObj, responeHandler);
	}

	private void ownerLeaveMucRoom() {
		if (newOwner != null) {
			requestObj.put("userId", newOwner);
		}
		requestObj.put("roomId", roomId);
		YoYoClient.startRequestHadId(ApiConfig.ownerLeaveMucRoom(), requestObj, responeHandler);
	}

	OutRoomCallback callback;
	
	public void setOutRoomCallback(OutRoomCallback callback){
		this.callback = callback;
	}
	
	/**
	 * Inner non-static class, so instances are created through an OutChatRoom instance. run()
	 * forwards the roomId that the success handler sets just before calling it.
	 */
	public abstract class OutRoomCallback implements Runnable{
		
		public String roomId;
		
		@Override
		public void run(){
			run(roomId);
		}
		
		public abstract void run(String roomId);
		
		
		public void setRoomId(String roomId) {
			this.roomId = roomId;
		}
		
	}
	
	ResponeHandler<Response> responeHandler = new ResponeHandler<Response>() {
		@Override
		public void onFailure(Response t, Object r) {
			// On failure only the loading dialog is hidden and setCancelToast(false) is called;
			// local room data is kept.
			LoadingDialog.hideLoading();
			setCancelToast(false);
		}

		@Override
		public void onSuccess(final Response t, Object r) {
			setCancelToast(true);
			new Thread(){
				@Override
				public void run() {
					// Local cleanup runs off the UI thread. The history and room deletions each
					// swallow their own exceptions, so one failure does not stop the rest or the
					// UI step.
					TemporaryChatDb.delOneTempMsg(roomId, null);
					ChatActivityEnterclose.sendRefreshTempChatBroadcast();
					try{
						ChatMessageDbHelper.clearGroupChatHistory(roomId);
					}catch(Exception e){
					}
					try{
						ChatRoomDbUtils.deleteRoom(roomId);
					}catch(Exception e){
					}
					((Activity)context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							LoadingDialog.hideLoading();
							MessageProcessingCenter.removeGroupMessageListener(roomId);
							Intent intent = new Intent(BroadcastActions.getKickOutChatRoomAction());
							intent.putExtra(BroadcastActions.roomIdKey, roomId);
							context.sendBroadcast(intent);
							// A registered callback wins. Otherwise isGoToRoomList returns roomId
							// with result code 0 and finishes unless the context is the room list
							// itself. In the remaining case GroupChatActivity is reopened with
							// isNeedFinish set.
							if(callback != null){
								callback.setRoomId(roomId);
								callback.run();
							}else if (isGoToRoomList) {
								Intent resultIntent = new Intent();
								resultIntent.putExtra("roomId", roomId);
								((Activity)context).setResult(0, resultIntent);
								if (!(context instanceof ChatRoomListActivity)) {
									((Activity)context).finish();
								}
							} else {
								Intent chatIntent = new Intent(context, GroupChatActivity.class);
								chatIntent.putExtra("isNeedFinish", true);
								// CLEAR_TOP with SINGLE_TOP reuses an existing GroupChatActivity
								// in the task and drops the activities above it instead of
								// creating a new instance.
								chatIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
										| Intent.FLAG_ACTIVITY_SINGLE_TOP);
								context.startActivity(chatIntent);
							}
						}
					});
				}
			}.start();
		}
	};

}
