/*
 * Runs on the UI thread after a LoginTask finishes its background work. It first hands the
 * response to the login requester, and navigates only if the requester still allows login. Type 1
 * opens MainActivity with the circle list. Type 2 opens the second registration step, prefilled
 * from the third-party parameters. Any other type opens interest editing.
 */
package net.quameto.guluguluapp.util;

import android.content.Intent;
import android.text.TextUtils;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.module.MainActivity;
import net.quameto.guluguluapp.module.friend.activity.EditInterestActivity;
import net.quameto.guluguluapp.module.main.RegisterStep02Activity;

class LoginSuccessRunnable
        implements Runnable {
    final LoginTask loginTask;

    LoginSuccessRunnable(LoginTask loginTask) {
        this.loginTask = loginTask;
    }

    public void run() {
        this.loginTask.owner.loginRequester.onLoginResponse(this.loginTask.response);
        // Queried only after the response callback has run. When it returns false, no activity is
        // started or finished.
        boolean proceed = this.loginTask.owner.loginRequester.isLoginEnabled();


        if (proceed)
        {
            if (this.loginTask.loginType != 2)
            {
                if (this.loginTask.loginType == 1)
                {
                    Intent intent = new Intent(this.loginTask.owner.loginRequester.activity, MainActivity.class);
                    intent.putExtra("circles", this.loginTask.circleList);
                    this.loginTask.owner.loginRequester.activity.startActivity(intent);
                }
                else
                {

                    EditInterestActivity.start(this.loginTask.owner.loginRequester.activity, null, true, this.loginTask.owner.loginRequester.hasValidOauth() ? this.loginTask.owner.loginRequester.oauthInfo : null);


                    LoadingDialog.hideLoading();
                }
                // Reached for every login type except 2, so the requesting activity is closed once
                // the next screen has been started.
                this.loginTask.owner.loginRequester.activity.finish();
            }
            else
            {
                // On the registration path the requesting activity is never finished, so it stays
                // on the back stack behind RegisterStep02Activity.
                LoadingDialog.hideLoading();
                Intent intent = new Intent(this.loginTask.owner.loginRequester.activity, RegisterStep02Activity.class);
                String thirdUserId = (String)this.loginTask.thirdPartyParams.get("[thirdUserId]");
                String avatarUrl = (String)this.loginTask.thirdPartyParams.get("[thirdAvatarUrl]");
                String gender = (String)this.loginTask.thirdPartyParams.get("[thirdGender]");
                String nickName = (String)this.loginTask.thirdPartyParams.get("[thirdNickName]");
                String token = (String)this.loginTask.thirdPartyParams.get("[token]");
                // For a null or empty URL the avatar extra is left out rather than passed as null.
                if (!TextUtils.isEmpty(avatarUrl))
                {
                    intent.putExtra("thirdAvatarUrl", avatarUrl);
                }


                intent.putExtra("userId", this.loginTask.userId);
                intent.putExtra("userName",  this.loginTask.userName);
                intent.putExtra("thirdPassword", this.loginTask.thirdPassword);
                intent.putExtra("nickName", nickName);
                // A null or non-numeric gender makes Integer.valueOf throw. The exception is
                // swallowed and the gender extra is simply omitted.
                try
                {
                    intent.putExtra("gender",Integer.valueOf(gender));
                }
                catch (Exception ex)
                {

                }
                intent.putExtra("type", this.loginTask.registerType);
                intent.putExtra("thirdPathToken", token);
                intent.putExtra("thirdUserId", thirdUserId);
                // As in the interest-editing branch, the OAuth info is attached only when the
                // requester reports it valid.
                if(this.loginTask.owner.loginRequester.hasValidOauth()){
                    intent.putExtra("OauthAttestationInfo", this.loginTask.owner.loginRequester.oauthInfo);
                }

                this.loginTask.owner.loginRequester.activity.startActivity(intent);
            }
        }
    }
}
