/*
 * Closes the given image activity when a broadcast arrives whose action equals
 * BroadcastActions.finishAction; broadcasts with any other action are ignored.
 */
package net.quameto.guluguluapp.module.image;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.quameto.guluguluapp.util.BroadcastActions;

class FinishActivityReceiver extends BroadcastReceiver {

    /**
     * The activity this receiver finishes on a matching broadcast.
     */
    final BaseImageActivity activity;

    FinishActivityReceiver(BaseImageActivity activity){
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(BroadcastActions.finishAction.equals(action)){
            activity.finish();
        }
    }

}
