/*
 * Builds a chat input bar. A header row holds a more button, a voice toggle, an emoji-capable edit
 * text, a voice recorder and a send button, and below it sit a three-column grid and an emoji face
 * panel, both hidden at first. The flags gridShown, faceViewShown, talkMode and deleteMode record
 * which part is showing, and onClick moves between them, hiding or showing the soft keyboard as it
 * goes. onSizeChanged derives deleteMode from the view's height and reports that height to a
 * listener unless the soft keyboard is flagged as shown. Helper classes built with this instance
 * handle grid clicks, edit-text touches, the length filter and the delayed tasks.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.ui.faceview.Emoji;
import net.quameto.guluguluapp.ui.faceview.FaceEditText;
import net.quameto.guluguluapp.ui.faceview.FaceInfo;
import net.quameto.guluguluapp.ui.faceview.FaceView;
import net.quameto.guluguluapp.ui.faceview.OnFaceItemClickListener;
import net.quameto.guluguluapp.util.ScreenUtils;

public class PopupView extends LinearLayout implements OnFaceItemClickListener, View.OnClickListener {
	private Button moreButton;
	private Button voiceButton;
	private FaceEditText editText;
    private Button sendButton;
    private VoiceRecorderView voiceRecorderView;
	
	FaceView faceView;

	private View headerView;
	AdapterView.OnItemClickListener itemClickListener;

	private OnFaceItemClickListener faceItemClickListener;
	private OnClickListener sendClickListener;
	private OnClickListener btnsClickListener;
	
	/**
	 * Told the new height on each size change unless softInputShown is set.
	 */
	private IndexSelectListener sizeChangedListener;

	private boolean gridShown;
	private boolean faceViewShown;
	private boolean softInputShown;
	private boolean talkMode;
	private boolean deleteMode;
	
	/**
	 * Twice the a_100 dimension; onSizeChanged compares the view's height against it.
	 */
	private float headerThreshold;

	private InputMethodManager inputMethodManager;

	private MyGridView gridView;

	public PopupView(Context context) {
		super(context);
		init();
	}

	public PopupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * initViews must run before bindListeners and setTalkButtonVisible, which use the views it
	 * creates; the bar starts in text mode.
	 */
	private void init() {
		setOrientation(VERTICAL);
		
		initViews();
		bindListeners();

		setTalkButtonVisible(false);
		
		inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private void initViews() {
		setFocusable(true);
		setFocusableInTouchMode(true);
		
        // Inflated with no parent, so the header root's own layout params are dropped and
        // headerParams is used instead.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.popview_headerview_yoyo, null);
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(headerView, headerParams);
        
        final float headerHeight = getResources().getDimension(R.dimen.a_100);
        // With a_100 at 100 px the threshold is 200 px, so any height above 200 counts as
        // expanded.
        headerThreshold = headerHeight * 2;
		
		LayoutParams gridParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		gridView = new MyGridView(getContext());
		int paddingVertical = ScreenUtils.dpToPx(20);
		gridView.setPadding(gridView.getPaddingLeft(), paddingVertical, gridView.getPaddingRight(),paddingVertical);
		gridView.setMinimumHeight(ScreenUtils.dpToPx(234));
        gridView.setBackgroundResource(R.color.banner_bg_color);
        gridView.setVerticalSpacing(ScreenUtils.dpToPx(25));
        gridView.setNumColumns(3);
        gridView.setVisibility(GONE);
        // A transparent selector, so pressed grid cells show no highlight.
        gridView.setSelector(new ColorDrawable(0x00000000));
		addView(gridView, gridParams);
		
        
        // A fixed 234 dp height, the same as the grid's minimum height.
        LayoutParams faceParams = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(234));
        faceView = new FaceView(getContext());
        faceView.setBackgroundResource(R.color.banner_bg_color);
        faceView.setVisibility(GONE);
        addView(faceView, faceParams);
        
        moreButton = (Button) headerView.findViewById(R.id.pv_more);
        voiceButton = (Button) headerView.findViewById(R.id.pv_voice);
        editText = (FaceEditText) headerView.findViewById(R.id.pv_edittext);
        editText.setEmojiconSize(ScreenUtils.dpToPx(18));
        // inputFilter is set by a field initializer, which Java runs before the constructor body,
        // so it already exists here.
        editText.addFilter(inputFilter);
        voiceRecorderView = (VoiceRecorderView) headerView.findViewById(R.id.pv_talk);
        sendButton = (Button) headerView.findViewById(R.id.pv_send);
		
	}

	private void bindListeners() {
		gridView.setOnItemClickListener(new PopupViewItemClickListener(this));
		editText.setOnTouchListener(new PopupViewTouchListener(this));
		
		moreButton.setOnClickListener(this);
		voiceButton.setOnClickListener(this);
		faceView.setOnFaceItemClickListener(this);
		sendButton.setOnClickListener(this);
	}
	
	private InputFilter inputFilter = new PopupViewLengthFilter(this);
	
	/**
	 * When true, onClick ignores every button, and setCanNotChat disables the edit text.
	 */
	boolean canNotChat;
	View.OnTouchListener editTouchListener;
	
	private void showKeyboard() {
		// Posted so the edit text is visible again before it takes focus and opens the keyboard.
		editText.post(new Runnable() {
			@Override
			public void run() {
				editText.requestFocus();
				inputMethodManager.showSoftInput(editText, 0);
			}
		});
	}
	
	private void setTalkButtonVisible(boolean visible) {
		// True shows the recorder and the keyboard icon and hides the text field and send button;
		// false does the reverse; talkMode always mirrors the argument.
		voiceButton.setBackgroundResource(visible ? R.drawable.chat_keyboard_btn_selector_xml : R.drawable.chat_voice_bnt_selector_xml);
		voiceRecorderView.setVisibility(visible ? VISIBLE : GONE);
		editText.setVisibility(visible ? GONE :VISIBLE);
		sendButton.setVisibility(!visible ? VISIBLE :GONE);
		talkMode = visible;
	}
	
	public void showGrid() {
		gridShown = true;
		gridView.setVisibility(VISIBLE);
	}
	
	public void postMessage(String imagePath, String content) {
		if (faceView != null) {
			// The task runs 1000 ms later on this view's message queue.
			postDelayed(new PopupViewDelayedCallTask(this, imagePath, content), 1000);
		}
	}

	public void hideGrid() {
		gridShown = false;
		gridView.setVisibility(GONE);
	}
	
	public boolean isGridShown() {
		return gridShown;
	}

	public void focusSendButton() {
		sendButton.requestFocus();
		sendButton.requestFocusFromTouch();
	}

	@Override
	public boolean dispatchKeyShortcutEvent(KeyEvent event) {
		return super.dispatchKeyShortcutEvent(event);
	}

	public boolean isFaceViewShown() {
		return faceViewShown;
	}

	public void hideAll() {
		gridShown = false;
		faceViewShown = false;
		faceView.setVisibility(GONE);
		gridView.setVisibility(GONE);
	}

	public void hideKeyboard() {
		// Uses the edit text's window token, so it takes effect only while the edit text is
		// attached.
		inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
	
	public String getMessage() {
		return editText.getText().toString();
	}
	
	public Button getSendButton() {
		return sendButton;
	}

	public VoiceRecorderView getTalkRecordView() {
		return voiceRecorderView;
	}
	
	public void resetFaceView() {
		if (faceView != null) {
			faceView.refreshTabs();
		}
	}
	
	@Override
	public void onClick(View view) {
		// Also returns before btnsClickListener, so outside listeners hear nothing while chat is
		// blocked.
		if (canNotChat) {
            return;
        }
		
		switch (view.getId()) {
        case R.id.pv_voice: {
        		// Entering talk mode hides the keyboard; leaving it posts a request to show the
        		// keyboard again.
        		if (!talkMode) {
        			hideKeyboard();
        			gridShown = false;
        		}else {
        			showKeyboard();
        		}
        		// The mode flips after the keyboard call, and hideAll then closes both panels
        		// whichever way it went.
        		setTalkButtonVisible(!talkMode);
        		hideAll();
        	}
            break;
        case R.id.pv_more:
        	// The grid task is delayed by 150 ms, after the keyboard has been asked to close.
        	if (!gridShown) {
        		hideKeyboard();
        		postDelayed(delayedRunnable, 150);
        	}
        	
        	// When the bar is tall (deleteMode), this press closes the panels instead.
        	if (deleteMode) {
        		hideAll();
        	}
        	
        	if (faceViewShown) {
        		// Hiding the face panel this way also makes the grid visible.
        		setFaceViewVisible(false);
        	}
        	setTalkButtonVisible(false);
            break;
        case R.id.pv_send:
        	if (sendClickListener != null) {
        		sendClickListener.onClick(view);
			}
        	break;
		}
		
		// Runs for every click that got past the canNotChat check, after the per-button handling.
		if (btnsClickListener != null) {
			btnsClickListener.onClick(view);
		}
	}

	@Override
	public void onFaceItemClick(View view, int direction, int moveSteps, int moveOffset, Emoji emoji, FaceInfo faceInfo) {
		if (emoji != null) {
            // Emoji that isEmojiChar accepts act as a backspace and return early, so the outer
            // face listener is not told.
            if(FaceView.isEmojiChar(emoji)){
                FaceView.sendBackspace(editText, emoji);
                return;
            }
            FaceView.insertEmoji(editText, emoji);
        }
		
		// Also reached with a null emoji, so the click is passed on unchanged.
		if (faceItemClickListener != null) {
			faceItemClickListener.onFaceItemClick(view, direction, moveSteps, moveOffset, emoji, faceInfo);
		}
	}
	
	Runnable delayedRunnable = new PopupViewUpdateTask(this);
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		// Example: with a 200 px threshold, a height of 300 px turns deleteMode on and shows the
		// delete icon, while 150 px shows the add icon.
		if (h > headerThreshold) {
			deleteMode = true;
			moreButton.setBackgroundResource(R.drawable.chat_delete_bnt_selector_xml);
		}else {
			deleteMode = false;
			moreButton.setBackgroundResource(R.drawable.chat_add_bnt_selector_xml);
		}
		
		if (sizeChangedListener != null && !softInputShown) {
			sizeChangedListener.onIndexSelected(h);
		}
	}

	public void setAdapter(BaseAdapter adapter) {
		gridView.setAdapter(adapter);
	}
	
	public void setCanNotChat(boolean canNotChat) {
		this.canNotChat = canNotChat;
		// A blocked bar centres its text and disables editing; an open bar aligns text top-left.
		editText.setGravity(canNotChat ? Gravity.CENTER : Gravity.TOP | Gravity.LEFT);
		editText.setEnabled(!canNotChat);
	}
	
	public void setFaceViewVisible(boolean show) {
		// The face panel and grid are exclusive here: showing faces hides the grid and hiding
		// faces shows it, and gridShown is left unchanged.
		faceView.setVisibility(show ? VISIBLE : GONE);
		gridView.setVisibility(show ? GONE : VISIBLE);
		faceViewShown = show;
	}

	public void setMessage(String message) {
		editText.setText(message);
	}
	
	public void setOnBtnsClickListener(OnClickListener btnsClickListener) {
		this.btnsClickListener = btnsClickListener;
	}
	
	public void setOnEditTouchListener(OnTouchListener editTouchListener) {
		this.editTouchListener = editTouchListener;
	}

	public void setOnFaceItemClickListener(OnFaceItemClickListener faceItemClickListener) {
		this.faceItemClickListener = faceItemClickListener;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
		// Only stored; the grid's own click listener is the helper set in bindListeners, which
		// receives this instance.
		this.itemClickListener = itemClickListener;
	}
	
	public void setOnSizeChangedListener(IndexSelectListener sizeChangedListener) {
		this.sizeChangedListener = sizeChangedListener;
	}
	
	public void setSendButtonClickListener(OnClickListener sendClickListener) {
		this.sendClickListener = sendClickListener;
	}
	
	public void setSoftInputShowState(boolean show) {
		// While true, size changes are not passed to sizeChangedListener.
		softInputShown = show;
	}
}
