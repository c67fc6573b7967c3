/*
 * Keeps the contact chooser's selection in step when an item is checked or unchecked. It updates
 * the activity's selected-id list and the selected-items adapter and refreshes both fragments. In
 * single-check mode it also toggles the title bar's right button. Items are keyed by username,
 * room id or uuid, depending on their type.
 */
package net.quameto.guluguluapp.module.friend.activity;

import java.util.List;

import net.quameto.guluguluapp.module.friend.callback.ResultCallback;
import net.quameto.guluguluapp.module.friend.been.ChatRoomItem;
import net.quameto.guluguluapp.module.friend.been.SelectedItem;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.util.YoYoEnum;

class ContactSelectionListener
    implements ResultCallback
{

    ContactSelectionListener(ChooseOrganizationBaseActivity chooseActivity)
    {
        activity = chooseActivity;
    }

    /**
     * Any other type, or a null field, yields null, and callers then skip the id add and the
     * removal by id.
     */
    private String getItemKey(Object item)
    {
        String key = null;
        if(item instanceof UserItem)
            key = ((UserItem)item).getUsername();
        else
        if(item instanceof ChatRoomItem)
            key = ((ChatRoomItem)item).getRoomId();
        else
        if(item instanceof SelectedItem)
            key = ((SelectedItem)item).getUuid();
        return key;
    }

    @Override
    public void onResult(Object item, boolean checked)
    {
        if(item != null)
        {
            if(activity.isSingleCheck)
            {
                // Single-check keeps at most one id, so checking B after A leaves only B.
                if(checked)
                {
                    activity.selectedUserIds.clear();
                    String key = getItemKey(item);
                    if(key != null)
                        activity.selectedUserIds.add(key);
                }
                // The adapter's list is emptied on check and uncheck alike, before any newly
                // checked item is added below.
                List<Object> list = activity.selectedAdapter.getItems();
                if(list != null)
                    list.clear();
            }
            if(activity.primaryFragment != null)
                activity.primaryFragment.notifyAdapterChanged();
            if(activity.secondaryFragment != null)
                activity.secondaryFragment.notifyAdapterChanged();
            if(checked)
            {
                activity.selectedAdapter.addItem(item);
            } else
            {
                String key = getItemKey(item);
                if(key != null)
                    activity.selectedAdapter.removeItemById(key);
            }
            // The button is enabled only while an id is selected, and choosing for Relay leaves it
            // as it is.
            if(activity.isSingleCheck && activity.chooseType != YoYoEnum.ChooseContactType.Relay)
                activity.titlebar.setRightTextButtonClickableTextColor(activity.selectedUserIds.size() > 0);
        }
    }

    final ChooseOrganizationBaseActivity activity;
}
