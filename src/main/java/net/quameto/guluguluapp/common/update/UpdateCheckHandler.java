/*
 * Handles the server's reply to an update check, writing the outcome into UpdateChecker's static
 * updateState and latestApkInfo. On success it compares the local inner version sent in the
 * request with the server's. It marks the update as forced when the local version is below
 * minVersion and, in mode 0, opens the update dialog. Every outcome except a null success body
 * ends in notifyVersionResult.
 */
package net.quameto.guluguluapp.common.update;

import java.util.Map;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.utils.Utils;
import net.quameto.guluguluapp.util.BroadcastUtil;
import net.quameto.guluguluapp.util.DeviceUtils;

class UpdateCheckHandler extends ResponeHandler<ApkInfo> {

    final UpdateChecker checker;

    UpdateCheckHandler(UpdateChecker checker) {
        this.checker = checker;
    }

    public void handleSuccess(ApkInfo response, Object requestObj) {
        this.setCancelToast(true);
        LoadingDialog.hideLoading();// 关闭加载窗口
        if (response != null) {
            UpdateChecker.latestApkInfo = response;

            // The URL is rewritten through Utils.getBigPicUrl before it is used for downloading.
            UpdateChecker.latestApkInfo.packageUrl = Utils.getBigPicUrl((UpdateChecker.latestApkInfo.packageUrl));

            Map argMaps = getMapRequstObj(requestObj);
            // Parsed back from the string that requestUpdateInfo put in the args, so "40" becomes
            // 40.
            int localVersion = Integer.valueOf((String) argMaps.get("innerVersion"));
            if (DeviceUtils.isSecondGreater(localVersion, UpdateChecker.latestApkInfo.innerVersion)) {
                // 有新版本时
                UpdateChecker.updateState = UpdateChecker.UPDATE;
                BroadcastUtil.sendBroadcast(checker.context, "action_new_version");
                // With a local version of 40 and a minVersion of 42 the update is forced; with a
                // minVersion of 38 it is optional.
                if (localVersion < response.minVersion) {
                    UpdateChecker.latestApkInfo.isMustBeUpdate = true;
                } else {
                    UpdateChecker.latestApkInfo.isMustBeUpdate = false;
                }

                if (checker.mode == 0) {
                    // 显示更新弹出框
                    UpdateAppDialogActivity2.show(checker.context, UpdateChecker.latestApkInfo,
                            checker.fromLogin);
                }
            } else {
                UpdateChecker.updateState = UpdateChecker.NO_UPDATE;
                // Clearing the cache makes a later checkUpdate ask the server again instead of
                // reopening the dialog.
                UpdateChecker.latestApkInfo = null;
            }
            checker.notifyVersionResult(UpdateChecker.updateState);
        }
    }


    public void handleFailure(ApkInfo response, Object requestObj) {
        UpdateChecker.updateState = UpdateChecker.FAILED;
        LoadingDialog.hideLoading();
        setCancelToast(true);
        // The cancel-toast flag ends up true unless the check showed a loading dialog.
        if (checker.showLoading) {
            setCancelToast(false);
        }
        checker.notifyVersionResult(UpdateChecker.updateState);
    }

    @Override
    public void onSuccess(ApkInfo response, Object requestObj) {
        handleSuccess(response, requestObj);

    }

    @Override
    public void onFailure(ApkInfo errorResponse, Object requestObj) {
        handleFailure(errorResponse, requestObj);

    }

    @Override
    protected boolean isCancelToast() {
        return true;
    }
}
