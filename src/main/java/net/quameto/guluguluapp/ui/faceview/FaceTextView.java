/*
 * TextView that turns text into emoji spans on every setText, sized from the Emoji attribute or
 * the text size, enlarged by 1.2, and fitted with the view's paint to the width from setWidthSize.
 */
package net.quameto.guluguluapp.ui.faceview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import net.quameto.guluguluapp.R;

public class FaceTextView extends TextView {

	public FaceTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(attrs);
	}

	public FaceTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(attrs);
	}

	public FaceTextView(Context context) {
		super(context);
		applyAttributes(null);
	}

	private void applyAttributes(AttributeSet attrs) {
		if (attrs == null) {
			emojiSize = (int) getTextSize();
		} else {
			TypedArray typedArray = getContext().obtainStyledAttributes(
					attrs, R.styleable.Emoji);
			emojiSize = (int) typedArray.getDimension(0, getTextSize());
			typedArray.recycle();
		}
		// E.g. a 20 px text size gives emojis of 24 px.
		emojiSize = (int) (emojiSize * 1.2f);
		// Re-setting the text rebuilds the spans with the size just computed.
		setText(getText());
	}
	
	public void setEmojiconSize(int emojiSize){
		this.emojiSize = emojiSize;
	} 

	public void setText(CharSequence text, BufferType type) {
		// Null or empty text skips span building.
		if(TextUtils.isEmpty(text)) {
			super.setText(text, type);
		}else{
			SpannableStringBuilder builder = new SpannableStringBuilder(
					text);
			// textColor and maxWidth stay 0 until their setters run; a new size, colour or width
			// affects only later setText calls.
			EmojiConstants.addEmojisFitted(builder, emojiSize, textColor,
					getPaint(), maxWidth);
			super.setText(builder, type);
		}
	}
	
	public void setTextString(String text){
		setText(text);
	}

	public void setTextColor(int pixels) {
		super.setTextColor(pixels);
		textColor = pixels;
	}

	public void setWidthSize(int width) {
		this.maxWidth = width;
	}

	protected int emojiSize;
	private int textColor;
	private int maxWidth;
}
