/*
 * Asks the user for the current login password before the bound phone number can be changed.
 * findView, bindData and setListener fill the views, mask the input and attach the clicks. Tapping
 * the next-step button hides the keyboard and runs submitPassword. That method rejects empty input
 * with a toast; otherwise it hashes the text with Md5Hex and posts it to the check-password
 * endpoint, with a loading dialog shown. The reply goes to a single
 * ChangeBindingPhonePasswordResultHandler owned by this activity.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.util.Md5Hex;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.ViewUtil;

/**
 * @说明：绑定手机号之密码验证页面
 */
public class ChangeBindingPhonePasswordActivity extends BaseActivity implements OnClickListener {

	private Titlebar titlebar;
	private EditText passwordInput;
	private TextView passwordHintText;
	private TextView nextStepButton;

	/**
	 * Built with this activity as its owner, and the same instance serves every submission.
	 */
	private ResponeHandler<Response> responseHandler = new ChangeBindingPhonePasswordResultHandler(this);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_binding_password_phonenumber);
	}

	protected void findView() {
		super.findView();

		titlebar = (Titlebar) this.findViewById(R.id.phone_paw_titlebar);
		passwordHintText = (TextView) this.findViewById(R.id.paw_binding_textphone);
		passwordInput = (EditText) this.findViewById(R.id.paw_binding_editphone_number);
		nextStepButton = (TextView) this.findViewById(R.id.paw_change_phone);

	}

	protected void bindData() {
		super.bindData();

		titlebar.setTitle(getString(R.string.change_binding_phone));
		passwordHintText.setText(getString(R.string.edit_password));
		passwordInput.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
		passwordInput.setHint(getString(R.string.input_login_password));
		nextStepButton.setText(getString(R.string.next_step));

		//弹出软键盘
		ViewUtil.showKeyboard(passwordInput);

	}

	protected void setListener() {
		super.setListener();

		titlebar.setLeftButtonClickListener(this);
		nextStepButton.setOnClickListener(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the keyboard whenever the screen leaves the foreground, so it does not stay open
		// over the next screen.
		ViewUtil.hideSoftInput(passwordInput);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// This id hides the keyboard first and then closes the screen without sending anything.
		case 14:
			//如果回退的话，隐藏键盘
			ViewUtil.hideSoftInput(passwordInput);
			finish();
			break;
		case R.id.paw_change_phone:
			//隐藏键盘
			ViewUtil.hideSoftInput(passwordInput);
			submitPassword();
			break;
		default:
			break;
		}
	}

	public void submitPassword(){
		// Appending an empty string turns the Editable into a String, so an empty field yields "".
		String password = passwordInput.getText() + "";

		if(password == "" || "".equals(password) || password == null){		
			// Empty input shows the hint text as a toast and reopens the keyboard, and no request
			// is made.
			ToastUtil.showToast(getString(R.string.input_login_password));
			ViewUtil.showKeyboard(passwordInput);
		}else{
			String md5Password = getMd5Password(password);
			requestPhoneBinding(md5Password);
		}
	}

	/**
	 * 获得加密后的密码
	 * @param password
	 * @return
	 */
	private String getMd5Password(String password){
		// If Md5Hex throws, the exception is only printed and null is returned, which
		// requestPhoneBinding then puts into the params.
		String md5Password = null;
		try {
			md5Password = Md5Hex.md5Hex(password);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return md5Password;
	}

	/**
	 * 验证密码
	 */
	private void requestPhoneBinding(String password){
		// Shown before the request starts; nothing in this class closes it.
		LoadingDialog.showLoading(ChangeBindingPhonePasswordActivity.this.getContext());

		Map<String, String> params = new HashMap<String, String>();
		params.put("password", password);
		// The hash travels under the key "password", and the answer arrives later in
		// responseHandler.
		YoYoClient.startRequestHadId(ApiConfig.checkPassword(), params, responseHandler);
	}

}
