/*
 * Second screen of password recovery, with two modes chosen by whether a mobileNo extra arrived.
 * With a number it shows a code field, runs a resend countdown and fills the code from incoming
 * SMS through smsBroadcastReceiver; without one it shows a four-row list for account, nickname,
 * gender and city. submitInfo validates the active mode and posts to the check-verify-code or
 * check-register-info endpoint, with VerifyCodeHandler taking every reply. Row edits return
 * through onActivityResult, the gender dialog and the setters, which update both the field and the
 * row's second text view.
 */
package net.quameto.guluguluapp.module.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.friend.utils.UpdateUtil;
import net.quameto.guluguluapp.ui.BottomDialog;
import net.quameto.guluguluapp.ui.ListViewWithoutScroll;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.ui.citychoose.PlaceChooseActivity;
import net.quameto.guluguluapp.util.DrawableUtil;
import net.quameto.guluguluapp.util.Md5Hex;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.ViewUtil;

/**
 * 
 * @类功能说明：找回密码（填写手机验证码页面）
 * 
 */
@SuppressLint("HandlerLeak")
public class FindPasswordStep02Activity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	/**
	 * 标题栏视图
	 */
	private Titlebar titlebar;
	
	/**
	 * 个人信息列表
	 */
	private ListViewWithoutScroll listView;
	
	/**
	 * 验证码 输入框
	 */
	EditText testingCodeEdit;
	
	/**
	 * 重新发送按钮
	 */
	Button resendButton;
	
	/**
	 * 下一步按钮
	 */
	private Button okButton;
	
	/**
	 * 是否传入了手机号码
	 */
	boolean hasMobileNo;
	
	/**
	 * 填写个人信息页面的信息
	 */
	private String nickName;
	
	BottomDialog genderDialog;
	
	String userName;
	
	private String city;
	
	private String mobileNo;
	
	/**
	 * 设置计时器是否开启
	 */
	private boolean countingDown;
	
	/**
	 * 是否编辑的是用户名
	 */
	private boolean editingUserName;
	
	/**
	 * 验证码提示信息
	 */
	private TextView hintView;
	
	private final int countdownTotal = 60;//倒计时总时间
	
	//1位男性，0为女性，为-1时表示未赋值
	private int gender = -1;
	
	/**
	 * Ticks remaining for the countdown task; stopCountdown and resetCountdown both set it back to
	 * countdownTotal.
	 */
	int countdown = 60;
	
	/**
	 * 发送验证码状态
	 */
	int resendState = 0;//0为正常发送，1为重发状态
	
	/**
	 * Matches the platform's incoming-SMS broadcast; it is registered with smsReceiver in onCreate
	 * and unregistered in onDestroy.
	 */
	private IntentFilter smsFilter = new IntentFilter(
			"android.provider.Telephony.SMS_RECEIVED");
	private smsBroadcastReceiver smsReceiver = new smsBroadcastReceiver(this);
	
	/**
	 * 倒计时消息处理
	 */
	Handler timerHandler = new CountdownHandler(this);
	
	/**
	 * 耗时计时任务
	 */
	Runnable countdownTask = new CountdownTask(this);
	
	/**
	 * 
	 * @初始化列表
	 *
	 */
	private void setupList() {
		// The keys text1, text2 and icon from buildListItems map, in that order, to the row's two
		// text views and its icon.
		SimpleAdapter simpleAdapter = new SimpleAdapter(getContext(),
				buildListItems(), R.layout.item_find_password_info_yoyo,
				new String[] { "text1", "text2", "icon" },
				new int[] { R.id.find_password_item_text1,
						R.id.find_password_item_text2, R.id.find_passworid_icon });
		listView.setAdapter(simpleAdapter);
	}
	
	/**
	 * 注册信息提交页面的参数
	 */
	Map<String, String> params = new HashMap<String, String>();

	/**
	 * 提交信息至服务器
	 */
	private void submitInfo() {
		String userNameMd5 = null;
		String testingCode = null;
		// Validation depends on the mode: the code mode needs only the typed code, the profile
		// mode needs all four row values, and the first missing one stops with its own toast.
		if (hasMobileNo) {
			testingCode = testingCodeEdit.getText().toString();
			if (isEmpty(testingCode)) {
				ToastUtil.showLongToast(R.string.please_input_testing_code);
				return;
			}
		} else {
			if (isEmpty(userName)) {
				ToastUtil.showLongToast(R.string.please_input_username_toast2);
				return;
			}
			
			if (isEmpty(nickName)) {
				ToastUtil.showLongToast(R.string.input_nickname_toast);
				return;
			}
			
			// -1 means no gender has been picked yet; setGender only ever stores 1 or 0.
			if (gender == -1) {
				ToastUtil.showLongToast(R.string.please_set_gender);
				return;
			}
			
			if (isEmpty(city)) {
				ToastUtil.showLongToast(R.string.please_set_city);
				return;
			}
		}
		LoadingDialog.showLoading(getContext());
		params.clear();
		// If hashing throws, the trace is printed and userNameMd5 stays null, and that null is
		// what goes in as the username value.
		try {
			userNameMd5 = Md5Hex.md5Hex(userName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Both branches share responseHandler, which also receives the replies to resend requests.
		if (hasMobileNo) {
			params.put("username", userNameMd5);
			params.put("mobileNo", mobileNo);
			params.put("verifyCode", testingCode);
			YoYoClient.startRequest(ApiConfig.checkVerifyCode(), params, responseHandler );
		}else {
			params.put("username", userNameMd5);
			params.put("nickname", nickName);
			params.put("gender", gender + "");
			params.put("city", city);
			YoYoClient.startRequest(ApiConfig.checkRegisterInfo(), params, responseHandler );
		}

	}

	/**
	 * Single handler for verify-code checks, register-info checks and resend requests alike.
	 */
	private ResponeHandler<Response> responseHandler = new VerifyCodeHandler(this);
	
	/**
	 * 启动本Actity
	 * @param context
	 * @param defaultPhoneNumble 默认手机号码
	 */
	public static void start(Context context, String defaultPhoneNumble) {
		// context must be an Activity because it is cast before startActivity; a null number is
		// stored as a null extra, so getIntentData sets hasMobileNo to false.
		Intent intent = new Intent(context, FindPasswordStep02Activity.class);
		intent.putExtra("mobileNo", defaultPhoneNumble);
		((Activity) context).startActivity(intent);
	}

	private View getItemView(int position) {
		// position follows buildListItems order, 0 account, 1 nickname, 2 gender, 3 city, and the
		// setters write into this second text view of the row.
		return listView.getItemView(position).findViewById(
				R.id.find_password_item_text2);
	}

	private List<Map<String, Object>> buildListItems() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		String[] info = getContext().getResources().getStringArray(R.array.register_step02_item_info);
		// hintInfo has four entries indexed in step with info, so the register_step02_item_info
		// array must not hold more than four items.
		String[] hintInfo = {"输入你的账号","输入你的昵称","输入你的性别","输入你的常住城市"};
		for (int i = 0; i < info.length; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("text1", info[i]);
			item.put("text2", hintInfo[i]);
			item.put("icon", R.drawable.rukou);
			list.add(item);
		}
		return list;
	}
	
	/**
	 * 
	 *	显示性别选择对话框
	 */
	private void showGenderDialog() {
		// The dialog is built once on first use and then reused; its two items are male, then
		// female.
		if (genderDialog == null) {
			genderDialog = new BottomDialog(getContext());
			genderDialog.setOnItemClickListener(new GenderItemClickListener(this));
			String[] values = {getString(R.string.male), getString(R.string.female)};
			genderDialog.setItems(values);
		}
		genderDialog.show();
	}

	/**
	 * 
	 *	点击“重新发送”按钮重新发送短信， 60秒内锁住按钮
	 */
	private void resendVerifyCode() {
		// countingDown blocks repeat requests until resetCountdown clears it; the countdown starts
		// before the request, so a quick second tap is already refused.
		if (!countingDown) {
			startCountdown();
			// A local map leaves the shared params used by submitInfo untouched.
			Map<String, String> params = new HashMap<String, String>();
			params.put("mobileNo", mobileNo); 
			YoYoClient.startRequest(ApiConfig.sendVerifyCode(), params, responseHandler );
		}
	}
	
	/**
	 * @判断字符串是否为空
	 * 
	 * @param str 要判断的字符串
	 * @return 结果（true:str为空。false：str不为空）
	 */
	private boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
	
	/**
	 * 开始倒计时
	 */
	private void startCountdown() {
		resendButton.setBackgroundResource(R.color.transparent);
		// countingDown is set first, then stopCountdown resets countdown to countdownTotal and
		// removes any queued countdownTask, so the post below leaves exactly one run pending.
		countingDown = true;
		stopCountdown();
		timerHandler.post(countdownTask);
	}

	/**
	 * 停止倒计时
	 */
	private void stopCountdown() {
		if(countdownTask != null){
			countdown = countdownTotal;
			timerHandler.removeCallbacks(countdownTask);
		}
	}
	
	/**
	 * 倒计时结束 
	 */
	final void resetCountdown() {
		// Ends a countdown: it clears the lock so resendVerifyCode works again, restores the
		// resend label and colour, drops any queued tick and refills countdown.
		countingDown = false;
		resendButton.setTextColor(DrawableUtil.getOrangeColorStates());
		resendButton.setText(R.string.resend);
		timerHandler.removeCallbacks(countdownTask);	
		countdown = countdownTotal;
	}
	
	/**
	 * 
	 * 设置性别
	 * @param strInt
	 */
	public void setGender(int strInt) {
		// strInt is a string resource id; only R.string.male gives 1 and any other id gives 0, so
		// choosing female stores 0 and shows the female label in row 2.
		gender = (R.string.male == strInt) ? 1 :0;
		((TextView) getItemView(2)).setText(strInt);
	}
	
	public void setUserName(String userName) {
		this.userName = userName;
		((TextView) getItemView(0)).setText(this.userName);
	}
	
	public void setNickName(String nickName) {
		this.nickName = nickName;
		((TextView) getItemView(1)).setText(this.nickName);
	}
	
	@Override
	protected void bindData() {
		titlebar.setTitle(R.string.forget_password_1);
		resendButton.setText(R.string.send);
		setupList();
		// resetCountdown always runs first so the screen starts unlocked; when a number was
		// passed, startCountdown then locks resend at once.
		resetCountdown();
		if (hasMobileNo)
			startCountdown();
	}
	
	public void setCity(String city) {
		this.city = city;
		((TextView) getItemView(3)).setText(city);
	}

	@Override
	protected void findView() {
		titlebar = (Titlebar) findViewById(R.id.find_password_step2_titlebar);
		listView = (ListViewWithoutScroll) findViewById(R.id.find_password_step2_lvws);
		// hasMobileNo must already be set by getIntentData here; it shows either the profile list
		// or the number-verified layout, never both.
		listView.setVisibility(hasMobileNo ? View.GONE: View.VISIBLE);
		listView.setDividerMarginLeftAble(false);
		findViewById(R.id.find_password_step2_mobileNoIdentified_layout).setVisibility(hasMobileNo ? View.VISIBLE : View.GONE);
		testingCodeEdit = (EditText) findViewById(R.id.find_password_step2_testing_code_et);
		hintView = (TextView) findViewById(R.id.find_password_step2_hint);
		resendButton = (Button) findViewById(R.id.find_password_step2_resend_bnt);
		okButton = (Button) findViewById(R.id.find_password_step2_ok_itBtn);
		okButton.setText(R.string.next_step);
		hintView.setText(R.string.testing_code);
		ViewUtil.showKeyboard(testingCodeEdit);
	}

	@Override
	protected void getIntentData(Intent intent) {
		mobileNo = intent.getStringExtra("mobileNo");
		// A missing extra and an explicit null both give the profile mode.
		hasMobileNo = mobileNo != null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intentData) {
		super.onActivityResult(requestCode, resultCode, intentData);
		// The branch that reads a city extra fills row 3; the other reads a text extra and uses
		// editingUserName, set in onItemClick, to choose between account and nickname. Results
		// without data are ignored.
		if (requestCode == 2304 && intentData != null) {
			String city = intentData.getStringExtra("city");
			setCity(city);
		}else if (requestCode == 0xaa && intentData != null) {
			String newName = intentData.getStringExtra("text");
			if (editingUserName) {
				setUserName(newName);
			} else {
				setNickName(newName);
			}
		}
	}

	@Override
	public void onClick(View view) {
		testingCodeEdit.clearFocus();
		switch (view.getId()) {
		case 14: // the Titlebar's left button
			finish();
			break;
		case R.id.find_password_step2_resend_bnt:
			resendState = 1;
			resendVerifyCode();
			break;
		case R.id.find_password_step2_ok_itBtn:
			submitInfo();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password_step2_yoyo, false);
		// Registered for the whole life of the screen in either mode, and paired with the
		// unregister in onDestroy.
		registerReceiver(smsReceiver, smsFilter);  //接收短信验证码广播
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(smsReceiver);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 0:
			// editingUserName records which row started the edit, so onActivityResult can route
			// the returned text to the right setter.
			editingUserName = true;
			UpdateUtil.updateUserName(getContext(), userName);
			break;
			
		case 1:
			editingUserName = false;
			UpdateUtil.updateNickName(getContext(), nickName);
			break;

		case 2://性别
			showGenderDialog();
			break;
		case 3:
			// The current city is passed along as the starting value.
			PlaceChooseActivity.startWithCity(FindPasswordStep02Activity.this, city);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void setListener() {
		titlebar.setLeftButtonClickListener(this);
		
		resendButton.setOnClickListener(this);
		
		listView.setOnItemClickListener(this);
		
		okButton.setOnClickListener(this);
	}

	/**
	 * Static nested receiver that holds a direct reference to the activity and writes into its
	 * code field.
	 */
	public static class smsBroadcastReceiver extends BroadcastReceiver {
		final FindPasswordStep02Activity activity;

		 public smsBroadcastReceiver(FindPasswordStep02Activity find_password_step2_activity) {
			activity = find_password_step2_activity;
		}

		@Override
		    public void onReceive(Context context, Intent intent) {
			// The field is cleared at the start of every broadcast, so a message that fails the
			// checks leaves it empty.
			activity.testingCodeEdit.setText(null);
			// Devices of the brand checked here get no parsing, only the cleared field.
			if (Build.BRAND.equals("Meizu")) {
				activity.testingCodeEdit.setText(null);
			} else {
				// Each PDU is parsed and checked on its own, so a later matching part overwrites
				// an earlier result.
				Object[] pdus = (Object[]) intent.getExtras().get("pdus"); // 获得短信内容
				SmsMessage[] messages = new SmsMessage[pdus.length];
				for (int i = 0; i < pdus.length; i++) {
					messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
					String body = messages[i].getMessageBody(); // 获取短信内容
					String from = messages[i].getDisplayOriginatingAddress(); // 获取发送方号码
					if (!body.equals("")) {
						// The code is the trimmed text between the first start marker and the
						// first full stop; bodies that lack either, or have the stop before the
						// marker, are skipped.
						int startPosition = body.indexOf("\uff1a");
						int endPosition = body.indexOf("。");
						if (startPosition < 0 || endPosition <= startPosition) {
							continue;
						}
						String number = body
								.substring(startPosition + 1, endPosition).trim();
						// The full expected message is rebuilt around the extracted code and
						// compared for exact equality; for example, a body carrying 123456 passes
						// only if it equals the template with 123456 in it, and then the field
						// gets the code and the keyboard hides.
						String messageOk = "您在“咕噜”app找回密码的验证码是：" + number+ "。【咕噜APP】";
						if (body.equals(messageOk)) {
							if (number == "" && number == null) {
								activity.testingCodeEdit.setText(null);
							} else if (!TextUtils.isEmpty(number)) {
								activity.testingCodeEdit.setText(number);
								// 隐藏软键盘
								ViewUtil.hideKeyboard(activity.testingCodeEdit);
							}
						} else {
							activity.testingCodeEdit.setText(null);
						}
					}
				}
			}
		}
	}
}
