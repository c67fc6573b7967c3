package net.quameto.guluguluapp.common.send.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.TitleRightColorListener;
import net.quameto.guluguluapp.module.topic.bean.Content;
import net.quameto.guluguluapp.ui.faceview.Emoji;
import net.quameto.guluguluapp.ui.faceview.FaceEditText;
import net.quameto.guluguluapp.ui.faceview.FaceInfo;
import net.quameto.guluguluapp.ui.faceview.FaceView;
import net.quameto.guluguluapp.ui.faceview.OnFaceItemClickListener;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ViewUtil;

/**
 * Text part of the post editor: one emoji-aware edit field. Faces picked in the editor's bottom
 * view are inserted here, and every text change reports the display length to the title listener.
 */
public class AddTextView extends LinearLayout implements OnFaceItemClickListener {

	private FaceEditText editText;

	private BottomView bottomView;

	private TitleRightColorListener onUpdateTitleRightTextColor;

	/** Text the view was filled with, to tell whether the user changed it. */
	private String initialText = "";

	private boolean isFaceViewShowing = false;

	private boolean isSoftKeyboardShowing = false;

	public AddTextView(Context context) {
		super(context);
		init(context);
	}

	public AddTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		editText = new FaceEditText(context);
		editText.setGravity(Gravity.TOP | Gravity.LEFT);
		editText.setMinLines(4);
		editText.setBackgroundDrawable(null);
		int padding = ScreenUtils.dpToPx(10.0F);
		editText.setPadding(padding, padding, padding, padding);
		editText.setEmojiconSize(ScreenUtils.dpToPx(18.0F));
		addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (onUpdateTitleRightTextColor != null) {
					onUpdateTitleRightTextColor.onUpdateTitleRightTextColor(ContentTextUtils.getDisplayLength(s));
				}
			}
		});
		// Touching the field closes the face panel and hands input back to the keyboard.
		editText.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (bottomView != null) {
						bottomView.setVisibility(View.GONE);
					}
					isFaceViewShowing = false;
					isSoftKeyboardShowing = true;
				}
				return false;
			}
		});
	}

	public EditText getEditText() {
		return editText;
	}

	public String getEditTextValue() {
		return editText.getText().toString();
	}

	public void hideSoftKeyboard() {
		isSoftKeyboardShowing = false;
		ViewUtil.hideSoftInput(editText);
	}

	/**
	 * Fills the field from a saved or edited post; a null content leaves it unchanged.
	 */
	public void initView(Content content) {
		if (content != null) {
			setText(content.getTxt());
		}
	}

	public boolean isChanged() {
		return !initialText.equals(getEditTextValue());
	}

	@Override
	public void onFaceItemClick(View view, int tabIndex, int pageIndex, int itemIndex, Emoji emoji, FaceInfo item) {
		if (emoji != null && FaceView.isEmojiChar(emoji)) {
			FaceView.sendBackspace(editText, emoji);
		} else {
			FaceView.insertEmoji(editText, emoji);
		}
	}

	public void setBottomView(BottomView bottomView) {
		this.bottomView = bottomView;
		if (bottomView != null) {
			bottomView.setOnFaceItemClickListener(this);
		}
	}

	public void setIsFaceViewShowing(boolean isFaceViewShowing) {
		this.isFaceViewShowing = isFaceViewShowing;
	}

	/**
	 * The hint asks for at least this many words.
	 */
	public void setMinLenghtInput(int minLength) {
		editText.setHint(String.format(getContext().getString(R.string.at_least_n_words_format), minLength));
	}

	public void setOnUpdateTitleRightTextColor(TitleRightColorListener onUpdateTitleRightTextColor) {
		this.onUpdateTitleRightTextColor = onUpdateTitleRightTextColor;
	}

	public void setSoftKeyboardShowing(boolean isSoftKeyboardShowing) {
		this.isSoftKeyboardShowing = isSoftKeyboardShowing;
	}

	/**
	 * Replaces the text and takes it as the unchanged state; the cursor goes to the end.
	 */
	public void setText(String text) {
		initialText = text == null ? "" : text;
		editText.setText(initialText);
		editText.setSelection(editText.getText().length());
	}

	/**
	 * Focuses the field and raises the keyboard unless the face panel is showing.
	 */
	public void showInputSoft() {
		if (!isFaceViewShowing) {
			isSoftKeyboardShowing = true;
			ViewUtil.focusView(editText);
			ViewUtil.showKeyboardDelayed(300L, editText);
		}
	}
}
