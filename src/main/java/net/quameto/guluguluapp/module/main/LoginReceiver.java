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

  LoginReceiver(LoginActivity paramLoginActivity)
  {
    this.activity = paramLoginActivity;
  }

  @Override
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    String str = paramIntent.getAction();
    if (BroadcastActions.getRegisterSucceed().equals(str))
    {
      this.activity.fillSavedAccount();
      if (paramIntent.getBooleanExtra(BroadcastActions.getRegisterSucceed(), false))
        this.activity.finish();
    }
    else if (str.equals("userToken"))
    {
      this.activity.token = ((Token)paramIntent.getSerializableExtra("token"));
      this.activity.loginWithToken(this.activity.token);
    }
    else if (str.equals(CircleConstants.globalCheckUpdateCallbackAction()))
    {
      if (paramIntent.getIntExtra("hasNewVersion", 0) == 3)
        this.activity.checkUpdate(1);
    }
    else if ((str.equals("android.net.conn.CONNECTIVITY_CHANGE")) && (this.activity.updateChecker != null))
    {
      if (!NetworkUtil.isNetworkAvailable())
        this.activity.updateChecker.onNetworkLost();
      else
        this.activity.updateChecker.onNetworkRestored();
    }
  }
}
