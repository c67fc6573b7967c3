/*
 * Handles replies to both step-two requests and tells them apart by whether the request parameters
 * contain "gender". When "gender" is present, it sets the current user and writes it to the
 * database on one thread. It then either stores the reply's friend IDs on another thread before
 * delayFinish, or calls delayFinish at once. Without "gender", it uploads the activity's avatar
 * path through FileUploader. A null reply or a failure only hides the loading dialog.
 */
package net.quameto.guluguluapp.module.main;

import java.util.Map;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.upload.FileUploader;
import net.quameto.guluguluapp.module.main.been.Register;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;

class RegisterStep02Handler extends ResponeHandler<Register> {

    final RegisterStep02Activity activity;

    RegisterStep02Handler(RegisterStep02Activity activity) {
        this.activity = activity;
    }

    public void handleSuccess(Register t, Object request) {
        setCancelToast(true);
        if (t == null) {// 网络请求没有成功
            LoadingDialog.hideLoading();
        } else {
            // For code 1 the dialog stays up while the follow-up work below runs; any other code
            // hides it here.
            if (t.getCode() != 1) {
                LoadingDialog.hideLoading();
            }
            Map<String, String> params = getMapRequstObj(request);
            if (params.containsKey("gender")) {
                // 1. 保存用户可能的好友
                String[] userFriendIds = t.getUserFriendIds();
                // 2. 保存当前用户信息,
                XmppUtils.setCurrentUser(activity.user);
                // The user insert runs in parallel, and delayFinish does not wait for it to
                // finish.
                new InsertUserThread(this).start();
                // A null or empty array finishes at once. For example, ["a","b"] starts
                // InsertFriendsThread, which later posts delayFinish.
                if (userFriendIds != null && userFriendIds.length != 0) {
                    new InsertFriendsThread(this, t, userFriendIds)
                            .start();
                } else {
                    activity.delayFinish();
                }

            } else {
                FileUploader.uploadFileWithOptions(activity.avatarPath,
                        true, true, activity);
            }
        }
    }

    public void handleFailure(Register t, Object request) {
        setCancelToast(false);
        LoadingDialog.hideLoading();
    }

    public void onSuccess(Register t, Object request) {
        handleSuccess(t, request);
    }

    public void onFailure(Register t, Object request) {
        handleFailure(t, request);
    }
}
