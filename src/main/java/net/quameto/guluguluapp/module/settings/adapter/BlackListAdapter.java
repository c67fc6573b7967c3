/*
 * Shows blocked users in an expandable list grouped by item type, with an optional check mode for
 * picking entries to remove. initGroups rebuilds groups and childrenMap from a flat list and
 * expands every group. getChildView binds each row and, in check mode, attaches
 * BlackListCheckListener and BlackListClickListener for the row's item. toggleSelection maintains
 * selectedItems, and removeSelected deletes those items from the same flat list before regrouping
 * it.
 */
package net.quameto.guluguluapp.module.settings.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.module.circle.adapter.BaseCircleGroupAdapter;
import net.quameto.guluguluapp.module.friend.callback.ResultCallback;
import net.quameto.guluguluapp.module.settings.entity.BlackListItem;
import net.quameto.guluguluapp.ui.NoFocusCheckBox;
import net.quameto.guluguluapp.ui.UserItemView;

public class BlackListAdapter extends BaseCircleGroupAdapter<BlackListItem> {

    private String friendGroupName = "来自好友";
    private String newFriendGroupName = "来自新的朋友";
    private String blockLabel = " 拉黑";

    private boolean checkable;
    private List<BlackListItem> blackList;
    private ExpandableListView listView;

    /**
     * Created lazily on the first toggle; contains and remove match entries by BlackListItem
     * equality.
     */
    public List<BlackListItem> selectedItems;
    private ResultCallback listener;

    public BlackListAdapter(Context context, ExpandableListView listView,
            List<String> groups, Map<String, List<BlackListItem>> childrenMap) {
        super(context, groups, childrenMap);
        this.listView = listView;
    }

    /**
     * Adds the item if absent and removes it if present, then redraws so check boxes follow the
     * set; checked tells the callback which way it went.
     */
    public void toggleSelection(BlackListItem item) {
        boolean checked = false;
        if (selectedItems == null) {
            selectedItems = new ArrayList<BlackListItem>();
        }
        if (selectedItems.contains(item)) {
            selectedItems.remove(item);
        } else {
            checked = true;
            selectedItems.add(item);
        }
        if (listener != null) {
            listener.onResult(item, checked);
        }
        notifyDataSetChanged();
    }

    /**
     * Switching mode redraws every row so check boxes appear or hide and click handlers are
     * rebound.
     */
    public void setCheckable(boolean enable) {
        checkable = enable;
        notifyDataSetChanged();
    }

    @Override
    public void initGroups(List<BlackListItem> mmList) {
        super.initGroups(mmList);
        // Keeps the caller's list itself rather than a copy, so removeSelected edits that list.
        this.blackList = mmList;

        // Group labels and child lists are rebuilt from scratch on every call.
        groups.clear();
        childrenMap.clear();

        if (mmList != null) {
            int previousType = -1;
            List<BlackListItem> children = null;
            for (BlackListItem b : mmList) {
                int currentType = b.getType();
                // A new group starts whenever the type differs from the previous item, so grouping
                // follows list order: types [1, 1, 2] give friendGroupName with two children, then
                // newFriendGroupName with one. Type 1 maps to friendGroupName and every other type
                // to newFriendGroupName.
                if (previousType != currentType) {
                    String group;
                    if (currentType == 1) {
                        group = friendGroupName;
                    } else {
                        group = newFriendGroupName;
                    }
                    groups.add(group);
                    children = new ArrayList<BlackListItem>();
                    childrenMap.put(group, children);
                }
                children.add(b);
                previousType = currentType;
            }
        }
        // Every group is expanded so all blocked users are visible without tapping a header.
        for (int i = 0; i < groups.size(); i++) {
            listView.expandGroup(i);
        }
        notifyDataSetChanged();
    }

    public void removeSelected() {
        if (selectedItems != null && blackList != null) {
            for (int i = 0; i < selectedItems.size(); i++) {
                blackList.remove(selectedItems.get(i));
            }
            // Regrouping from the shortened list drops the removed rows before the selection is
            // cleared.
            initGroups(blackList);
            selectedItems.clear();
            if (listener != null) {
                // A null item with false signals that the whole selection was reset.
                listener.onResult(null, false);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChind,
            View convertView, ViewGroup parent) {
        UserItemView itemView = null;
        if (convertView == null) {
            itemView = new UserItemView(context);
        } else {
            itemView = (UserItemView) convertView;
        }
        itemView.setSelectedBackground(isLastChind);
        List<BlackListItem> children = getChildrenByGroup(groupPosition);
        BlackListItem item = children.get(childPosition);
        itemView.setTitle(item.getNickname());
        itemView.setAvatar(item.getPortraitUrl());
        // The second line shows the block time followed by blockLabel.
        itemView.setSecondLineText(item.getCreateTime() + blockLabel);
        // Only the last child of a group hides its divider.
        if (childPosition == children.size() - 1) {
            itemView.setDividerLineVisible(false);
        } else {
            itemView.setDividerLineVisible(true);
        }
        itemView.setCheckBoxVisible(checkable);
        if (checkable) {
            NoFocusCheckBox box = itemView.getCheckBox();
            if (box != null) {
                boolean checked = false;
                // Check state is read from selectedItems on each bind, since a recycled row may
                // show another item's state.
                if (selectedItems != null && selectedItems.contains(item)) {
                    checked = true;
                }
                box.setChecked(checked);
                box.setOnCheckedChangeListener(new BlackListCheckListener(this, item));
            }
            itemView.setOnClickListener(new BlackListClickListener(this, item));
        } else {
            // Outside check mode, rows are made non-clickable.
            itemView.setClickable(false);
        }
        return itemView;
    }

}
