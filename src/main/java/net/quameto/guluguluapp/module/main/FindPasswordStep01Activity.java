/*
 * First screen of password recovery: it takes the bound phone number, posts it to the
 * send-verify-code endpoint and passes the reply to FindPasswordStep01Handler. findView prepares
 * the input through initPhoneInput and wires notBindedTextView, setListener wires the title bar
 * and next button, and onClick dispatches all three. The notBindedTextView link opens
 * FindPasswordStep02Activity with a null number, which switches that screen to its profile form.
 */
package net.quameto.guluguluapp.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.ui.LabelEditView;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.util.DrawableUtil;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.ViewUtil;

/**
 * 
 * @类功能说明：找回密码页面
 * 
 */
public class FindPasswordStep01Activity extends BaseActivity implements View.OnClickListener {
	
	private Titlebar titlebar;
	
	private LabelEditView phoneEditView;
	
	private Button nextButton;
	
	private TextView notBindedTextView;
	
	/**
	 * 接口访问参数
	 */
	Map<String, String> params = new HashMap<String, String>();
	
	private ResponeHandler<Response> responseHandler = new FindPasswordStep01Handler(this);

	/**
	 * 初始话输入框内容
	 */
	private void initPhoneInput() {
		// Focuses the field and raises the keyboard first, then resets its text, label, numeric
		// input type and hint, and shows the not-bound link.
		ViewUtil.focusView(phoneEditView.getEditText());
		ViewUtil.showKeyboard(phoneEditView.getEditText());
		phoneEditView.setText("");
		phoneEditView.setLabel(getString(R.string.phone_number));
		phoneEditView.setLabel(getString(R.string.phone_number));
		phoneEditView.setNumberInputType();
		phoneEditView.setHint(getString(R.string.input_binded_mobile_numble));
		notBindedTextView.setVisibility(View.VISIBLE);
	}

	/**
	 * 提交手机号码
	 */
	private void submitPhoneNumber() {
		String mobileNo = phoneEditView.getText().toString();
		// An empty number stops here with a toast, so no loading dialog appears and no request is
		// sent.
		if (TextUtils.isEmpty(mobileNo)) {
			ToastUtil.showLongToast(getString(R.string.please_input_phone));
			return;
		}
		LoadingDialog.showLoading(getContext());
		// Focus is dropped and the map emptied before the request, so a number from an earlier
		// attempt cannot remain in params.
		phoneEditView.clearFocus();
		params.clear();
		params.put("mobileNo", mobileNo);
		YoYoClient.startRequest(ApiConfig.sendVerifyCode(), params, responseHandler);

	}

	@Override
	protected void bindData() {
		titlebar.setTitle(R.string.forget_password_1);

	}

	@Override
	protected void findView() {
		titlebar = (Titlebar) findViewById(R.id.find_password_step1_titlebar);
		phoneEditView = (LabelEditView) findViewById(R.id.find_password_step1_labelEditView);
		nextButton = (Button) findViewById(R.id.find_password_step1_bnt);
		notBindedTextView = (TextView) findViewById(R.id.find_password_step1_not_binded_tv);
		notBindedTextView.setTextColor(DrawableUtil.getOrangeColorStates());
		notBindedTextView.setOnClickListener(this);
		// initPhoneInput touches both phoneEditView and notBindedTextView, so it must run after
		// both lookups above.
		initPhoneInput();
	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case 14: // the Titlebar's left button
			finish();
			break;
		case R.id.find_password_step1_bnt:
			submitPhoneNumber();
			break;
		case R.id.find_password_step1_not_binded_tv:
			// Passing null as the number makes step two show its profile form instead of the code
			// field.
			FindPasswordStep02Activity.start(getContext(), null);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password_step1_yoyo, false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		phoneEditView.clearFocus();
	}

	@Override
	protected void setListener() {
		titlebar.setLeftButtonClickListener(this);
		
		nextButton.setOnClickListener(this);
	}

}
