/*
 * Applies a reminder setting to local state once the server accepts it, reading the new values
 * back from the request parameters rather than from the response. Each key present in the request
 * map updates one flag on the activity's reminder. The adapter is then redrawn, the reminder saved
 * and the UI refreshed.
 */
package net.quameto.guluguluapp.module.settings.activity;

import java.util.HashMap;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;

class MessageRemindsHandler extends ResponeHandler<Response> {
    final MessageRemindsActivity activity;

    MessageRemindsHandler(MessageRemindsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Response response, Object requestObj) {
        LoadingDialog.hideLoading();
        setCancelToast(false);
    }

    @Override
    public void onSuccess(Response response, Object requestObj) {
        LoadingDialog.hideLoading();
        setCancelToast(false);

        HashMap<String, String> map = getMapRequstObj(requestObj);
        String value = map.get("canPrompt");
        // A value of "1" means on and anything else means off. Absent keys leave their flag
        // unchanged, so a request can carry a single setting.
        if (value != null) {
            activity.reminder.setRecNewMsg("1".equals(value));
            activity.filterSettingItems();
        }
        value = map.get("canRemind");
        if (value != null) {
            activity.reminder.setCanSound("1".equals(value));
        }
        value = map.get("canVibration");
        if (value != null) {
            activity.reminder.setCanVibrate("1".equals(value));
        }
        value = map.get("isDistractionFree");
        if (value != null) {
            activity.reminder.setCanReminderTime("1".equals(value));
            activity.filterSettingItems();
        }
        // Both bounds must be present. They are joined as start, " - ", end into the last common
        // setting item; for example, "22:00" and "08:00" give "22:00 - 08:00".
        value = map.get("[beginTime]");
        String endValue = map.get("[endTime]");
        if (value != null && endValue != null) {
            activity.commonSettingItems.get(activity.commonSettingItems.size() - 1).rightString = value + " - " + endValue;
            activity.reminder.setAntiDisturbStartTime(value);
            activity.reminder.setAntiDisturbEndTime(endValue);

        }
        activity.adapter.notifyDataSetChanged();
        activity.saveReminder(activity.reminder);
        activity.refreshUi();
    }
}
