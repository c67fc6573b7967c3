/*
 * Builds a compound input field: it inflates a layout holding a label, a byte-limited edit text
 * and a clear icon, adds it to this RelativeLayout, and registers focus, text-change and click
 * listeners that each receive this view. Callers configure the inner field through setters, and
 * the clear icon's visibility follows deleteEnabled and the current text.
 */
package net.quameto.guluguluapp.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.ui.MaxByteLengthEditText;

public class InputEditTextView extends RelativeLayout {
	MaxByteLengthEditText editText;
	private TextView labelView;
	private ImageView deleteIcon;
	boolean deleteEnabled;

	public InputEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public InputEditTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		// The layout is inflated with no parent, so its root's layout params are not applied; the
		// addView call below supplies full width and content height instead.
		View baseView = LayoutInflater.from(context).inflate(R.layout.editel_text_view, null);
		labelView = (TextView) baseView.findViewById(R.id.edit_text_view_text);
		editText = (MaxByteLengthEditText) baseView.findViewById(R.id.edit_text_view_ed);
		labelView = (TextView) baseView.findViewById(R.id.edit_text_view_text);
		deleteIcon = (ImageView) baseView.findViewById(R.id.register_icon_pwd);

		addView(baseView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));

		// Listeners are attached only after the views are looked up, because each one is built
		// around this view.
		editText.setOnFocusChangeListener(new EditTextFocusListener(this));
		editText.addTextChangedListener(new EditTextWatcher(this));
		deleteIcon.setOnClickListener(new ClearTextClickListener(this));
	}

	// request focus for the given EditText, searching to the right
	void requestEditFocus(EditText et) {
		 et.requestFocus(View.FOCUS_RIGHT);
	}

	/**
	 * The icon shows only when deleteEnabled is true and the text is non-empty, e.g. typing "a"
	 * shows it and deleting back to "" hides it; an icon in the INVISIBLE state matches neither
	 * branch and is left as it is.
	 */
	final void setDeleteViewVisible(Editable s) {
		if (deleteEnabled && !TextUtils.isEmpty(s)&& deleteIcon.getVisibility() == View.GONE) {
			deleteIcon.setVisibility(View.VISIBLE);
		} else if ((!deleteEnabled || TextUtils.isEmpty(s)) && deleteIcon.getVisibility() == View.VISIBLE) {
			deleteIcon.setVisibility(View.GONE);
		}
	}

	public EditText getEditText() {
		return editText;
	}

	public TextView getLabelTV() {
		return labelView;
	}

	public CharSequence getText() {
		return editText.getText();
	}

	@Override  
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Disabling a parent does not disable its children, so the state is passed to the inner
		// field.
		editText.setEnabled(enabled);
	}

	public void setInputCount(String count) {
		// Replaces the field's whole text, which also runs the text watcher added in initViews.
		editText.setText(count);
	}

	public void setInputHint(String hint) {
		editText.setHint(hint);
	}

	public void setInputTitle(String title) {
		labelView.setText(title);
	}

	public void setInputType(int type) {
		editText.setInputType(type);
	}

	public void setMaxByteLength(int length) {
		editText.setMaxByteLength(length);
	}

	public void setMaxInputByte(int length) {
		editText.setMaxByteLength(length);
	}

	/**
	 * Focus is moved first; when showKeyboard is true, the keyboard is requested 400 ms later.
	 */
	public void setRequestFocus(boolean showKeyboard) {
		ViewUtil.focusView((View) editText);
		if (showKeyboard) {
			ViewUtil.showKeyboardDelayed(400L, editText);
		}
	}
}
