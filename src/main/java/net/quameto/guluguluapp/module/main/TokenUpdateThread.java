/*
 * A background thread that derives service-side credentials from step two's user name and password
 * and passes them to UpdateTokenUtil. The name is hashed with Md5Hex, and the encrypted password
 * is run through DesUtil.encrypt with the user name as second argument. Both results are handed
 * over together with the activity's encryptedPassword.
 */
package net.quameto.guluguluapp.module.main;

import net.quameto.guluguluapp.common.protocol.util.UpdateTokenUtil;
import net.quameto.guluguluapp.util.DesUtil;
import net.quameto.guluguluapp.util.Md5Hex;

class TokenUpdateThread extends Thread{
    
    final RegisterStep02Activity activity;
    
    TokenUpdateThread(RegisterStep02Activity activity){
        this.activity = activity;
    }
    
    @Override
    public void run() {
        // This starts as the plain name, so if hashing throws the plain name is sent instead.
        String userNameForService = activity.userName;
        try {
            userNameForService = Md5Hex.md5Hex(activity.userName);
        } catch (Exception e) {
           
            e.printStackTrace();
        }
        String passForService = DesUtil.encrypt(activity.encryptedPassword, activity.userName);
        UpdateTokenUtil.setDatas(userNameForService,activity.encryptedPassword,passForService);
    }
    
}
