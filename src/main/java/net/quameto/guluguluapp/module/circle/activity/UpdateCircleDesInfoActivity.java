/*
 * Edits a circle's description. The current text, circle id and circle type arrive as intent
 * extras, and the text is shown in an editor with a count of what is left. Lengths come from
 * ContentTextUtils.getDisplayLength and are halved when shown, so the limit of 240 appears to the
 * user as 120. Leaving through the title bar's left button or the back key runs submitDescription.
 * That method returns the text as the result only when it meets the minimum length for the circle
 * type.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.TitleBarActivity;
import net.quameto.guluguluapp.ui.faceview.FaceEditText;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.ViewUtil;
import net.quameto.guluguluapp.util.YoYoEnum.CircleType;

/**
 * 修改圈子介绍
 */
public class UpdateCircleDesInfoActivity extends TitleBarActivity implements View.OnClickListener {
	private FaceEditText descEditText;
	private TextView surplusCountTextView;

	private String des="", circleId="";
	private int circleType = CircleType.PRIVATE.value;
	private HashMap<String, String> requestParams = new HashMap<String, String>();


	/**
	 * The limit is in display-length units for the count and the toast; the same 240 also goes to
	 * InputFilter.LengthFilter, which counts characters.
	 */
	private final int maxLength = 240;
	private String surplusUnit = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_update_circle_desinfo_yoyo);
	}

	/**
	 * 更新剩余字数的提示语
	 */
	final void updateSurplusCount(String text){
		// A null text leaves the hint unchanged.
		if(text != null) {
			int displayLength = ContentTextUtils.getDisplayLength(text);
			if(((maxLength - displayLength) < maxLength) && (((maxLength - displayLength) / 2) > 9)) {
				surplusUnit = "";
			} else if (((maxLength - displayLength) / 2) < 10) {
				surplusUnit = "";
			} else {
				surplusUnit = "";
			}

			// The count shown is (240 - length + 1) / 2. A display length of 40 shows 100, 239
			// shows 1 and 240 shows 0. Anything longer shows "0" plus a toast naming 120.
			if(displayLength <= maxLength) {
				surplusCountTextView.setText(((maxLength - displayLength + 1) / 2) + surplusUnit);
			} else {
				surplusCountTextView.setText("0" + surplusUnit);
				ToastUtil.showLongToast(ContentTextUtils.getFormattedString(R.string.not_more_n_word_format, maxLength / 2));
			}

			// highlightSurplusNumber rebuilds the hint from the text just set, so it must run
			// after setText. Past the limit the number is negative and not found in "0", so no
			// span is added.
			if(((maxLength - displayLength + 1) / 2) < 10) {
				highlightSurplusNumber((maxLength - displayLength + 1) / 2, surplusUnit, "");
			} else {
				highlightSurplusNumber((maxLength - displayLength + 1) / 2, surplusUnit, "");
			}
		}
	}
	
	/**
	 * 高亮显示剩余的字数数目
	 */
	public void highlightSurplusNumber(int num, String unit, String color){
		String content = surplusCountTextView.getText().toString();
		String sNum = num+"";
		SpannableStringBuilder spanStr = new SpannableStringBuilder(content);
		// Only the first place where the number's digits occur in the hint is coloured. If they
		// are not found, the plain text is set back without a span.
		int index = content.indexOf(sNum);//获取字符位置
		int len = sNum.length();//获取截取长度
		if(index!=-1&&len!=-1){
			ContentTextUtils.applyColorSpan(spanStr, content, color, index, index+len);
		}
		surplusCountTextView.setText(spanStr);
	}

	@Override
	protected void bindData() {
		super.bindData();

		setTitle(getString(R.string.circle_desc));
		descEditText.setHintTextColor(getColor(R.color.cl_cc));
		descEditText.setText(des);
		descEditText.addFilter(new InputFilter.LengthFilter(maxLength));
		// This puts the cursor at the end of the loaded text.
		descEditText.setSelection(descEditText.getText().toString().length());
		// This sets the count for the starting text; later edits are watched by the
		// UpdateCircleDesTextWatcher registered in setListener.
		updateSurplusCount(des);

	}

	@Override
	protected void findView() {
		super.findView();

		descEditText = (FaceEditText) findViewById(R.id.description_edittext);
		surplusCountTextView = (TextView) findViewById(R.id.surplus_count_hint_textview);
	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		// getExtras() must be non-null here. A missing "des" gives null, which updateSurplusCount
		// ignores.
		des = intent.getExtras().getString("des");

		circleId = intent.getExtras().getString("circleId");
		// Without this key Bundle.getInt returns 0, and the circle is then checked against the
		// private minimum.
		circleType = intent.getExtras().getInt(CircleConstants.circleTypeKey);
	}

	@Override
	protected void handleLeftButtonClicked() {
		// The keyboard is hidden before validation, and super.handleLeftButtonClicked runs whether
		// or not submitDescription finished the activity.
		ViewUtil.unfocusView(descEditText);
		ViewUtil.hideSoftInput(descEditText);
		submitDescription();
		super.handleLeftButtonClicked();
	}

	/**
	 * 提交圈子介绍
	 */
	private void submitDescription(){
		// 公开圈要求的最少长度比私密圈更长
		int minInput = 30;
		if(circleType == CircleType.PUBLIC.value){
			minInput = 100;
		} else {
			minInput = 30;
		}
		
		if(TextUtils.isEmpty(descEditText.getText().toString())){
			ToastUtil.showToast(getString(R.string.please_input_circle_desc));
		} else if(ContentTextUtils.getDisplayLength(descEditText.getText().toString()) < minInput){
			ToastUtil.showLongToast(String.format(getString(R.string.at_least_n_words_format), (minInput/2)));
		} else {
			Intent intent = new Intent();
			intent.putExtra("des", descEditText.getText().toString());
			// The edited text goes back under the same "des" key the screen was opened with.
			setResult(0, intent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.surplus_count_hint_textview:
			// Tapping the count hint empties the editor.
			descEditText.setText("");
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// The back key validates as well, and super.onKeyDown still runs afterwards whatever
			// the outcome.
			submitDescription();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ViewUtil.unfocusView(descEditText);
		ViewUtil.hideSoftInput(descEditText);
	}

	@Override
	protected void onDestroy() {
		ViewUtil.hideKeyboard(descEditText);
		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume focuses the editor and shows the keyboard; onPause removes focus and hides it
		// again.
		ViewUtil.focusView(descEditText);
		ViewUtil.showKeyboard(descEditText);
	}

	@Override
	protected void setListener() {
		super.setListener();
		surplusCountTextView.setOnClickListener(this);
		descEditText.addTextChangedListener(new UpdateCircleDesTextWatcher(this));
	}
}
