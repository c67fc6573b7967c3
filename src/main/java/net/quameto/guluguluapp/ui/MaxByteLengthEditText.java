/*
 * Extends FaceEditText by adding, in each constructor, a MaxByteLengthInputFilter built around
 * this view. It also keeps a byte limit and a character set name, which default to 100 and GBK.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import net.quameto.guluguluapp.ui.faceview.FaceEditText;

public class MaxByteLengthEditText extends FaceEditText {
	int maxByteLength = 100;
	private InputFilter lengthFilter;
	private String encoding = "GBK";

	public MaxByteLengthEditText(final Context context) {
		super(context);
		lengthFilter = new MaxByteLengthInputFilter(this);
		installFilter();
	}

	public MaxByteLengthEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		lengthFilter = new MaxByteLengthInputFilter(this);
		installFilter();
	}

	private void installFilter(){
		addFilter(lengthFilter);
	}

	public String getEncoding() {
		return encoding;
	}

	public int getMaxByteLength() {
		return maxByteLength;
	}

	/**
	 * The setters only store a value; the installed filter is never replaced.
	 */
	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public void setMaxByteLength(int maxByteLength){
		this.maxByteLength = maxByteLength;
	}
}
