/*
 * Lets the user change the login password by typing the old and the new one. All checks run inline
 * in onClick for the confirm button. The old password must be non-empty and at least six
 * characters long. The new one must be non-empty, pass a character whitelist and have a display
 * length of 6 to 20. Only then are both hashed with Md5Hex and sent to the update-password
 * endpoint, and ChangePasswordResultHandler receives the reply.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.Md5Hex;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.ViewUtil;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BaseActivity implements OnClickListener {

    private Titlebar titlebar;
    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private Button confirmButton;
    private RelativeLayout unchangedLayout;

    private ResponeHandler<Response> responseHandler = new ChangePasswordResultHandler(this);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password_activity_yoyo);
    }

    protected void bindData() {
    	// The unchangedLayout row is hidden on this screen.
    	unchangedLayout.setVisibility(View.GONE);
        titlebar.setTitle(R.string.change_password);
        oldPasswordInput.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
        newPasswordInput.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);

    }

    protected void findView() {
        titlebar = (Titlebar) this.findViewById(R.id.titlebar);
        oldPasswordInput = (EditText) this.findViewById(R.id.input_oldpassword);
        newPasswordInput = (EditText) this.findViewById(R.id.input_newpassword);
        confirmButton = (Button) this.findViewById(R.id.affirm_change_bnt);
        unchangedLayout = (RelativeLayout) this.findViewById(R.id.un_re_layout);
        
        oldPasswordInput.setHintTextColor(getResources().getColor(R.color.cl_99));
        newPasswordInput.setHintTextColor(getResources().getColor(R.color.cl_99));
       
        //弹出软键盘
        ViewUtil.showKeyboard(oldPasswordInput);
    }
    
    protected void setListener() {
        confirmButton.setOnClickListener(this);
        titlebar.setLeftButtonClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard for both fields on pause, so it does not linger after the screen
        // loses focus.
        ViewUtil.hideSoftInput(oldPasswordInput);
        ViewUtil.hideSoftInput(newPasswordInput);
    }

    public void onClick(View v) {
        switch (v.getId()) {
        // This id hides the keyboard for both fields and closes the screen with no request.
        case 14:
            //如果回退的话，隐藏键盘
            ViewUtil.hideSoftInput(oldPasswordInput);
            ViewUtil.hideSoftInput(newPasswordInput);
            finish();
            break;
        case R.id.affirm_change_bnt:
            //隐藏键盘
            ViewUtil.hideSoftInput(oldPasswordInput);
            ViewUtil.hideSoftInput(newPasswordInput);
            
            // Appending "" turns each Editable into a String that the checks below can compare.
            oldPassword = oldPasswordInput.getText() + "";
            newPassword = newPasswordInput.getText() + "";
            
            if ("".equals(oldPassword)) {
    			ToastUtil.showLongToast(getString(R.string.old_not_null));
    			// Each failed check shows a toast and leaves onClick through break or return, so
    			// no request is sent and no loading dialog appears.
    			break;
    		}else if(oldPassword.length()<6){
    			ToastUtil.showLongToast(getString(R.string.pwd_long_6_20));
    			break;
    		}
            
            if ("".equals(newPassword)) {
    			ToastUtil.showLongToast(getString(R.string.new_not_null));
    			break;
    		}else{
    			// The whitelist allows ASCII letters, digits, punctuation and whitespace, plus ￥,
    			// ~, ～, ·, backtick, | and ^. A single other character, such as a Chinese one,
    			// makes matches() fail and shows the illegal-character toast.
    			Pattern chinese = Pattern.compile("^[\\p{Punct}\\s$￥~～·`\\|^A-Za-z0-9]+$");
    			Matcher matcher = chinese.matcher(newPassword);
    			if (!matcher.matches()) {
    				ToastUtil.showLongToast(getString(R.string.pwd_have_illegal_char));
    				return;
    			}else{
    				// The length comes from ContentTextUtils.getDisplayLength, not
    				// String.length(). Both ends are inclusive: 6 and 20 pass, while 5 and 21
    				// fail.
    				int length = ContentTextUtils.getDisplayLength((CharSequence) newPassword);
    				if (length < 6 || length > 20) {
    					ToastUtil.showLongToast(R.string.password_input_count_hint);
    					return;
    				}
    				
    			}
    		}
            
            String md5OldPassword = null;
            String md5NewPassword = null;
            
            // If hashing throws, the exception is printed and the variable that still holds null
            // is sent.
            try {
            	md5OldPassword = Md5Hex.md5Hex(oldPassword);
            	md5NewPassword = Md5Hex.md5Hex(newPassword);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
            
            // The dialog opens just before the request starts; this class never closes it.
            LoadingDialog.showLoading(ChangePasswordActivity.this.getContext());
            requestChangePassword(md5OldPassword, md5NewPassword);
            
            break;
        }
    }

    /**
     * Holds the raw input from onClick; requestChangePassword receives the hashed values instead.
     */
    private String oldPassword;
    String newPassword;
    
    /**
     * Sends the old hash as "password" and the new hash as "newPassword" to
     * ApiConfig.updatePassword(), and the reply comes back in responseHandler.
     */
    public void requestChangePassword(String oldPassword, String newPassword) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("password", oldPassword);
        params.put("newPassword", newPassword);
        YoYoClient.startRequestHadId(ApiConfig.updatePassword(), params, responseHandler);
    }

}
