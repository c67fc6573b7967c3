/*
 * Handles the result of a relogin started by ReloginManager: on success it broadcasts the
 * relogin-successful action and starts the app service. On either outcome it clears the shared
 * loginInProgress flag so another relogin can begin.
 */
package net.quameto.guluguluapp.util;

import net.quameto.guluguluapp.module.YoYoApplication;

class ReloginCallback extends LoginCallback {
  
  final ReloginManager manager;

  ReloginCallback(ReloginManager manager){

    this.manager = manager;
  }

  @Override
  public void onLoginResult(String label, String password, boolean ok) {
    
    super.onLoginResult(label, password, ok);
    if (ok) {
      
      manager.sendBroadcastAction(BroadcastActions.getReloginSuccessfulAction());
      
      if (DebugLogcat.DEBUG) {
        DebugLogcat.logDebug("relogin", "登录成功");
      }
      
      YoYoApplication.getInstance().startYoYoService();
      
    } else {
      
      if (DebugLogcat.DEBUG) {
        DebugLogcat.logDebug("relogin", "登录失败");
      }
    }
    
    // Cleared last, after the success work, so a new tryRelogin is refused until this result has
    // been handled.
    ReloginManager.loginInProgress = false;
  }
}
