/*
 * Feeds an animated expandable help list in which each GroupItem is a heading and its items array
 * supplies the child lines. setGroups must be called before the list asks for counts or views,
 * since every lookup reads groups directly. Child rows index into the group's items array and are
 * indented by childFormat. Group headers change background colour when expanded.
 */
package net.quameto.guluguluapp.module.settings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.settings.entity.ChildItem;
import net.quameto.guluguluapp.module.settings.entity.GroupItem;
import net.quameto.guluguluapp.ui.AnimatedExpandableListAdapter;

public class HelpListAdapter extends AnimatedExpandableListAdapter {

    private LayoutInflater inflater;
    private Context context;

    private List<GroupItem> groups;

    /**
     * Eight leading spaces indent child text under its heading, e.g. "Reset" becomes "
     * Reset".
     */
    String childFormat = "        %s";

    public HelpListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // Child count is the length of the group's items array, so each string becomes one row.
        return groups.get(groupPosition).items.length;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
        // The returned ChildItem holds the group's whole items array, so the row's text is picked
        // by childPosition below.
        ChildItem item = setAnimatedExpanded(groupPosition, childPosition);
        HelpChildHolder holder;
        if (convertView == null) {
            holder = new HelpChildHolder();
            convertView = inflater.inflate(R.layout.help_list_item_yoyo, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.textTitle);
            holder.titleView.setTextSize(14);
            convertView.setTag(holder);
        } else {
            holder = (HelpChildHolder) convertView.getTag();
        }
        holder.titleView.setText(String.format(childFormat, item.title[childPosition]));
        return convertView;
    }

    /**
     * Builds a new ChildItem on each call whose title is the group's items array itself;
     * childPosition is not used.
     */
    public ChildItem setAnimatedExpanded(int groupPosition, int childPosition) {

        String[] items = groups.get(groupPosition).items;
        ChildItem item = new ChildItem();
        item.title = items;
        return item;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children cannot be selected, so tapping a help line does nothing.
        return false;
    }

    public void setGroups(List<GroupItem> groups) {
        this.groups = groups;
    }

    public GroupItem getGroupState(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return setAnimatedExpanded(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions, which hasStableIds reports as stable.
        return childPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupState(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupItem item = getGroupState(groupPosition);
        MenuGroupHolder holder;
        if (convertView == null) {
            holder = new MenuGroupHolder();
            convertView = inflater.inflate(R.layout.layout_mainpage_menu_group, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.mainpage_menu_group_text);
            holder.titleView.setText(getGroupState(groupPosition).toString());
            holder.titleView.setTextSize(15);
            convertView.setTag(holder);
        } else {
            holder = (MenuGroupHolder) convertView.getTag();
        }
        // The title is set on every bind so recycled headers show the right group.
        holder.titleView.setText(item.title);
        // Expanded headers use appbg as background and collapsed ones use f5f5e9.
        if (isExpanded) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.appbg));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.f5f5e9));
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
