/*
 * Edits one line of text and returns it to the Activity that started it for a result. The caller
 * passes a serialized UpdateInfo with label, title, initial text, hint, length bounds, regex and
 * error texts, plus an optional emoji-check flag. getIntentData reads these, and bindData copies
 * them into the LabelEditView through fillFromInfo. The OK button runs submitInput, which
 * validates the trimmed text. It then either shows a toast, finishes without a result when nothing
 * changed, or returns the text under the "text" extra.
 */
package net.quameto.guluguluapp.module.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import java.util.regex.Pattern;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.TitlebarBaseActivity;
import net.quameto.guluguluapp.module.main.been.UpdateInfo;
import net.quameto.guluguluapp.ui.LabelEditView;
import net.quameto.guluguluapp.ui.faceview.FaceUtils;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.ViewUtil;

/**
 * 输入文本activity
 */

public class InputTextActivity extends TitlebarBaseActivity {
	private Button okButton;
	private LabelEditView labelView;

	UpdateInfo updateInfo;

	private boolean emojiFlag = false;
	private InputFilter inputFilter = new MaxLengthInputFilter(this);

	private void fillFromInfo() {
		if (updateInfo != null) {
			// The editor's byte-based input cap is set only when maxLength is nonzero and
			// isWordLength is true.
			if (updateInfo.maxLength != 0 && updateInfo.isWordLength) {
				labelView.setMaxInputByte(updateInfo.maxLength);
			}
			labelView.setLabel(updateInfo.label);
			titlebar.setTitle(updateInfo.title);

			labelView.setText(updateInfo.initData == null ? "" : updateInfo.initData);
			labelView.setHint(updateInfo.hint == null ? "" : updateInfo.hint);
		}
	}

	/**
	 * context must be an Activity, because the cast below throws ClassCastException otherwise.
	 */
	public static void startInput(Context context, UpdateInfo updateInfo, int requestCode) {
		Intent intent = new Intent(context, InputTextActivity.class);
		intent.putExtra("updateInfo", updateInfo);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	public static void startInputWithEmoji(Context context, UpdateInfo updateInfo, int requestCode, boolean showEmoji) {
		Intent intent = new Intent(context, InputTextActivity.class);
		intent.putExtra("updateInfo", updateInfo);
		intent.putExtra("emojiFlag", showEmoji);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	private void submitInput() {
		String inputText = labelView.getText().toString().trim();

		// Unchanged non-empty text closes without setting a result. So does empty text when the
		// initial value was also empty and no minimum applies, and the caller then sees no edit.
		if ((!TextUtils.isEmpty(inputText) && inputText.equals(updateInfo.initData))
				|| (TextUtils.isEmpty(inputText) && TextUtils.isEmpty(updateInfo.initData)
						&& updateInfo.minLength == 0)) {
			finish();
		} else if (updateInfo.minLength > 0 && TextUtils.isEmpty(inputText)) {
			labelView.requestEditFocus();
			if (TextUtils.isEmpty(updateInfo.emptyHint)) {
				ToastUtil.showLongToast(R.string.input_nickname_toast);
			} else {
				ToastUtil.showLongToast(updateInfo.emptyHint);
			}
		} else if (emojiFlag && FaceUtils.containsEmoji(inputText)) {
			ToastUtil.showLongToast(updateInfo.error);
		} else if (updateInfo.regex != null
				&& !Pattern.compile(updateInfo.regex).matcher(inputText).matches()) {
			if (updateInfo.regex != null)
				ToastUtil.showLongToast(updateInfo.error);
		} else {
			// The length check is skipped when minLength is not below maxLength, for example when
			// both are 0.
			if (updateInfo.minLength < updateInfo.maxLength) {

				// Example: with isWordLength false, minLength 2 and maxLength 10, the bounds
				// become 4 to 20 units of ContentTextUtils display length. With isWordLength true,
				// a plain char count from 2 to 10 is used.
				int displayLength = updateInfo.isWordLength ? inputText.length() : ContentTextUtils
						.getDisplayLength((CharSequence) inputText);

				int min = updateInfo.isWordLength ? updateInfo.minLength : updateInfo.minLength * 2;
				int max = updateInfo.isWordLength ? updateInfo.maxLength : updateInfo.maxLength * 2;

				if (displayLength < min || displayLength > max) {

					// A fixed fallback message is used when UpdateInfo has no countError.
					String error = updateInfo.countError == null ? "内容长度不符" : updateInfo.countError;

					ToastUtil.showLongToast(error);
					return;
				}
			}
			Intent i = new Intent();
			i.putExtra("text", inputText);
			// Callers receive result code 0 together with the "text" extra.
			setResult(0, i);
			finish();
		}
	}

	@Override
	protected void bindData() {
		super.bindData();
		fillFromInfo();
	}

	@Override
	protected void findView() {
		super.findView();
		labelView = (LabelEditView) findViewById(R.id.input_labelEV);
		okButton = (Button) findViewById(R.id.input_ok_btn);
		// The edit field gets focus and the soft keyboard as soon as the views are found.
		ViewUtil.focusView(labelView.getEditText());
		ViewUtil.showKeyboard(labelView.getEditText());
	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);

		Bundle data = intent.getExtras();
		if (data != null) {
			updateInfo = (UpdateInfo) data.getSerializable("updateInfo");
			emojiFlag = data.getBoolean("emojiFlag");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.input_ok_btn:
			submitInput();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentViewWithoutCheck(R.layout.activity_input_yoyo);
	}

	@Override
	protected void onPause() {
		super.onPause();
		labelView.clearFocus();
	}

	@Override
	protected void setListener() {
		super.setListener();

		okButton.setOnClickListener(this);
	}
}
