/*
 * Routes taps on the account settings list to an action, reading binding state from the activity
 * and writing some of it back. Position 0 opens phone rebinding when mobileIdentified is 1 and
 * otherwise shows the real-name dialog. Position 1 offers to unbind Sina Weibo when sinaBound is 1
 * and otherwise starts fetching Weibo user info. Position 2 opens the password screen.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.util.ActivityLauncher;
import net.quameto.guluguluapp.util.share.WeiBoUtils;

class AccountSettingItemClickListener implements AdapterView.OnItemClickListener {
    final AccountSettingActivity activity;

    AccountSettingItemClickListener(AccountSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The Weibo helper is created on the first tap and stored on the activity, so later taps
        // reuse the same instance.
        if (activity.weiBoUtils == null) {
            activity.weiBoUtils = WeiBoUtils.getInstance(activity);
        }

        switch (position) {
            case 0:
                if (activity.mobileIdentified == 1) {
                    bundle.putString("phoneNumber", activity.mobile);
                    ActivityLauncher.startActivityWithBundle(activity, ChangeBindingPhoneActivity.class, false, bundle);
                } else {
                    activity.showRealNameDialog();
                }
                break;
            case 1://绑定/修改新浪微博
                if (activity.sinaBound == 1) {
                    activity.mobileNumber = activity.sinaUsername;
                    activity.showUnbindDialog(1, activity.mobileNumber);
                } else {
                    activity.weiBoUtils.getUserInfo(1, true);
                }
                break;
            case 2:// 修改登录密码
                ActivityLauncher.startActivity(activity, ChangePasswordActivity.class);
                break;
        }
    }
}
