/*
 * Updates only the on-screen rows of a chat ListView when a GIF loads or voice playback changes,
 * instead of rebuilding the whole list. Each refresh walks the ListView's visible children and
 * keeps those that are ChatItemView with a ChatMessage tag. It then changes those views in place.
 * When no ListView is given, it falls back to notifyDataSetChanged. For voice, the loading and
 * playing flags are written into the message models as well as the views. The index overload looks
 * the message up in the adapter and delegates.
 */
package net.quameto.guluguluapp.module.friend.utils;

import android.graphics.Movie;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

import net.quameto.guluguluapp.module.friend.adapter.ChatConversationAdapter;
import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.been.MessageContent;
import net.quameto.guluguluapp.ui.PlayVoiceView;
import net.quameto.guluguluapp.ui.chatview.ChatItemView;
import net.quameto.guluguluapp.ui.chatview.ContentLayout;
import net.quameto.guluguluapp.ui.chatview.RuleType;
import net.quameto.guluguluapp.util.YoYoEnum.MessageType;

/**
 * 刷新聊天窗口适配器 当动图播放或语音播放时 局部刷新消息列表
 * */
public class RefreshChatAdapterUtil {

	/**
	 * 刷新动图消息项
	 * 
	 * @param lv_tempChat
	 *            聊天列表
	 * @param adapter
	 *            聊天适配器
	 * @param id
	 *            动图id
	 * @param movie
	 *            动图
	 * */
	public static void refreshGifMovie(ListView lv_tempChat, BaseAdapter adapter, String id, Movie movie) {
		// Without an id, movie or adapter there is nothing to match, so it returns without
		// touching the list.
		if (id == null || movie == null || adapter == null) {
			return;
		}
		if(lv_tempChat == null){
			adapter.notifyDataSetChanged();
			return;
		}
		// 获得目前可见项数
		int visibleCount = lv_tempChat.getChildCount();
		// Only attached child views are checked, so a matching message scrolled off screen is not
		// touched here.
		for (int i = 0; i < visibleCount; i++) {
			// List中可见项的View均是ChatItemView
			View view = lv_tempChat.getChildAt(i);
			if (view == null || !(view instanceof ChatItemView)) {
				continue;
			}
			Object tag = view.getTag();
			ChatItemView chatItemView = (ChatItemView) view;
			if (tag == null || !(tag instanceof ChatMessage)) {
				continue;
			}
			ChatMessage chatMessage = (ChatMessage) tag;
			MessageContent messageContent = chatMessage.getContent();		// 获得该消息
			if (messageContent == null || messageContent.getFace() == null) {		//  若不是动图  也跳过
				continue;
			}
			String faceUrl = messageContent.getFace().getCode();
			// Matching is by face code, so every visible row showing the same GIF gets the movie
			// and has its progress bar hidden.
			if (!id.equals(faceUrl)) {
				continue;		// 不是该id  跳过
			}
			// 是匹配的动图消息
			ContentLayout contLay = chatItemView.getContentLayout();
			contLay.getGifView().setMovie(movie);
			contLay.getGifProgressBar().setVisibility(View.GONE);
		}
	}

	/****************************************************** 刷新语音视图 *******************************************************/

	/**
	 * 刷新语音视图  根据消息在adapter中的位置索引定位消息项
	 * 
	 * @param listView
	 *            该语音消息将要被刷新的 聊天显示列表
	 * @param index
	 *            语音消息在chatAdapter中的位置
	 * @param voiceViewState
	 *            刷新语音视图后视图的状态 {@link #VoiceViewState.Default} 默认状态(无动画) 不显示最新标签、不显示语音加载图标 {@link #VoiceViewState.Loading} 显示语音加载图标 {@link #VoiceViewState.Play} 开始播放动画 {@link #VoiceViewState.DownloadFail} 语音下载失败 
	 * */
	public static void refreshVoiceView(ListView listView, ChatConversationAdapter chatAdapter, int index, VoiceViewState voiceViewState) {
		if (chatAdapter == null) {
			return;
		}
		if(listView == null){
			chatAdapter.notifyDataSetChanged();
			return;
		}
		List<ChatMessage> list_chatMsg = chatAdapter.getMessages();
		// Callers must pass a non-negative index; only the upper bound is tested. For example,
		// index 5 in a list of 5 returns, since 4 < 5.
		if(list_chatMsg == null || list_chatMsg.size() - 1 < index ){
			return ;
		}
		ChatMessage chatMessage = list_chatMsg.get(index);
		refreshVoiceView(listView, chatAdapter, chatMessage, voiceViewState);
	}
	
	/**
	 * Clears the playing flag on every message, so after the caller sets its own at most one stays
	 * marked playing.
	 */
	public static void setNoPlaying(List<ChatMessage> list_chatMsg){
		if(list_chatMsg != null){
			for(ChatMessage msg : list_chatMsg){
				if(msg.isPlaying()){
					msg.setPlaying(false);
				}
			}
		}
	}

	/**
	 * 刷新语音视图
	 * 
	 * @param chatMessage
	 *            该语音消息将要被刷新的 chatMessage
	 * @param voiceViewState
	 *            刷新语音视图后视图的状态 {@link #VoiceViewState.Default} 默认状态(无动画) 不显示最新标签、不显示语音加载图标 {@link #VoiceViewState.Loading} 显示语音加载图标 {@link #VoiceViewState.Play} 开始播放动画 {@link #VoiceViewState.DownloadFail} 语音下载失败 
	 * */
	public static void refreshVoiceView(ListView listView, ChatConversationAdapter chatAdapter, ChatMessage chatMessage, VoiceViewState voiceViewState) {
		// chatAdapter must not be null. With no ListView the method returns before the flags below
		// are set, so only a full redraw happens.
		if(listView == null){
			chatAdapter.notifyDataSetChanged();
			return;
		}
		// Loading and DownloadFail leave other messages' playing flags alone, so an ongoing
		// playback is not reset. Default and Play clear them all first.
		if(voiceViewState != VoiceViewState.DownloadFail && voiceViewState != VoiceViewState.Loading){
			List<ChatMessage> list_chatMsg = chatAdapter.getMessages();
			setNoPlaying(list_chatMsg);
		}
		if(chatMessage != null){
			// Loading sets only the loading flag and Play only the playing flag. Default and
			// DownloadFail clear both on this message.
			chatMessage.setLoading(voiceViewState == VoiceViewState.Loading);
			chatMessage.setPlaying(voiceViewState == VoiceViewState.Play);
		}
		// 获得目前可见项数
		int visibleCount = listView.getChildCount();
		for (int i = 0; i < visibleCount; i++) {
			// List中可见项的View均是ChatItemView
			View view = listView.getChildAt(i);
			if (view == null || !(view instanceof ChatItemView)) {
				continue;
			}
			Object tag = view.getTag();
			ChatItemView chatItemView = (ChatItemView) view;
			if (tag == null || !(tag instanceof ChatMessage)) {
				continue;
			}
			ChatMessage chatMessage_temp = (ChatMessage) tag;
			// Every visible voice row is refreshed, not only the target, so rows whose playing
			// flag was just cleared stop animating too.
			if (chatMessage_temp.getType() != MessageType.MessageTypeVoice) {
				continue;
			}
			ContentLayout contentLayout = chatItemView.getContentLayout();
			// 是匹配的消息项
			boolean isVoice = chatMessage_temp.getType() == MessageType.MessageTypeVoice;		// 是语音
			chatItemView.setStatus(chatMessage_temp.getMessageState(), chatMessage_temp.getReadCount(), chatMessage_temp.isLoading(), true);
			// The new-voice banner shows only for voice from other users whose local file path is
			// empty.
			int isVoiceScrollBannerVisibility = isVoice && TextUtils.isEmpty(chatMessage_temp.getFilePath()) && !chatMessage_temp.isSelf() ? View.VISIBLE : View.GONE;
			chatItemView.setNewVoiceViewVisibility(isVoiceScrollBannerVisibility);
			// The side is set only when the view has not been laid out yet: own messages go right,
			// others left.
			if(!chatItemView.isLayoutAdjusted()){
				chatItemView.setRuleType(chatMessage_temp.isSelf() ? RuleType.Right : RuleType.Left);
			}
			// The duration text is hidden while the message is loading.
			contentLayout.getVoiceTimeView().setVisibility(chatMessage_temp.isLoading() ? View.GONE : View.VISIBLE);
			PlayVoiceView pvv = contentLayout.getPlayVoiceView();
			// Animation is left unchanged for Loading and DownloadFail. Otherwise only the target
			// message in Play state animates, compared by reference, and every other voice row is
			// stopped and reset.
			if(pvv != null && voiceViewState != VoiceViewState.DownloadFail && voiceViewState != VoiceViewState.Loading){
				if (chatMessage_temp == chatMessage && voiceViewState == VoiceViewState.Play) {		// 匹配且需要播放
					pvv.startAnimation();		// 播放
				} else {														// 匹配且不需要播放
					pvv.stopAnimation();		// 停止
					pvv.resetImage();			// 还原图片（此时图片有可能是透明的）
				}
			}
		}
	}
	
	
	/****************************************************** 刷新语音视图 *******************************************************/

	public enum VoiceViewState {
		/**
		 * The int values 1 to 4 are exposed through getValue, while the checks in this class
		 * compare the constants themselves.
		 */
		Default(1),
		Loading(2),					// 自动 loading 语音
		Play(3),
		DownloadFail(4);
		
		private VoiceViewState(int i){
			value = i;
		}
		private int value;
		
		public int getValue(){
			return value;
		}
	}

}
