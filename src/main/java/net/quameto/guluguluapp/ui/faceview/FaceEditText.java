/*
 * EditText that redraws emoji spans after every text change, using emojiSize from the Emoji style
 * attribute, or else the text size, and the last colour given to setTextColor.
 */
package net.quameto.guluguluapp.ui.faceview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

import net.quameto.guluguluapp.R;

public class FaceEditText extends EditText {

	public FaceEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.inputFilters = new InputFilter[] { new EmojiInputFilter(this) };
		applyAttributes(attrs);
	}

	public FaceEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.inputFilters = new InputFilter[] { new EmojiInputFilter(this) };
		applyAttributes(attrs);
	}

	public FaceEditText(Context context) {
		super(context);
		this.inputFilters = new InputFilter[] { new EmojiInputFilter(this) };
		// No attributes here, so the emoji size is simply the text size.
		this.emojiSize = (int) getTextSize();
	}

	public void addFilter(InputFilter inputFilter) {
		// Builds an array one longer than inputFilters and installs it; e.g. one stored filter
		// gives length 2 with the new filter at index 1.
		InputFilter[] newInputFilters = new InputFilter[inputFilters.length + 1];
		System.arraycopy(inputFilters, 0, newInputFilters, 0,
				inputFilters.length);
		newInputFilters[inputFilters.length] = inputFilter;
		setFilters(newInputFilters);
	}

	private void applyAttributes(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs,
				R.styleable.Emoji);
		emojiSize = (int) a.getDimension(0, getTextSize());
		a.recycle();
		// Re-setting the current text fires onTextChanged, so spans use the size just read.
		setText(getText());
	}

	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		// textColor stays 0 until setTextColor is called.
		EmojiConstants.addEmojis(getText(), emojiSize, textColor);
	}

	public void setEmojiconSize(int pixels) {
		emojiSize = pixels;
	}

	public void setTextColor(int color) {
		super.setTextColor(color);
		textColor = color;
	}

	private InputFilter[] inputFilters;
	private int emojiSize;
	private int textColor;
}
