/*
 * Handles the dialog's upgrade button. With storage mounted it installs an already downloaded APK
 * whose size matches, and otherwise it starts a download; without storage it only shows a toast.
 */
package net.quameto.guluguluapp.common.update;

import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.util.StorageUtils;
import net.quameto.guluguluapp.util.ToastUtil;

class InstallClickListener implements View.OnClickListener {

    final UpdateAppDialogActivity2 activity;

    final ApkInfo apkInfo;

    InstallClickListener(UpdateAppDialogActivity2 activity, ApkInfo apkInfo) {
        this.activity = activity;
        this.apkInfo = apkInfo;
    }

    /**
     * 根据文件的大小判断文件是否完整
     *
     * @return true: 文件完整<br>
     * false: 文件不完整或不存在
     */
    boolean justFileDamaged() {
        File installFile = new File(StorageUtils.getUpdateDir() + File.separator + apkInfo.getName());
        if (installFile.exists()) {
            FileInputStream input;
            int length = 0;
            try {
                input = new FileInputStream(installFile);
                try {
                    // Integer division rounds down to whole megabytes, so a 12,900,000-byte file
                    // counts as 12 and matches a packageSize of 12.
                    length = input.available() / 1024 / 1024;
                } finally {
                    input.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A read error leaves length at 0, so the file then counts as complete only when
            // packageSize is also 0.
            return length == apkInfo.packageSize;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // Turns back on the flag that CancelClickListener clears.
        UpdateChecker.dialogEnabled = true;
        if (StorageUtils.isExternalStorageMounted()) {
            if (justFileDamaged()) {
                activity.installApk(new File(StorageUtils.getUpdateDir() + File.separator + apkInfo.getName()).getAbsolutePath());
                // A forced update keeps the dialog open after handing off to the installer.
                if (!apkInfo.isMustBeUpdate) {
                    activity.finish();
                }
            } else {
                activity.startDownload(apkInfo);
            }
        } else {
            ToastUtil.showToast(R.string.sdcard_unavailable_cannot_install);
        }
    }
}
