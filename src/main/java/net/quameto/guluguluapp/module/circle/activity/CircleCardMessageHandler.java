/*
 * Finishes a circle card save that is signalled by a Message. Only messages with arg2 equal to 1
 * act: they read an isMember flag from a Bundle in msg.obj and post a CircleCardSaveTask with the
 * activity's inputText.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class CircleCardMessageHandler extends Handler {
    final CircleCardActivity activity;

    CircleCardMessageHandler(CircleCardActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.arg2 == 1) {
            Bundle b = null;
            // If obj is not a Bundle, the cast throws and is caught, so isAdd falls back to false,
            // just as it does for a null obj.
            try {
                b = (Bundle) msg.obj;
            } catch (Exception e) {
                b = null;
            }
            boolean isAdd = false;
            if (b != null) {
                isAdd = b.getBoolean("isMember", false);
            }
            this.activity.runOnUiThread(new CircleCardSaveTask(this.activity, this.activity.inputText, isAdd));
        }
    }
}
