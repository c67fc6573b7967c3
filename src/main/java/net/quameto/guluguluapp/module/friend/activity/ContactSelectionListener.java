package net.quameto.guluguluapp.module.friend.activity;

import java.util.List;

import net.quameto.guluguluapp.module.friend.callback.ResultCallback;
import net.quameto.guluguluapp.module.friend.been.ChatRoomItem;
import net.quameto.guluguluapp.module.friend.been.SelectedItem;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.util.YoYoEnum;

/**
 * Keeps the selected ids, the selected-items strip and both fragments in step when an item is
 * checked or unchecked.
 */
class ContactSelectionListener
    implements ResultCallback
{

    ContactSelectionListener(ChooseOrganizationBaseActivity chooseorganizationbaseactivity)
    {
        activity = chooseorganizationbaseactivity;
    }

    /**
     * The key is the username, room id or uuid depending on the item type; any other type gives
     * null.
     */
    private String getItemKey(Object obj)
    {
        String s = null;
        if(obj instanceof UserItem)
            s = ((UserItem)obj).getUsername();
        else
        if(obj instanceof ChatRoomItem)
            s = ((ChatRoomItem)obj).getRoomId();
        else
        if(obj instanceof SelectedItem)
            s = ((SelectedItem)obj).getUuid();
        return s;
    }

    @Override
    public void onResult(Object obj, boolean flag)
    {
        if(obj != null)
        {
            // In single-check mode, checking an item replaces the previous choice.
            if(activity.isSingleCheck)
            {
                if(flag)
                {
                    // The ids are cleared before the new key is added, so at most one id is ever
                    // kept here.
                    activity.selectedUserIds.clear();
                    String s = getItemKey(obj);
                    if(s != null)
                        activity.selectedUserIds.add(s);
                }
                // The strip's list is cleared on both check and uncheck, so the add below leaves
                // at most one entry.
                List<Object> list = activity.selectedAdapter.getItems();
                if(list != null)
                    list.clear();
            }
            // Both fragments are refreshed before the strip changes, so their check marks follow
            // the new id set.
            if(activity.primaryFragment != null)
                activity.primaryFragment.notifyAdapterChanged();
            if(activity.secondaryFragment != null)
                activity.secondaryFragment.notifyAdapterChanged();
            if(flag)
            {
                activity.selectedAdapter.addItem(obj);
            } else
            {
                String s1 = getItemKey(obj);
                // Items without a known key cannot be removed from the strip.
                if(s1 != null)
                    activity.selectedAdapter.removeItemById(s1);
            }
            // The confirm button is enabled only while an id is selected; relay choosing skips
            // this step.
            if(activity.isSingleCheck && activity.chooseType != YoYoEnum.ChooseContactType.Relay)
                activity.titlebar.setRightTextButtonClickableTextColor(activity.selectedUserIds.size() > 0);
        }
    }

    final ChooseOrganizationBaseActivity activity;
}
