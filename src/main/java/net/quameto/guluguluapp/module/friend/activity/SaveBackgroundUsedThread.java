/*
 * Records on a background thread that the current user used a system background, writing one event
 * row to the local event database.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.common.db.EventDb;
import net.quameto.guluguluapp.module.common.been.EventRecord;
import net.quameto.guluguluapp.module.friend.been.SysBackgroundItem;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.util.YoYoEnum;

class SaveBackgroundUsedThread extends Thread
{

    SaveBackgroundUsedThread(ChooseNetBackgroundsActivity backgroundsActivity, SysBackgroundItem background)
    {
        super();
        activity = backgroundsActivity;
        item = background;
    }

    @Override
    public void run()
    {
        try
        {
            long now = XmppUtils.getCurrentTime();
            // A typeCode of "1" logs a chat picture use and any other value logs a zone picture
            // use; the same timestamp fills both time fields.
            EventDb.insert(new EventRecord("1".equals(activity.typeCode) ? YoYoEnum.EventType.ChatPicUsed : YoYoEnum.EventType.ZonePicUsed, item.getId(), XmppUtils.getCurrentUserName(), now, now));
            return;
        }
        catch(Exception exception)
        {
            // Any failure is swallowed, so the event goes unrecorded and the thread ends quietly.
            return;
        }
    }

    final ChooseNetBackgroundsActivity activity;
    final SysBackgroundItem item;
}
