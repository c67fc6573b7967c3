/*
 * Lets the user edit a signature and hands the edited text back to the screen that launched it.
 * start packs the current signature into the intent, getIntentData keeps it as both the working
 * and the original value, and bindData fills the byte-limited editor and shows how much length is
 * left. Each edit runs afterTextChanged, which refreshes that counter and recomputes the changed
 * flag. The titlebar's right button reads the flag: it either just closes or puts the new text in
 * the result and closes. The keyboard is hidden on pause and before a result is sent.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.TitlebarBaseActivity;
import net.quameto.guluguluapp.ui.MaxByteLengthEditText;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.ViewUtil;

/**
 * 设置个性签名
 */
public class InputSignatureActivity extends TitlebarBaseActivity implements TextWatcher 
{
	private String signature;
	private String originalSignature;
	private boolean changed;

	private MaxByteLengthEditText editText;
	private TextView countTextView;
	private int maxLength = 50;

	/**
	 * The context is cast to Activity, so it must be one or the cast throws; the edited text comes
	 * back to that activity under requestCode as the "signature" extra.
	 */
	public static void start(Context context,String signature,int requestCode) 
	{
		Intent intent = new Intent(context, InputSignatureActivity.class);
		intent.putExtra("signature", signature);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	/**
	 * 隐藏输入法
	 */
	private void hideKeyboard() {
		// Called from onPause and before a result is sent, so the soft keyboard does not stay open
		// over the next screen.
		editText.clearFocus();
		InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	@Override
	protected void setListener() {
		super.setListener();
		// The counter view also works as a clear button; a tap on it empties the editor in
		// onClick.
		countTextView.setOnClickListener(this);
		editText.addTextChangedListener(this);
		titlebar.setRightTextButton("完成",this);
	}
	
	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);

		Bundle bundle = intent.getExtras();
		// With no extras, signature and originalSignature stay null, and afterTextChanged then
		// treats any text as a change.
		if (bundle != null) {
			signature = bundle.getString("signature");
			originalSignature = signature;
		}
	}
	
	@Override
	protected void findView() {
		super.findView();

		editText = (MaxByteLengthEditText) findViewById(R.id.edittextview);
		countTextView = (TextView) findViewById(R.id.count_textview);
	}
	
	@Override
	protected void bindData() {
		super.bindData();

		editText.setMaxByteLength(maxLength);
		titlebar.setTitle(R.string.modify_signature);
		titlebar.setRightTextButtonClickableTextColor(true);
		editText.setText(signature);
		// The counter shows half the remaining length: with maxLength 50 and a display length of
		// 20 it shows 25 - 20 / 2 = 15, and integer division drops a trailing half, so a length of
		// 21 also gives 15.
		countTextView.setText((maxLength / 2 - ContentTextUtils.getDisplayLength(signature) / 2) + " X");
		ViewUtil.focusView(editText);
		ViewUtil.showKeyboard(editText);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_signature_yoyo);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		hideKeyboard();
	}
	
	@Override
	public void finish() {
		super.finish();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		// If nothing differs from the original, the screen closes without calling setResult, so
		// the caller gets no "signature" extra.
		case 17: // 标题栏右侧文字按钮 (Titlebar gives it id 17)
			// done
			if(!changed) {
				finish();
			} else {
				hideKeyboard();
				String string = editText.getText().toString();
				if(TextUtils.isEmpty(string) || !string.equals(signature))
				{
					Intent intent=new Intent();
					intent.putExtra("signature", string);
					// The result code 0 has the same value as Activity.RESULT_CANCELED, so the
					// caller has to check for the extra rather than for RESULT_OK.
					setResult(0, intent);
					finish();
				} else {
					finish();
				}
			}
			break;

		// Setting empty text fires afterTextChanged, which resets the counter to 25 and recomputes
		// changed.
		case R.id.count_textview:
			editText.setText("");
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String string = editText.getText().toString();
		// The counter is recomputed on every edit, the same way bindData sets its first value.
		int length = maxLength / 2 - ContentTextUtils.getDisplayLength(string) / 2;
		countTextView.setText(length + " X");
		// Changed is true when there was no original, or when the text differs from it; an emptied
		// editor against a non-empty original also counts as changed.
		changed = originalSignature == null || !originalSignature.equals(editText.getText().toString())
				|| (TextUtils.isEmpty(string) && originalSignature != null);
	}
}
