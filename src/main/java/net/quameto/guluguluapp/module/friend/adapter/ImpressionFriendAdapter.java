/*
 * Builds an expandable list of friends with their impressions, grouped by the upper-cased first
 * letter of each nickname. onItemsLoaded rebuilds groups, in first-seen order, and childrenMap,
 * expands every group on the held ExpandableListView and refreshes. getChildView then shows each
 * friend's avatar and nickname, and a second line that joins the impression names and adds a
 * status suffix styled with size and colour spans. The ContactChooserListener callbacks are left
 * empty, and row clicks go through ImpressionClickHandler.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.adapter.BaseCircleGroupAdapter;
import net.quameto.guluguluapp.module.friend.been.ImpressionFriendItem;
import net.quameto.guluguluapp.module.friend.been.ImpressionItem;
import net.quameto.guluguluapp.module.friend.callback.ContactChooserListener;
import net.quameto.guluguluapp.module.friend.callback.ResultCallback;
import net.quameto.guluguluapp.ui.UserItemView;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.YoYoEnum;

/**
 * 标签好友列表适配器<br>
 * 
 * 1. 无右文字说明和checkbox<br>
 * 2. 第二行文字按状态追加说明：未添加标签、有效期、已过期<br>
 * 
 */
public class ImpressionFriendAdapter extends BaseCircleGroupAdapter<ImpressionFriendItem>
        implements ContactChooserListener<ImpressionFriendItem> {

    /**
     * Kept so that onItemsLoaded can expand every group after each reload.
     */
    private ExpandableListView listView;

    public ImpressionFriendAdapter(ExpandableListView listView, Context context) {
        super(context);
        this.listView = listView;
        this.context = context;
    }

    /**
     * Left empty: this adapter keeps no selection, so range changes, contact type and result
     * callback are ignored.
     */
    @Override
    public void onRangeChanged(int groupPosition, int childPosition) {

    }

    @Override
    public void setContactType(YoYoEnum.ChooseContactType contactType) {

    }

    @Override
    public void setResultCallback(ResultCallback selectionListener) {

    }

    /**
     * Same first-letter grouping as GroupedContactListAdapter, but the item list itself is not kept.
     */
    @Override
    public void onItemsLoaded(final List<ImpressionFriendItem> items) {

        // Both collections are created on first use and cleared on later loads, so rows from an
        // earlier load do not remain.
        if (childrenMap == null) {
            childrenMap = new HashMap<String, List<ImpressionFriendItem>>();
        }

        childrenMap.clear();

        if (groups == null) {
            groups = new ArrayList<String>();
        }

        groups.clear();

        if (items != null) {

            for (ImpressionFriendItem item : items) {
                // A null first letter gives a null key; both ArrayList and HashMap accept null, so
                // such friends form a single group keyed by null.
                String group = item.getNicknameFirstLetter() == null
                        ? null : item.getNicknameFirstLetter().toUpperCase();

                // contains is a linear scan that keeps first-seen order: items named B, a, b give
                // groups [B, A], with B holding two friends.
                if (!groups.contains(group)) {
                    groups.add(group);
                }

                if (childrenMap.containsKey(group)) {
                    childrenMap.get(group).add(item);
                } else {
                    List<ImpressionFriendItem> temp = new ArrayList<ImpressionFriendItem>();
                    temp.add(item);
                    childrenMap.put(group, temp);
                }
            }
        }

        // This also runs when items is null, over an empty groups list; every group is expanded,
        // so none starts collapsed.
        for (int i = 0; i < groups.size(); i++) {
            listView.expandGroup(i);
        }

        this.notifyDataSetChanged();
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                                boolean isLastChild, View convertView, ViewGroup parent) {

        UserItemView view;
        if (convertView == null) {
            view = new UserItemView(context);
            view.setBackgroundResource(R.drawable.list_item_square_click_reflection_xml);
            view.setClickable(false);
            view.setFocusable(false);
        } else {
            view = (UserItemView) convertView;
        }

        // The cast relies on getGroup returning that group's list of children.
        final List<ImpressionFriendItem> userItems =
                (List<ImpressionFriendItem>) getGroup(groupPosition);
        if (userItems.size() - 1 == childPosition) {
            // 每个组最后一项不显示分隔线
            view.setDividerLineVisible(false);
        } else {
            view.setDividerLineVisible(true);
        }

        final ImpressionFriendItem item = userItems.get(childPosition);
        final List<ImpressionItem> impressions = item.getImpressions();

        view.setAvatar(item.getPortraitUrl());
        view.setTitle(item.getNickname());

        // Impressions named A and B give "A,B"; a null impression list leaves this empty before
        // the suffix is added.
        StringBuilder strTag = new StringBuilder();

        if (impressions != null) {
            for (int i = 0; i < impressions.size(); i++) {
                strTag.append(impressions.get(i).getName());
                if (i != impressions.size() - 1) {
                    strTag.append(",");
                }
            }
        }

        String suffixStr = null;
        YoYoEnum.ImpressionStatus status = item.getStatus();

        if (status == YoYoEnum.ImpressionStatus.NotAdd) {
            // Gender 0 selects 她; any other value selects 他.
            if (item.getGender() == 0) {
                suffixStr =	String.format("你还没给%s添加标签", "她");
            } else {
                suffixStr =	String.format("你还没给%s添加标签", "他");
            }
        } else if (status == YoYoEnum.ImpressionStatus.Added) {
            // getValidYear is formatted with %s, so its value is printed through its string form.
            suffixStr = String.format(" (有效期%s天)", item.getValidYear());
        } else if (status == YoYoEnum.ImpressionStatus.OutOffDate) {
            suffixStr = " (已过期)";
        }

        if (suffixStr != null) {
            strTag.append(suffixStr);
        }

        // Only a status suffix needs styling; without one the plain builder is shown.
        CharSequence styledStrTag = null;
        if (suffixStr != null) {
            String fullString = strTag.toString();

            styledStrTag = new SpannableString(fullString);
            // The spans run from the first occurrence of the suffix to the end: "A,B" plus "
            // (已过期)" gives startIndex 3.
            int startIndex = fullString.indexOf(suffixStr);
            ((Spannable)styledStrTag)
                    .setSpan(new AbsoluteSizeSpan(ScreenUtils.dpToPx(12.0F)),
                            startIndex, fullString.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The expired status gets its own colour; NotAdd and Added share the other colour.
            if (status == YoYoEnum.ImpressionStatus.OutOffDate) {
                ((Spannable)styledStrTag).setSpan(new ForegroundColorSpan(0xFFDA490F), startIndex, fullString.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                ((Spannable)styledStrTag).setSpan(new ForegroundColorSpan(0xFF999999), startIndex, fullString.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // With no suffix, the StringBuilder itself is passed as the CharSequence.
        view.setSecondLineText(styledStrTag != null ? styledStrTag : strTag);

        // 设置条目的点击监听
        view.setOnClickListener(new ImpressionClickHandler(this, groupPosition, childPosition));

        return view;
    }

    /**
     * Empty, like the other chooser callbacks, because this list has no selection.
     */
    @Override
    public void onItemSelected(int maxCount) {

    }

    @Override
    public void onItemRemoved(int maxCount) {

    }

    @Override
    public void onTextChanged(String text) {

    }
}
