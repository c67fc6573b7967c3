/*
 * A bottom input bar for composing a post that switches among three modes: typed text with the
 * soft keyboard, an emoji face panel, and a voice recorder. Send taps are passed on to a listener
 * set from outside. The package-level listener classes read and write its fields (editText,
 * isFaceViewShowing, isSaying, sendClickListener) directly, so those flags are the state shared
 * between them. Opening the face panel while the keyboard is marked as showing goes through a 200
 * ms keyboard-hide runnable and then a 500 ms timer task, which messages FaceHandler to show the
 * panel. initView and setListener look up children of the content view, so they need
 * setContentView to have inflated it first.
 */
package net.quameto.guluguluapp.common.send.ui;

import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.ui.faceview.Emoji;
import net.quameto.guluguluapp.ui.faceview.FaceEditText;
import net.quameto.guluguluapp.ui.faceview.FaceInfo;
import net.quameto.guluguluapp.ui.faceview.FaceView;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ViewUtil;

public class CompleteBottomView extends BottomView {
	
	private ImageView voiceImageView;
	
	ImageView emotionImageView;
	
	private Button sendButton;
	
	
	FaceEditText editText;
	
	
	/**
	 * True while the voice recorder replaces the edit text; VoiceClickListener reads it to choose
	 * which mode to switch to on the next tap.
	 */
	boolean isSaying = false;
	
	/**
	 * True while the face panel is visible or about to be shown; FaceHandler also sets it when
	 * message 1 arrives.
	 */
	boolean isFaceViewShowing = false;
	
	private int faceState =0;
	
	/**
	 * Tracked by hand rather than asked of the input method, and it starts true, so the first
	 * emotion tap takes the hide-keyboard-then-show-panel path.
	 */
	private boolean isSoftKeyboardShowing = true;
	
	
	/**
	 * Set true by EmotionClickListener; cleared by touching the edit text and by initView().
	 */
	boolean isClickLeftButton = false;
	
	/**
	 * Called by SendButtonClickListener only when the edit text is non-empty; stays null until
	 * setSendClickListener.
	 */
	View.OnClickListener sendClickListener;
	
	/**
	 * Handler() binds to the Looper of the thread that builds this view, so messages sent from the
	 * Timer thread are handled there and not on the timer's thread.
	 */
	Handler handler = new FaceHandler(this);
	
	private View transparentView;

	/**
	 * Written only by the showKeyboard overloads; it is separate from isSoftKeyboardShowing, which
	 * the face-panel logic uses.
	 */
	private boolean keyboardIsShow = false;
	
	public String getEditTextValue(){
		return editText.getText().toString();
	}

	/**
	 * Uses the standard LengthFilter, so with length 140 any edit that would produce a 141st
	 * character is cut back to fit.
	 */
	public void addInputFilter(int length){
		editText.addFilter(new InputFilter.LengthFilter(length));
	}
	
	public EditText getEditText(){
		return editText;
	}
	
	public boolean getIsFaceViewShowing(){
		return isFaceViewShowing;
	}
	
	public View.OnClickListener getSendClickListener() {
		return sendClickListener;
	}
	
	public void setIsFaceViewShowing(boolean isFaceViewShowing){
		this.isFaceViewShowing = isFaceViewShowing;
	}
	
	public boolean getSoftkeyboardShowing(){
		return isSoftKeyboardShowing;
	}

	public void setSoftKeyboardShowing(boolean isSoftKeyboardShowing) {
		this.isSoftKeyboardShowing = isSoftKeyboardShowing;
	}

	public View getTransparentView() {
		return transparentView;
	}
	
	public CompleteBottomView(Context context) {
		super(context);
	}
	
	public CompleteBottomView(Context context, AttributeSet attrs){
		super(context,attrs);
	}
	
	@Override
	protected void setContentView(Context context) {
		// Inflating with a null parent means the layout root's own layout_* attributes are not
		// applied; the view is then added as this layout's child.
		View contentView = LayoutInflater.from(context).inflate(R.layout.item_topicpost_send_complete_bottomview_yoyo, null);
		setContentView(contentView);
		addView(getContentView());
	}
	
	@Override
	protected void initView(Context context) {
		super.initView(context);
		
		setFocusable(true);
		setFocusableInTouchMode(true);
		
		this.voiceImageView = (ImageView) getContentView().findViewById(R.id.voice_imageview);
		this.emotionImageView = (ImageView) getContentView().findViewById(R.id.emotion_imageview);
		this.sendButton = (Button) getContentView().findViewById(R.id.send_button);
		this.editText = (FaceEditText) getContentView().findViewById(R.id.edittext);
		this.transparentView = getContentView().findViewById(R.id.transparent_view);
		
		// 18 dp is converted to pixels for the current screen density before being used as the
		// emoji size.
		editText.setEmojiconSize(ScreenUtils.dpToPx(18.0F));
	}
	
	
	/**
	 * Passes the maximum and minimum recording durations and the output path straight to the
	 * recorder view.
	 */
	public void initData(int maxTime, int minTime, String sRecorderPath) {
		this.voiceRecorderView.setDurationConfig(maxTime, minTime, sRecorderPath);
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		
		// Every listener holds this view as its owner and acts on its fields directly.
		this.voiceImageView.setOnClickListener(new VoiceClickListener(this));
		this.emotionImageView.setOnClickListener(new EmotionClickListener(this));
		this.editText.setOnFocusChangeListener(new EditFocusChangeListener(this));
		this.editText.setOnTouchListener(new EditTouchListener(this));
		this.sendButton.setOnClickListener(new SendButtonClickListener(this));
	}


	 
	/**
	 * n becomes the message code: 1 makes FaceHandler show the face panel, and any other value
	 * only refocuses the edit text.
	 */
	private void hideSoftKeyboard(int n){
		this.isSoftKeyboardShowing = false;
		this.editText.postDelayed(new HideKeyboardRunnable(this), 200);
		
		// after the keyboard is hidden, post the message that shows the face view
		Timer sendMsgTimer = new Timer();
		// A new Timer is made on each call, and the 500 ms delay is kept longer than the 200 ms
		// hide delay above.
		sendMsgTimer.schedule(new MyTimerTask(this, n), 500);
	}
	
	
	/**
	 * Holds the view weakly, so if the view has been collected before the task runs, no message is
	 * sent.
	 */
	static class MyTimerTask extends TimerTask{
		
		private WeakReference<View> weakReference;
		
		private int what;
		
		public MyTimerTask(View view, int what){
			weakReference = new WeakReference<View>(view);
			this.what = what;
		}

		@Override
		public void run() {
			// The cast holds because the only constructor call passes this CompleteBottomView.
			CompleteBottomView view = (CompleteBottomView) weakReference.get();
			if (view != null) {
				view.handler.sendEmptyMessage(what);
			}
		}
	}
	

	/**
	 * Sets the flag before toggling, so passing true leads to the panel being closed and the
	 * keyboard shown, and passing false opens the panel.
	 */
	public void handleFaceViewClicked(boolean isShowFaceView){
		this.isFaceViewShowing = isShowFaceView;
		handleFaceViewClicked();
	}
	
	
	
	/**
	 * Makes the same flag and icon changes as handleFaceViewClicked but leaves the face panel's
	 * visibility and the keyboard untouched.
	 */
	public void toggleFaceIcons(){
		sendButton.setVisibility(View.VISIBLE);
		if(isFaceViewShowing){
			isFaceViewShowing = false;
			emotionImageView.setBackgroundResource(R.drawable.btn_comment_face_xml);
			emotionImageView.setBackgroundResource(R.drawable.btn_comment_face_xml);
		}else{
			isFaceViewShowing = true;
			isSaying = false;
			emotionImageView.setBackgroundResource(R.drawable.btn_comment_keyboard_xml);
			voiceImageView.setBackgroundResource(R.drawable.btn_comment_voice_xml);
			editText.setVisibility(View.VISIBLE);
			getVoiceRecorderView().setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * When the panel is open, it closes it and shows the keyboard. When it is closed, it leaves
	 * voice mode and opens the panel, at once if the keyboard is marked hidden, or after the
	 * hide-and-timer sequence if it is marked showing.
	 */
	public void handleFaceViewClicked(){
		sendButton.setVisibility(View.VISIBLE);
		if(isFaceViewShowing){
			isFaceViewShowing = false;
			getFaceView().setVisibility(View.GONE);
			this.setSoftKeyboardShowing(true);
			ViewUtil.focusView(editText);
			// 0 is the value of View.VISIBLE, so this shows the keyboard.
			showKeyboard(0);
			emotionImageView.setBackgroundResource(R.drawable.btn_comment_face_xml);
		}else{
			isFaceViewShowing = true;
			isSaying = false;
			emotionImageView.setBackgroundResource(R.drawable.btn_comment_keyboard_xml);
			voiceImageView.setBackgroundResource(R.drawable.btn_comment_voice_xml);
			editText.setVisibility(View.VISIBLE);
			getVoiceRecorderView().setVisibility(View.GONE);
			if (this.isSoftKeyboardShowing) {
				this.hideSoftKeyboard(1);
			} else {
				getFaceView().setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Enters voice mode by hiding the send button, edit text, face panel and keyboard; the voice
	 * icon then shows the keyboard drawable as the way back to text.
	 */
	public void handleKeyboar(){
		sendButton.setVisibility(View.GONE);
		isSaying = true;
		isFaceViewShowing = false;
		voiceImageView.setBackgroundResource(R.drawable.btn_comment_keyboard_xml);
		emotionImageView.setBackgroundResource(R.drawable.btn_comment_face_xml);
		getVoiceRecorderView().setVisibility(View.VISIBLE);
		editText.setVisibility(View.GONE);
		getFaceView().setVisibility(View.GONE);
		// GONE is not VISIBLE, so this takes the hide branch.
		showKeyboard(View.GONE);
	}
	
	/**
	 * Returns from voice mode to text input and raises the keyboard; it does not touch the face
	 * panel or the emotion icon.
	 */
	public void handleVoice(){
		sendButton.setVisibility(View.VISIBLE);
		isSaying = false;
		voiceImageView.setBackgroundResource(R.drawable.btn_comment_voice_xml);
		getVoiceRecorderView().setVisibility(View.GONE);
		editText.setVisibility(View.VISIBLE);
		this.setSoftKeyboardShowing(true);
		ViewUtil.focusView(editText);
		showKeyboard(0);
	}
	
	
	@Override
	public void onFaceItemClick(View view, int position, int index, int id, Emoji emoji, FaceInfo faceInfo) {
		// A non-null emoji accepted by FaceView.isEmojiChar goes to sendBackspace; any other case,
		// including a null emoji, goes to insertEmoji.
		if (emoji != null && FaceView.isEmojiChar(emoji)) {
			FaceView.sendBackspace(this.editText, emoji);
		} else {
			FaceView.insertEmoji(this.editText, emoji);
		}
	}

	
	/**
	 * Any value other than VISIBLE, including INVISIBLE, hides the keyboard.
	 */
	public void showKeyboard(int visible) {
		if(visible == View.VISIBLE) {
			setKeyboardIsShow(true);
			ViewUtil.showKeyboardDelayed(0, this.editText);
		} else {
			ViewUtil.hideKeyboardDelayed(0, this.editText);
			setKeyboardIsShow(false);
		}
	}
	
	public void showKeyboard(int visible, int delaytime) {
		if(visible == View.VISIBLE) {
			setKeyboardIsShow(true);
			ViewUtil.showKeyboardDelayed(delaytime, this.editText);
		} else {
			setKeyboardIsShow(false);
			ViewUtil.hideKeyboardDelayed(delaytime, this.editText);
		}
	}
	
	/**
	 * Resets the bar. hideSoftKeyboard(0) marks the keyboard hidden, and its timer message 0 only
	 * refocuses the edit text, so the face panel stays closed.
	 */
	public void initView(){
		setClickLeftButton(false);
		getFaceView().setVisibility(View.GONE);
		isFaceViewShowing = false;
		hideSoftKeyboard(0);
		this.editText.setText("");
		this.editText.setHint("");
	}

	public boolean isClickLeftButton() {
		return isClickLeftButton;
	}

	public void setClickLeftButton(boolean isClickLeftButton) {
		this.isClickLeftButton = isClickLeftButton;
	}
	
	public void setSendClickListener(View.OnClickListener clickListener){
		this.sendClickListener = clickListener;
	}
	
	public void setEditTextHint(String hint){
		this.editText.setHint(hint);
	}
	
	public void setSendViewVisible(int visible){
		this.sendButton.setVisibility(visible);
	}
	
	public void setEditTextViewVisible(int visible){
		this.editText.setVisibility(visible);
	}
	
	
	public void setVoiceViewVisible(int visible){
		this.voiceImageView.setVisibility(visible);
	}
	
	public void setEmotionViewVisible(int visible){
		this.emotionImageView.setVisibility(visible);
	}
	
	
	public void setVoiceImageView(int imageId){
		this.voiceImageView.setImageResource(imageId);
	}
	
	
	public void setTransparentViewVisiblility(int visible){
		this.transparentView.setVisibility(visible);
	}
	
	
	public void showVoiceImageView(boolean show){
		if(show){
			this.voiceImageView.setVisibility(View.VISIBLE);
		}else{
			this.voiceImageView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 获取焦点
	 */
	public void focusEditText(){
		ViewUtil.focusView(editText);
	}


	public boolean isKeyboardIsShow() {
		return keyboardIsShow;
	}

	public void setKeyboardIsShow(boolean keyboardIsShow) {
		this.keyboardIsShow = keyboardIsShow;
	} 
	
	
}
