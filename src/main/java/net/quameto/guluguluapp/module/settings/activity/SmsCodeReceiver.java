/*
 * Broadcast receiver that fills the verification code input from incoming SMS. It first clears the
 * input; on devices of one brand it stops there. Otherwise it decodes each PDU in the "pdus" extra
 * and takes the text between the first full-width colon and the first full-width full stop as the
 * code. The code is entered only when the whole body equals the expected template rebuilt around
 * it. A non-matching message clears the input again, so among several messages the last one
 * decides.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;

import net.quameto.guluguluapp.util.ViewUtil;

class SmsCodeReceiver extends BroadcastReceiver {

   final BindingPhoneIdentifyingCodeActivity activity;

   SmsCodeReceiver(BindingPhoneIdentifyingCodeActivity identifyingCodeActivity) {
      this.activity = identifyingCodeActivity;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      activity.setInputText("");
      // On this brand the input is left empty and no PDUs are read.
      if (Build.BRAND.equals("Meizu")) {
         activity.setInputText("");
      } else {
         Bundle bundle = intent.getExtras();
         // 接收由Intent传来的数据
         Object[] object = (Object[]) bundle.get("pdus");
         // 将Intent传来的数据转换成短信
         SmsMessage[] messages = new SmsMessage[object.length];
         for (int i = 0; i < object.length; i++) {
            messages[i] = SmsMessage.createFromPdu((byte[]) object[i]);
            // 短信的内容
            String smsBody = messages[i].getMessageBody();
            // 短信发送号码
            messages[i].getDisplayOriginatingAddress();
            if (!smsBody.equals("")) {
               // For a body shaped like prefix：123456。suffix, vertexOne is the colon and vertexTwo
               // is the stop, so the trimmed substring between them is 123456.
               int vertexOne = smsBody.indexOf("：");
               int vertexTwo = smsBody.indexOf("。");
               // 短信格式不符，无法截取验证码
               if (vertexTwo <= vertexOne) {
                  activity.setInputText("");
                  continue;
               }
               String phoneCode = smsBody.substring(vertexOne + 1, vertexTwo).trim();
               String msg = "您在“示例”绑定手机的验证码是：" + phoneCode + "。【示例APP】";
               // Comparing against the full template rejects other messages that happen to contain
               // the same two marks.
               if (smsBody.equals(msg)) {
                  if ((!phoneCode.equals("")) || (phoneCode != null)) {
                     activity.setInputText(phoneCode);
                     ViewUtil.hideKeyboard(activity.getInputView());
                  }
               } else {
                  activity.setInputText("");
               }
            } else {
               activity.setInputText("");
            }
         }
      }
   }

}
