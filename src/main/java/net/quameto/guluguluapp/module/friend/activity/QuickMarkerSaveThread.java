/*
 * Background thread that writes the activity's QR bitmap into the app image directory under the
 * activity's file name, keeping the write off the calling thread.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.StorageUtils;

class QuickMarkerSaveThread extends Thread {

    final BaseQuickMarkerActivity activity;

    QuickMarkerSaveThread(BaseQuickMarkerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MultimediaUtil.saveBitmap(activity.qrBitmap, StorageUtils.getImageDir(),
                activity.fileName);

    }

}
