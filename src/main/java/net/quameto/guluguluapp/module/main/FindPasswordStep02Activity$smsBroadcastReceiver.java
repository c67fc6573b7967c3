package net.quameto.guluguluapp.module.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import net.quameto.guluguluapp.util.ViewUtil;

public class FindPasswordStep02Activity$smsBroadcastReceiver extends BroadcastReceiver {
	final FindPasswordStep02Activity activity;
	
	 public FindPasswordStep02Activity$smsBroadcastReceiver(FindPasswordStep02Activity find_password_step2_activity) {
		activity = find_password_step2_activity;
	}

	@Override
	    public void onReceive(Context context, Intent intent) {
		activity.testingCodeEdit.setText(null);
		if (Build.BRAND.equals("Meizu")) {
			activity.testingCodeEdit.setText(null);
		} else {
			Object[] pdus = (Object[]) intent.getExtras().get("pdus"); // 获得短信内容
			SmsMessage[] messages = new SmsMessage[pdus.length];
			for (int i = 0; i < pdus.length; i++) {
				messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
				String body = messages[i].getMessageBody(); // 获取短信内容
				String from = messages[i].getDisplayOriginatingAddress(); // 获取发送方号码
				if (!body.equals("")) {
					int startPosition = body.indexOf("\uff1a");
					int endPosition = body.indexOf("。");
					String number = body
							.substring(startPosition + 1, endPosition).trim();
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
