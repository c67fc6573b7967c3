/*
 * Runnable that stores the given reminder with DbHelper.updateMessageReminder and then calls
 * NotificationHelper.loadReminder. It runs on whichever thread executes it and touches no views.
 */
package net.quameto.guluguluapp.module.settings.activity;

import net.quameto.guluguluapp.common.db.DbHelper;
import net.quameto.guluguluapp.module.settings.entity.MessageReminder;
import net.quameto.guluguluapp.util.NotificationHelper;

class MessageReminderSaveTask implements Runnable {
    final MessageRemindsActivity activity;
    final MessageReminder reminder;

    MessageReminderSaveTask(MessageRemindsActivity activity, MessageReminder reminder) {
        this.activity = activity;
        this.reminder = reminder;
    }

    @Override
    public void run() {
        DbHelper.updateMessageReminder(reminder);
        NotificationHelper.loadReminder();
    }
}
