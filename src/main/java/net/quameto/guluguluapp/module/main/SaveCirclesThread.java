/*
 * A background thread that stores the circle list, records a guide entry for the user and then
 * finishes registration on the UI thread. The list is written only when it holds circles: the
 * count goes to AppPrefs and the object is serialised into the current user's circle directory.
 * Errors in the write and in the guide insert are swallowed, so finishRegister always runs.
 */
package net.quameto.guluguluapp.module.main;

import net.quameto.guluguluapp.common.db.GuideDb;
import net.quameto.guluguluapp.module.circle.bean.FindCircleByUserNameModelList;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.util.AppPrefs;
import net.quameto.guluguluapp.util.StorageUtils;

class SaveCirclesThread extends Thread {

    final CircleHandler handler;
    final FindCircleByUserNameModelList list;

    SaveCirclesThread(CircleHandler handler,
            FindCircleByUserNameModelList model) {
        this.handler = handler;
        this.list = model;
    }

    @Override
    public void run() {
        // A null list from a CircleHandler failure, or a list of zero circles, skips the write.
        if (list != null && list.getCircleSize() != 0) {
            try {
                AppPrefs.setCircleCount(list.getCircleSize());
                StorageUtils.writeObjectToFile(StorageUtils
                        .getCurrentUserCircleDir(XmppUtils
                                .getCurrentUserName()), list);
            } catch (Exception e) {
            }
        }

        try {
            GuideDb.insert(handler.activity.userId);
        } catch (Exception e) {
        }
        // The final step touches the activity, so it is posted to the UI thread through
        // UpdateUiRunnable.
        handler.activity.runOnUiThread(new UpdateUiRunnable(this));
    }
}
