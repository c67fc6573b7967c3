/*
 * Single-input screen whose title, left label, hint and button text come from intent extras. Any
 * value that is missing or empty falls back to the phone-binding strings. getIntentData fills the
 * fields, findView looks up the views and bindData copies the fields into them. For that reason,
 * setLeftText and setEditHint change nothing on screen once bindData has run.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.util.ViewUtil;

public class BaseEditTextActivity extends BaseActivity {

	private EditText inputEditText;
	private String titleText;
	private String leftText;
	private String editHint;
	private String buttonText;
	private Titlebar titlebar;
	private TextView leftTextView;
	private TextView nextTextView;

	protected void onReady() {
	}


	protected void saveAndFinish() {
		hideKeyboard(getInputView());
		finish();
	}

	public void setInputText(String string) {
		inputEditText.setText(string);
	}

	public void hideKeyboard(EditText edit) {
		ViewUtil.hideSoftInput(edit);
	}

	public void setLeftText(String text) {
		leftText = text;
	}

	public void setEditHint(String hint) {
		editHint = hint;
	}

	public EditText getInputView() {
		return inputEditText;
	}

	public String getInputText() {
		// This throws if called before findView has set inputEditText.
		return inputEditText.getText().toString();
	}

	@Override
	protected void bindData() {
		super.bindData();
		titlebar.setTitle(titleText);
		leftTextView.setText(leftText);
		inputEditText.setHint(editHint);
		nextTextView.setText(buttonText);
	}

	@Override
	protected void findView() {
		super.findView();
		titlebar = (Titlebar) findViewById(R.id.titlebar);
		leftTextView = (TextView) findViewById(R.id.textview);
		inputEditText = (EditText) findViewById(R.id.edit_text);
		nextTextView = (TextView) findViewById(R.id.next_textview);
	}


	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		Bundle bundle = intent.getExtras();
		// With no extras at all, every field falls back to its default below.
		if (bundle != null) {
			titleText = bundle.getString("title_text");
			leftText = bundle.getString("left_text");
			editHint = bundle.getString("edit_hint");
			buttonText = bundle.getString("button_text");
		}
		// Empty and null both count as missing, so an empty extra still gets the default text.
		if (TextUtils.isEmpty(titleText))
			titleText = getString(R.string.binding_phone);
		if (TextUtils.isEmpty(leftText))
			leftText = getString(R.string.phone_number);
		if (TextUtils.isEmpty(editHint))
			editHint = getString(R.string.input_phone_number_hint);
		if (TextUtils.isEmpty(buttonText))
			buttonText = getString(R.string.next_step);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setListener() {
		super.setListener();
		titlebar.setLeftButtonClickListener(new EditTextConfirmClickListener(this));
		nextTextView.setOnClickListener(new EditTextCancelClickListener(this));
	}
}
