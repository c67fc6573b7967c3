/*
 * Checks the stored login info off the main thread. When it is enabled and has fewer than 7 days
 * left (3 qualifies, 7 does not), the thread sets the current user name from its label. It then
 * sends the service handler a message whose what is pollInterval, which ServiceHandler answers by
 * waking the servlet.
 */
package net.quameto.guluguluapp.module;

import net.quameto.guluguluapp.module.main.TimedEntry;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.util.AppPrefs;

class LoginCheckThread extends Thread {
    @Override
    public void run() {
        TimedEntry loginInfo = AppPrefs.getLoginInfo();
        if (loginInfo != null && loginInfo.isEnabled()) {
            long daysLeft = loginInfo.getDaysLeft();
            if (daysLeft < 7) {
                XmppUtils.setCurrentUserName(loginInfo.getLabel());
                owner.handler.sendEmptyMessage(YoYoService.pollInterval);
            }
        }
    }

    final YoYoService owner;

    LoginCheckThread(YoYoService service) {
        owner = service;
    }

}
