/*
 * Bottom panel holding a voice recorder and an emoji face view, inflated from one layout. A
 * finished recording stores its path and duration and is passed on to onRecordComplete.
 * getVoiceBean wraps the path and duration into a Voice. sendVoice uploads the file, replaces
 * voicePath with the returned URL and notifies uploadComplete. Face clicks are relayed to the
 * listener set through setOnFaceItemClickListener, and initVoice clears the stored recording.
 */
package net.quameto.guluguluapp.common.send.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.send.UploadComplete;
import net.quameto.guluguluapp.common.upload.FileUploader;
import net.quameto.guluguluapp.common.upload.UploadCallback;
import net.quameto.guluguluapp.common.upload.UploadResult;
import net.quameto.guluguluapp.module.topic.bean.Voice;
import net.quameto.guluguluapp.ui.OnRecordCompleteListener;
import net.quameto.guluguluapp.ui.VoiceRecorderView;
import net.quameto.guluguluapp.ui.faceview.Emoji;
import net.quameto.guluguluapp.ui.faceview.FaceInfo;
import net.quameto.guluguluapp.ui.faceview.FaceView;
import net.quameto.guluguluapp.ui.faceview.OnFaceItemClickListener;
import net.quameto.guluguluapp.util.ScreenUtils;

public class BottomView extends RelativeLayout implements OnFaceItemClickListener {

	private OnFaceItemClickListener onFaceItemClickListener;
	/**
	 * initView looks up its children in this view, so it must be set before initView runs;
	 * setContentView(Context) inflates it and adds it to the panel.
	 */
	private View contentView;

	public View getContentView() {
		return contentView;
	}


	private Context context;

	private FaceView faceView;

	public FaceView getFaceView() {
		return faceView;
	}

	String voicePath;

	protected VoiceRecorderView voiceRecorderView;

	private long voiceDuration;

	private Voice sstm_vic;

	public OnFaceItemClickListener getOnFaceItemClickListener() {
		return onFaceItemClickListener;
	}

	public OnRecordComplete getOnRecordComplete() {
		return onRecordComplete;
	}

	OnRecordComplete onRecordComplete;

	UploadComplete uploadComplete;

	/**
	 * 获取保存对象
	 */
	public Voice getVoiceBean() {
		Voice voice;
		// A null or empty path gives null; otherwise every call builds a new Voice, also kept in
		// sstm_vic, with the duration as text, so 12 becomes "12".
		if (TextUtils.isEmpty(voicePath)) {
			voice = null;
		} else {
			sstm_vic = new Voice();
			sstm_vic.len = voiceDuration + "";
			sstm_vic.url = voicePath;
			voice = sstm_vic;
		}
		return voice;
	}

	public long getVoiceDuration() {
		return voiceDuration;
	}

	public String getVoicePath() {
		return voicePath;
	}

	public VoiceRecorderView getVoiceRecorderView() {
		return voiceRecorderView;
	}

	public boolean hasVoice() {
		return !TextUtils.isEmpty(voicePath);
	}

	public BottomView(Context context) {
		super(context);
		setContentView(context);
		initView(context);
	}

	/**
	 * Only this constructor calls setListener, and it must come after initView because setListener
	 * uses the recorder and face views found there.
	 */
	public BottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContentView(context);
		initView(context);
		setListener();
	}

	/**
	 * An override must still assign voiceRecorderView and faceView, because setListener and the
	 * show methods use them.
	 */
	protected void initView(Context context) {
		voiceRecorderView = (VoiceRecorderView) contentView.findViewById(R.id.press_say);
		faceView = (FaceView) contentView.findViewById(R.id.faceview);
		faceView.setTabLayoutVisibility(View.GONE);
		faceView.setEmojiPaddingTop(ScreenUtils.dpToPx(5.0F));
	}

	/**
	 * 初始化语音
	 */
	public void initVoice() {
		sstm_vic = null;
		// Set to empty rather than null; hasVoice and getVoiceBean treat both the same, as no
		// voice.
		voicePath = "";
		voiceDuration = 0;
	}

	@Override
	public void onFaceItemClick(View parent, int index, int position, int page, Emoji emoji, FaceInfo faceInfo) {
		if (onFaceItemClickListener != null) {
			onFaceItemClickListener.onFaceItemClick(parent, index, position, page, emoji, faceInfo);
		}
	}

	public void sendVoice() {
		// After the callback, voicePath holds the URL from the result, so getVoiceBean returns the
		// uploaded address; uploadComplete is notified only if it has been set.
		FileUploader.uploadFile(voicePath, new UploadCallback() {

			@Override
			public void onExecuted(UploadResult result) {
				voicePath = result.getUrl();
				if (uploadComplete != null) {
					uploadComplete.uploadComplete();
				}
			}

		});

	}

	protected void setContentView(Context context) {
		this.context = context;
		// Inflating with a null root drops the layout parameters declared on the layout's root, so
		// addView gives the child default parameters.
		contentView = LayoutInflater.from(context).inflate(R.layout.item_topicpost_send_bottomview_yoyo, null);
		addView(contentView);
	}

	/**
	 * Replaces only the reference: the view is not added, and initView is not run again, so the
	 * child references still point into the previous content.
	 */
	public void setContentView(View view){
		contentView = view;
	}
	protected void setListener() {
		voiceRecorderView.setOnRecordCompleteListener(new OnRecordCompleteListener() {

			@Override
			public void onRecordComplete(String path, int duration) {
				// Stored before the listener is called, so the listener can already read
				// getVoicePath and getVoiceDuration.
				setVoicePath(path);
				setVoiceDuration(duration);
				if (onRecordComplete != null) {
					onRecordComplete.onRecordComplete(path, duration);
				}
			}

		});

		// Registers this panel so its onFaceItemClick can relay clicks to the outside listener.
		faceView.setOnFaceItemClickListener(this);
	}

	public void setOnFaceItemClickListener(OnFaceItemClickListener onFaceViewItemClickListener) {
		this.onFaceItemClickListener = onFaceViewItemClickListener;
	}

	public void setOnRecordComplete(OnRecordComplete onRecordComplete) {
		this.onRecordComplete = onRecordComplete;
	}

	public void setUploadComplete(UploadComplete uploadComplete) {
		this.uploadComplete = uploadComplete;
	}

	public void setVoiceDuration(long voiceDuration) {
		this.voiceDuration = voiceDuration;
	}

	public void setVoicePath(String voicePath) {
		this.voicePath = voicePath;
	}

	/**
	 * This class calls only the two-argument method; the no-argument variant is never called here.
	 */
	public interface OnRecordComplete {
		void onRecordComplete();

		void onRecordComplete(String voicePath, int voiceDuration);
	}

	public void showFaceView(int visibility) {
		faceView.setVisibility(visibility);
	}

	public void showVoiceRecorderView(int visibility) {
		voiceRecorderView.setVisibility(visibility);
	}

	public interface UpdateVoiceUIInterface {
		public void onUpdateVoiceUI();
	}

}
