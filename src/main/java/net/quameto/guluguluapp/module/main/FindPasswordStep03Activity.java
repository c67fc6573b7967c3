/*
 * Last step of password recovery: it takes a new password and posts it to one of two reset
 * endpoints, with replies going to ResetPasswordHandler. Callers enter through startWithVerifyCode
 * for the phone path or startWithProfile for the profile path, and getIntentData reads the extras
 * of both. submitPassword picks the endpoint by whether mobileNo is present, so each launcher sets
 * only the fields its path sends.
 */
package net.quameto.guluguluapp.module.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.friend.been.FindPasswordResponse;
import net.quameto.guluguluapp.ui.LabelEditView;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.Md5Hex;
import net.quameto.guluguluapp.util.ToastUtil;

/**
 * 
 * @类功能说明：找回密码（填写新密码页面）
 * 
 */
public class FindPasswordStep03Activity extends BaseActivity implements View.OnClickListener {

	private Titlebar titlebar;

	private LabelEditView passwordEdit;

	private Button okButton;

	private String mobileNo;
	
	private String userName;
	
	private String verifyCode;
	
	private String nickName;
	
	private String gender;
	
	private String city;
	
	String originalName;
	
	private ResponeHandler<FindPasswordResponse> responseHandler = new ResetPasswordHandler(this);

	/**
	 * 提交新密码
	 */
	private void submitPassword() {
		String password = passwordEdit.getText().toString();
		// The character check runs before the length check, so an empty password, which the
		// one-or-more pattern rejects, gets the illegal-character toast.
		int lenghtlen = ContentTextUtils.getDisplayLength(password);
		// Allowed characters are ASCII letters, digits, punctuation, whitespace and the few extra
		// symbols listed; any other character fails the whole match.
		Pattern p = Pattern
				.compile("^[\\p{Punct}\\s$\uffe5~\uff5e\u00b7`\\|^A-Za-z0-9]+$");
		Matcher matcher = p.matcher(password);
		if(matcher.matches()==false){//非法字符过滤
			ToastUtil.showLongToast(R.string.pwd_have_illegal_char);
		}else if (lenghtlen < 6 || lenghtlen > 20) {
			ToastUtil.showLongToast(R.string.password_input_count_hint);
		} else {
			passwordEdit.clearFocus();
			LoadingDialog.showLoading(getContext());
			Map<String, String> params = new HashMap<String, String>();
			String postUrl = null;
			// A non-null mobileNo marks the verify-code launch, which sends mobileNo and
			// verifyCode to the mobile reset endpoint; otherwise the profile fields go to the
			// plain reset endpoint.
			if (mobileNo != null) {
				postUrl = ApiConfig.resetPasswordByMobile();
				params.put("mobileNo", mobileNo);
				params.put("verifyCode", verifyCode);
			} else {
				postUrl = ApiConfig.resetPassword();
				params.put("username", userName);
				params.put("nickname", nickName);
				params.put("gender", gender);
				params.put("city", city);
			}
			params.put("[password]", password);
			try {
				// If Md5Hex throws, the trace is printed and the request still goes out without
				// this key.
				params.put("password", Md5Hex.md5Hex(password));
			} catch (Exception e) {
				e.printStackTrace();
			}
			YoYoClient.startRequest(postUrl, params, responseHandler);
		}
	}

	/**
	 * 启动本Activity
	 * @param context
	 * @param mobile
	 */
	public static void startWithVerifyCode(Context context, String mobile,
			String verifyCode,String originalName,String username) {
		// context must be an Activity since it is cast before startActivity; the user name is
		// stored under username here, the key getIntentData reads as its fallback.
		Intent intent = new Intent(context, FindPasswordStep03Activity.class);
		intent.putExtra("mobileNo", mobile);
		intent.putExtra("verifyCode", verifyCode);
		intent.putExtra("origninalName", originalName);
		intent.putExtra("username", username);
		((Activity) context).startActivity(intent);
	}

	/**
	 * 启动本Activity
	 * @param context
	 */
	public static void startWithProfile(Context context, String origninalName, String username,
			String nkame, String gender, String city) {
		// Stores the user name under userName, the key getIntentData tries first; mobileNo is
		// never set, so submitPassword takes the profile path.
		Intent intent = new Intent(context, FindPasswordStep03Activity.class);
		intent.putExtra("origninalName", origninalName);
		intent.putExtra("userName", username);
		intent.putExtra("nickName", nkame);
		intent.putExtra("gender", gender);
		intent.putExtra("city", city);
		((Activity) context).startActivity(intent);
	}

	@Override
	protected void bindData() {
		titlebar.setTitle(R.string.reset_password);
	}

	@Override
	protected void findView() {
		titlebar = (Titlebar) findViewById(R.id.find_password_step3_titlebar);
		passwordEdit = (LabelEditView) findViewById(R.id.find_password_step3_labelEditView);
		passwordEdit.setPasswordInputType();
		passwordEdit.setLabel(getString(R.string.new_password));
		passwordEdit.setHint("区分大小写（6~20个字符）");
		okButton = (Button) findViewById(R.id.find_password_step3_ok_itBtn);
	}

	@Override
	protected void getIntentData(Intent intent) {
		originalName = intent.getStringExtra("origninalName");
		mobileNo = intent.getStringExtra("mobileNo");
		verifyCode = intent.getStringExtra("verifyCode");
		// For example, a startWithVerifyCode launch has no userName extra, so the null result
		// falls through to the username key below.
		userName = intent.getStringExtra("userName");
		//若Intent中不存在Key为“userName”的值则取Key为“username”的值
		if (userName == null) {
			userName = intent.getStringExtra("username");
		}
		nickName = intent.getStringExtra("nickName");
		gender = intent.getStringExtra("gender");
		city = intent.getStringExtra("city");
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case 14: // the Titlebar's left button
			finish();
			break;
			
		case R.id.find_password_step3_ok_itBtn:
			submitPassword();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password_step3_yoyo, false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		passwordEdit.clearFocus();
	}


	@Override
	protected void setListener() {
		titlebar.setLeftButtonClickListener(this);
		
		okButton.setOnClickListener(this);
	}


}
