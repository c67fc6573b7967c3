/*
 * Dispatches broadcasts received by LoginActivity by action. A registration success refills the
 * saved account and may close the screen. A userToken broadcast starts a token login. An
 * update-check callback can trigger checkUpdate, and connectivity changes are passed on to
 * updateChecker.
 */
package net.quameto.guluguluapp.module.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.thirdpartsharemodule.OAuthUtil.Token;
import net.quameto.guluguluapp.util.BroadcastActions;
import net.quameto.guluguluapp.util.NetworkUtil;

class LoginReceiver extends BroadcastReceiver
{
  final LoginActivity activity;

  LoginReceiver(LoginActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    if (BroadcastActions.getRegisterSucceed().equals(action))
    {
      this.activity.fillSavedAccount();
      // The boolean extra uses the action name as its key; RegisterStep02Activity sets it to true,
      // so the login screen closes after a new registration.
      if (intent.getBooleanExtra(BroadcastActions.getRegisterSucceed(), false))
        this.activity.finish();
    }
    else if (action.equals("userToken"))
    {
      this.activity.token = ((Token)intent.getSerializableExtra("token"));
      this.activity.loginWithToken(this.activity.token);
    }
    else if (action.equals(CircleConstants.globalCheckUpdateCallbackAction()))
    {
      if (intent.getIntExtra("hasNewVersion", 0) == 3)
        this.activity.checkUpdate(1);
    }
    else if ((action.equals("android.net.conn.CONNECTIVITY_CHANGE")) && (this.activity.updateChecker != null))
    {
      if (!NetworkUtil.isNetworkAvailable())
        this.activity.updateChecker.onNetworkLost();
      else
        this.activity.updateChecker.onNetworkRestored();
    }
  }
}
