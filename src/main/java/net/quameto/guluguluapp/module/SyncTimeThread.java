/*
 * Saves the server time carried in a login result to AppPrefs on its own thread;
 * LoginResponseHandler starts it after a successful login.
 */
package net.quameto.guluguluapp.module;

import net.quameto.guluguluapp.module.main.been.LoginSucessInfo;
import net.quameto.guluguluapp.util.AppPrefs;

class SyncTimeThread extends Thread {
    @Override
    public void run() {
        AppPrefs.saveServerTime(info.getSystemCurrentTimeMillis());
    }

    final LoginResponseHandler owner;
    
    final LoginSucessInfo info;
    
    SyncTimeThread(LoginResponseHandler handler, LoginSucessInfo loginSucessInfo) {
        owner = handler;
        info = loginSucessInfo;
    }

}
