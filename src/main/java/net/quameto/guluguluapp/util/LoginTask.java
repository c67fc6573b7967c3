/*
 * Background thread that completes a login after the server has answered. For login type 1 it
 * saves the credentials and server time, verifies the stored username, seeds local databases with
 * friends, rooms and reminder settings, and caches the user's circles. For every type it then
 * updates the XMPP token and posts a LoginSuccessRunnable to the requester's UI thread. A failed
 * check or any exception posts a LoginFailureRunnable instead. Both runnables read this task's
 * final fields, so the constructor arguments are what the UI step sees.
 */
package net.quameto.guluguluapp.util;

import java.util.HashMap;

import net.quameto.guluguluapp.common.db.ChatRoomDbUtils;
import net.quameto.guluguluapp.common.db.ChatSettingsDb;
import net.quameto.guluguluapp.common.db.DbHelper;
import net.quameto.guluguluapp.common.db.FriendDb;
import net.quameto.guluguluapp.common.db.UserDbUtils;
import net.quameto.guluguluapp.module.circle.bean.FindCircleByUserNameModelList;
import net.quameto.guluguluapp.module.friend.utils.MessageProcessingCenter;
import net.quameto.guluguluapp.module.main.TimedEntry;
import net.quameto.guluguluapp.module.main.been.LoginInfoResponse;
import net.quameto.guluguluapp.module.main.been.LoginUserInfo;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.settings.entity.MessageReminder;

class LoginTask extends Thread
{
    final int loginType;
    final LoginInfoResponse response;
    final LoginUserInfo userInfo;
    final String thirdPassword;
    final String userName;
    final String userId;
    final String email;
    final int registerType;
    final String deviceId;
    final FindCircleByUserNameModelList circleList;
    final HashMap thirdPartyParams;
    final LoginResponseHandler owner;

    LoginTask(LoginResponseHandler owner, int loginType, LoginInfoResponse response, LoginUserInfo userInfo, String thirdPassword, String userName, String userId, String email, int registerType, String deviceId, FindCircleByUserNameModelList circleList, HashMap thirdPartyParams)
    {
        super();
        this.owner = owner;
        this.loginType = loginType;
        this.response = response;
        this.userInfo = userInfo;
        this.thirdPassword = thirdPassword;
        this.userName = userName;
        this.userId = userId;
        this.email = email;
        this.registerType = registerType;
        this.deviceId = deviceId;
        this.circleList = circleList;
        this.thirdPartyParams = thirdPartyParams;
    }

    /**
     * Failure is always reported through the activity's UI thread, because this method is called
     * from the worker thread.
     */
    private void onLoginFailed(LoginInfoResponse loginResponse)
    {
        this.owner.loginRequester.activity.runOnUiThread(new LoginFailureRunnable(this, loginResponse));
    }



    public void run()
    {
        try
        {
            if (this.loginType == 1)
            {
                long serverTime = this.response.getSystemCurrentTimeMillis();
                AppPrefs.saveServerTime(serverTime);
                String randomKey;
                boolean loginInfoSaved;
                boolean loginTimeSaved;
                // When the server supplies no random key, one is derived locally with
                // DesUtil.encrypt from the third-party password and the user name.
                if (this.userInfo.getRandomKey() == null)
                    randomKey = DesUtil.encrypt(this.thirdPassword, this.userName);
                else
                    randomKey = this.userInfo.getRandomKey();

                long lastLoginTime = 0;
                TimedEntry info = new TimedEntry(this.userName, this.userId, this.email, this.thirdPassword, randomKey, this.registerType, this.deviceId);
                if(AppPrefs.saveLoginInfo(info))
                {
                    loginInfoSaved = true;
                }else{
                    loginInfoSaved = false;
                }
                // A null or non-numeric last login time makes Long.valueOf throw and leaves
                // lastLoginTime at 0. The next step then substitutes the server time.
                try{
                    lastLoginTime = Long.valueOf(this.userInfo.getLastLoginTime());
                }catch (Throwable ex)
                {
                    //ignore
                }
                if (lastLoginTime == 0)
                    lastLoginTime = serverTime;
                if(AppPrefs.saveOdmTime(lastLoginTime))
                {
                    loginTimeSaved = true;
                }else {
                    loginTimeSaved = false;
                }

                // Both preference writes must succeed. Either failure aborts before any database
                // is touched.
                if ((!loginInfoSaved) || (!loginTimeSaved))
                {
                    onLoginFailed(this.response);
                    return;
                }
                else
                {
                    String username = AppPrefs.getUsername();
                    // The stored username is compared with userId, not userName. A missing value
                    // or a mismatch counts as a failed login.
                    if ((username == null) || (!username.equals(this.userId)))
                    {
                        onLoginFailed(this.response);
                        return;
                    }
                    else
                    {

                        MessageProcessingCenter.addRoomIds(this.response.getRoomNames());


                        XmppUtils.doAfterHttpLoginSucceed();
                        UserDbUtils.insert(XmppUtils.getCurrentUser());
                        FriendDb.insertFriendList_fast(this.response.getUserFriendIds());
                        FriendDb.updateBanFirends(this.response.banFriendUserIds);
                        ChatRoomDbUtils.insertChatRoomByBanRoomIds(this.response.banRoomIds);
                        ChatSettingsDb.updateNonNotifyIds(this.response.nonNotifyIds);
                        long sTime = this.userInfo.beginTime;
                        long eTime = this.userInfo.endTime;

                        // These defaults apply when the server sends 0 for a reminder bound. Each
                        // nonzero bound is formatted on its own, so one side can keep its default.
                        String sTimeStr = "23:00";
                        String eTimeStr = "07:00";
                        if (sTime != 0L)
                            sTimeStr = DateUtils.formatTimeOfDay(sTime);
                        if (eTime != 0L)
                            eTimeStr =  DateUtils.formatTimeOfDay(eTime);

                        int isDistractionFree = this.userInfo.isDistractionFree;
                        // When the flag and both times are all at or below 0, the flag is forced
                        // to 1. For example 0, 0, 0 becomes 1, while a flag of 0 with any positive
                        // start time stays 0.
                        if((isDistractionFree <=0) && (sTime <= 0) & (eTime <= 0))
                            isDistractionFree = 1;
                        DbHelper.updateMessageReminder(new MessageReminder(this.userInfo.canPrompt, this.userInfo.canRemind, this.userInfo.canVibration, isDistractionFree, sTimeStr, eTimeStr));


                        // The circle list is written to the current user's circle directory and
                        // its size is stored. Without a list, the stored count is reset to 0.
                        if (this.circleList != null) {
                            StorageUtils.writeObjectToFile(StorageUtils.getCurrentUserCircleDir(userId), this.circleList);
                            AppPrefs.setCircleCount(circleList.getCircleSize());
                        }
                        else
                            AppPrefs.setCircleCount(0);
                    }
                }
            }
            // Runs for every login type, not only type 1. The success runnable is posted only
            // after the token update returns.
            String authToken = this.userInfo.getToken();
            XmppUtils.updateToken(authToken);
            this.owner.loginRequester.activity.runOnUiThread(new LoginSuccessRunnable(this));
        }
        catch (Exception ex)
        {
            // Any exception in the steps above, such as a null userInfo or response, is reported
            // as a failure instead of a success.
            onLoginFailed(this.response);
        }

    }
}
