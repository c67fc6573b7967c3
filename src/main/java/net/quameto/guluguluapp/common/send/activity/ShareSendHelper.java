/*
 * Send helper whose finishFrontActivity closes the Activity it was given, whatever reason code is
 * passed; the context must be an Activity or the cast fails.
 */
package net.quameto.guluguluapp.common.send.activity;

import android.app.Activity;
import android.content.Context;

public class ShareSendHelper extends SendHelper
{
    public ShareSendHelper(Context context, boolean doInBackgroud, int eventCode) {
        super(context, doInBackgroud, eventCode);
    }
    
    @Override
    public void finishFrontActivity(int why) {
        ((Activity)context).finish();
    }
}
