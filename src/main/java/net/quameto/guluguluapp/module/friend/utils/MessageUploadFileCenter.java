/*
 * Uploads chat media files one at a time before their messages are queued for sending. Messages
 * wait in the static uploadedFiles list. startUploadFile takes the head of the list and uses a
 * plain upload for voice or an options upload for anything else. MyFileCallBack then writes the
 * returned URL into the message content. Its background task stores the message in chat history
 * and the pending-send table, starts the next upload, and wakes MessageSendingCenter when the
 * insert succeeds.
 */
package net.quameto.guluguluapp.module.friend.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.common.db.ChatMessageDbHelper;
import net.quameto.guluguluapp.common.upload.FileUploader;
import net.quameto.guluguluapp.common.upload.UploadCallback;
import net.quameto.guluguluapp.common.upload.UploadResult;
import net.quameto.guluguluapp.module.friend.been.ChatImage;
import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.been.ChatVoice;
import net.quameto.guluguluapp.module.friend.been.MessageContent;
import net.quameto.guluguluapp.util.YoYoEnum;

public class MessageUploadFileCenter {
	
	/**
	 * True from the first dequeue until startUploadFile finds the list empty. uploadFile checks it
	 * so that only one upload chain runs at a time.
	 */
	private static boolean isUploading;
	public static List<ChatMessage> uploadedFiles = new ArrayList<ChatMessage>();
	
	public static void loginOut(){
		isUploading = true;
		try{
			if(uploadedFiles != null){
				uploadedFiles.clear();
			}
		}catch(Exception e){
			
		}
		isUploading = false;
	}
	
	public static void addMessageToQueue(ChatMessage message){
		// Messages without a file path are not queued.
		if(message != null && message.getFilePath() != null){
			uploadedFiles.add(message);
		}
	}
	
	static void startUploadFile(){
		if(uploadedFiles != null && uploadedFiles.size() != 0){
			isUploading = true;
			// The message is removed before uploading, so a failed upload is not retried from this
			// queue.
			ChatMessage messageContent = uploadedFiles.remove(0);
			if(messageContent.getType() == YoYoEnum.MessageType.MessageTypeVoice){
				FileUploader.uploadFile(messageContent.getFilePath(), new MyFileCallBack(messageContent, false));
			}else{
				// Every non-voice type goes through the options variant and is treated as an image
				// by the callback.
				FileUploader.uploadFileWithOptions(messageContent.getFilePath(), true, true, new MyFileCallBack(messageContent, true));
			}
			
		}else{
			isUploading = false;
		}
	}
	
	static class MyFileCallBack implements UploadCallback{

		ChatMessage message;
		private boolean isImage;
		
		public MyFileCallBack(ChatMessage message, boolean isImage) {
			this.message = message;
			this.isImage = isImage;
		}
		
		/**
		 * Database work runs in an AsyncTask. An empty response, as passed on upload failure,
		 * returns false so nothing is stored or sent, but onPostExecute still advances to the next
		 * queued file.
		 */
		private void doAfterUpload(String response){
			new AsyncTask<String, Void, Boolean>(){
				
				@Override
				protected Boolean doInBackground(String... params) {
					try {
						if(params == null || params.length == 0 || TextUtils.isEmpty(params[0])){
							return false;
						}
						message.toContentJson();
						ChatUtils.insertMessageToSql(message, false, false);
						// Only a successful insert into the pending-send table lets the message be
						// sent; otherwise its state is set to SendFail.
						boolean insertSuc = ChatMessageDbHelper.insertSendingMsg(message);
						if(!insertSuc){
							setSendFail();
						}
						return insertSuc;
					}
					catch (Exception e) {
						setSendFail();
					}
					return false;
				}
				
				@Override
				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					// The next upload is started here, after the database work, so uploads stay
					// strictly sequential.
					MessageUploadFileCenter.startUploadFile();
					if(result){
						MessageSendingCenter.sendMessage();
					}
				}
			}.execute(response);
		}
		
		final void setSendFail() {
			// The state is written on its own thread rather than the caller's.
			new Thread(){
				@Override
				public void run() {
					MessageProcessingCenter.setMessageSendState(message.getMessageId(), message.isGroupChat(), YoYoEnum.MessageState.SendFail);
				};
			}.start();
		}
		
		@Override
		public void onExecuted(UploadResult result) {
			// On an unusable URL the message is marked failed. The empty response then skips
			// storing it but keeps the chain moving.
			if(!result.isUrlUsable()){
				setSendFail();
				doAfterUpload("");
				return;
			}
			String response = result.getUrl();
			if(isImage){
				String[] urlArr = null;
				if(response != null){
					urlArr = response.split("#");
				}
				MessageContent messageContent = message.getContent();
				if(messageContent == null){
					messageContent = new MessageContent();
					message.setContent(messageContent);
				}
				ChatImage chatImg = messageContent.getImg();
				if(chatImg == null){
					chatImg = new ChatImage(true);
					messageContent.setImg(chatImg);
				}
				// Image uploads may return two URLs joined by '#'. For example, "a#b" sets url a
				// and thumbnail b; any other split count, or a null response, stores the whole
				// value as the url.
				if(urlArr != null && urlArr.length == 2){
					chatImg.setUrl(urlArr[0]);
					chatImg.setThm(urlArr[1]);
				}else{
					chatImg.setUrl(response);
				}
			}else{
				MessageContent messageContent = message.getContent();
				if(messageContent == null){
					messageContent = new MessageContent();
					message.setContent(messageContent);
				}
				ChatVoice chatVoic = messageContent.getVic();
				if(chatVoic == null){
					chatVoic = new ChatVoice();
					messageContent.setVic(chatVoic);
				}
				// Voice messages store the raw URL without any splitting.
				chatVoic.url = response;
			}
			doAfterUpload(response);
		}
		
	}
	
	public static void uploadFile(){
		if(!isUploading){
			startUploadFile();
		}
	}
	
	public static void uploadFile(ChatMessage message){
		addMessageToQueue(message);
		uploadFile();
	}
}
